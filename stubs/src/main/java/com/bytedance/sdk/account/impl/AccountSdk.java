// Stand-in for the account SDK's entry point (com.bytedance.sdk.account.impl.AccountSdk): init has nothing to set up
// here, since the stand-in's calls go straight to the passport server's stand-in.
package com.bytedance.sdk.account.impl;

public class AccountSdk {
    public static void init() {
    }
}
