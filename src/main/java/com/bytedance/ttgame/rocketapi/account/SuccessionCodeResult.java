/*
 * Holds an error plus the succession id and code; data stays null unless set.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class SuccessionCodeResult {

    public GSDKError gsdkError;
    public SuccessionCodeInfo data;
}
