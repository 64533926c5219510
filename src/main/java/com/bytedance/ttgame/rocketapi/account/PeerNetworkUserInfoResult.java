package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a login on a poor network.
 */
public class PeerNetworkUserInfoResult {

    public GSDKError gsdkError;
    public UserInfo data;
    public String sdkOpenId;
}
