/*
 * Answer to querySdkOpenIdWithUserId, either the open id string or a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface QuerySdkOpenIdCallback {

    void onSuccess(String sdkOpenId);

    void onFailed(GSDKError error);
}
