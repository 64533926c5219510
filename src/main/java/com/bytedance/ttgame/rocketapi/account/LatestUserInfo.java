package com.bytedance.ttgame.rocketapi.account;

/**
 * The last logged-in account: its SDK open id, token and user.
 */
public class LatestUserInfo {

    public String sdkOpenId;
    public String token;
    public GameUserInfo gameUserInfo;
}
