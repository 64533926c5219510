/*
 * Succession id and code in data, alongside the call's GSDKError.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class TTSuccessionCodeResult {

    public GSDKError gsdkError;
    public TTSuccessionCodeInfo data;
}
