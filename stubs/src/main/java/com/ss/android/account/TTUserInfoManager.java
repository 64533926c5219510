// Stand-in for the account SDK's user-info manager (com.ss.android.account.TTUserInfoManager): its init hands the
// host's context to the SDK.
package com.ss.android.account;

public class TTUserInfoManager {
    public static void init(AccountContext holder) {
        f.init(holder);
    }
}
