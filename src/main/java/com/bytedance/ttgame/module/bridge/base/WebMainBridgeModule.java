package com.bytedance.ttgame.module.bridge.base;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

/**
 * The web pages' bridge to the SDK: it reads the signed-in user from here.
 */
public class WebMainBridgeModule {
    public static BsdkUserInfoContext bsdkUserInfoContext;
}
