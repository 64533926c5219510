// Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin): the signed-in
// account and the tokens asked for in the options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String email, String displayName, String idToken, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    /**
     * Set even when requestEmail was not asked for; Play services then answers null.
     */
    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
