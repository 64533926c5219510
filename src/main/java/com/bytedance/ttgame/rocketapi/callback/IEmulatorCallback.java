/*
 * Success passes a T plus a message, while failure passes only a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface IEmulatorCallback<T> {

    void onSuccess(T result, String msg);

    void onFailed(GSDKError error);
}
