package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a login, bind or account call: the error (code 0 on success) and the user.
 */
public class UserInfoResult {

    public GSDKError gsdkError;
    public UserInfo data;
}
