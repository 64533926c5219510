/*
 * Carries the outcome of an account-code call; the error-only constructor leaves accountCode and
 * password null, so only gsdkError is set.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class AccountCodeResult {

    public GSDKError gsdkError;
    public String accountCode;
    public String password;

    public AccountCodeResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public AccountCodeResult(GSDKError gsdkError, String accountCode, String password) {
        this.gsdkError = gsdkError;
        this.accountCode = accountCode;
        this.password = password;
    }
}
