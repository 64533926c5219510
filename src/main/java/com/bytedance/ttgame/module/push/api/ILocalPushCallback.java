/*
 * Reports the outcome of adding a local notification: the identifier, or a GSDKError.
 */
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.base.GSDKError;

public interface ILocalPushCallback {
    void onSuccess(String identifier);

    void onFail(GSDKError error);
}
