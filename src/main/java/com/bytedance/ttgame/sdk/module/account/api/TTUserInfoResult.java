package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

/**
 * Result of an account flow: the user (may be null on failure) and the error, code 0 on success.
 */
public class TTUserInfoResult {

    public TTUserInfo data;
    public GSDKError gsdkError;
}
