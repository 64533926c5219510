/*
 * Holds an account query's answer as public mutable fields next to its error, with no checks on
 * any value.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The account's code (name), email and whether it has a password.
 */
public class AccountInfo {

    public String accountCode;
    public String email;
    public boolean hasPassword;
    public GSDKError gsdkError;

    /**
     * Sets only the error, so accountCode and email stay null and hasPassword stays false.
     */
    public AccountInfo(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public AccountInfo(String accountCode, String email, boolean hasPassword, GSDKError gsdkError) {
        this.accountCode = accountCode;
        this.email = email;
        this.hasPassword = hasPassword;
        this.gsdkError = gsdkError;
    }
}
