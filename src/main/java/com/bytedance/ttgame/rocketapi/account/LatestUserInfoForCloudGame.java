/*
 * Answer to getLatestUserInfoForCloudGame: an error plus the user type and token.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class LatestUserInfoForCloudGame {

    public GSDKError gsdkError;
    public int userType;
    public String token;
}
