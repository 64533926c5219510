// Stand-in for Google sign-in's client (com.google.android.gms.auth.api.signin): its sign-in Intent opens
// the stand-in's account picker (internal.SignInHubActivity).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_CLIENT_ID, options.serverClientId)
                .putExtra(SignInHubActivity.EXTRA_ID_TOKEN, options.idToken)
                .putExtra(SignInHubActivity.EXTRA_AUTH_CODE, options.serverAuthCode);
    }

    /**
     * Clears the account at once and returns a finished task, where Play services completes it
     * asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Task.forResult(null);
    }
}
