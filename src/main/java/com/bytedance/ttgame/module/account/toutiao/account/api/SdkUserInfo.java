package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * Result of the activation code check, posted on EventBus; code 0 is success.
 */
public class SdkUserInfo {

    private int code;

    public int getCode() {
        return code;
    }
}
