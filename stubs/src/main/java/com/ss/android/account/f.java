// Stand-in for the account SDK's entry (com.ss.android.account.f): init keeps the host's context for the SDK's
// passport requests.
package com.ss.android.account;

public class f {
    private static volatile AccountContext context;

    public static void init(AccountContext holder) {
        context = holder;
    }

    public static AccountContext getContext() {
        return context;
    }
}
