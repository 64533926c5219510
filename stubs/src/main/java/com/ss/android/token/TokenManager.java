// Stand-in for the token library (com.ss.android.token.TokenManager): keeps its config; the SDK's requests carry
// the account token themselves.
package com.ss.android.token;

import android.content.Context;

public class TokenManager {
    private static TokenConfig config;

    public static void initialize(Context context, TokenConfig tokenConfig) {
        config = tokenConfig;
    }
}
