// Stand-in for Google sign-in's options (com.google.android.gms.auth.api.signin): which tokens the app
// asks for and for which server client id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false, false);

    final String serverClientId;
    final boolean email;
    final boolean idToken;
    final boolean serverAuthCode;

    private GoogleSignInOptions(String serverClientId, boolean email, boolean idToken, boolean serverAuthCode) {
        this.serverClientId = serverClientId;
        this.email = email;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;
        private boolean idToken;
        private boolean serverAuthCode;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            email = options.email;
            idToken = options.idToken;
            serverAuthCode = options.serverAuthCode;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            // A second, different client id quietly replaces the first; Play services throws
            // IllegalArgumentException instead.
            serverClientId = clientId;
            idToken = true;
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            // Same here: no check against a different client id already set.
            serverClientId = clientId;
            serverAuthCode = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email, idToken, serverAuthCode);
        }
    }
}
