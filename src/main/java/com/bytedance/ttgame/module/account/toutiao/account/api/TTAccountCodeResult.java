/*
 * Pairs a GSDKError with an account code and password, and copies all three unchanged into the
 * rocketapi AccountCodeResult.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;

public class TTAccountCodeResult {

    public GSDKError gsdkError;
    public String accountCode;
    public String password;

    /**
     * This error-only form sets the code and password to empty strings, not null.
     */
    public TTAccountCodeResult(GSDKError gsdkError) {
        this(gsdkError, "", "");
    }

    public TTAccountCodeResult(GSDKError gsdkError, String accountCode, String password) {
        this.gsdkError = gsdkError;
        this.accountCode = accountCode;
        this.password = password;
    }

    public AccountCodeResult toAccountCodeResult() {
        return new AccountCodeResult(gsdkError, accountCode, password);
    }
}
