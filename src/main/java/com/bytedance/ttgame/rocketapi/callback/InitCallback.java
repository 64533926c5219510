/*
 * Success passes an InitResult, while failure passes a GSDKError instead.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface InitCallback {

    void onSuccess(InitResult result);

    void onFailed(GSDKError error);
}
