// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn): one local test
// account; its tokens are computed from the account and the app's server client id, so the same account
// always brings the same tokens.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(android.content.Context context) {
        return signedIn;
    }

    /** Reads the account picker's answer: the account, or the code of a cancelled or failed sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_EMAIL) == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        String clientId = data.getStringExtra(SignInHubActivity.EXTRA_CLIENT_ID);
        if (clientId == null || clientId.isEmpty()) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED, "no server client id"));
        }
        String email = data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        String id = SignInHubActivity.digest("id|" + email).substring(0, 21);
        String idToken = data.getBooleanExtra(SignInHubActivity.EXTRA_ID_TOKEN, false)
                ? SignInHubActivity.digest("id_token|" + email + "|" + clientId) : null;
        String authCode = data.getBooleanExtra(SignInHubActivity.EXTRA_AUTH_CODE, false)
                ? "4/" + SignInHubActivity.digest("auth_code|" + email + "|" + clientId) : null;
        signedIn = new GoogleSignInAccount(id, email, data.getStringExtra(SignInHubActivity.EXTRA_NAME), idToken, authCode);
        return Task.forResult(signedIn);
    }
}
