package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Told when the device id needed for an account call is there, or why it could not be had.
 */
public interface IInitDeviceIdCallbackWithoutUI {

    void onSuccess();

    void onFailure(GSDKError gsdkError);
}
