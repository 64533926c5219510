/*
 * Pairs the error of queryCookieSwitchStatus or modifyCookieSwitchStatus with the switch's on or
 * off state.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class CookieResult {

    public GSDKError gsdkError;
    public boolean status;

    public CookieResult(GSDKError gsdkError, boolean status) {
        this.gsdkError = gsdkError;
        this.status = status;
    }
}
