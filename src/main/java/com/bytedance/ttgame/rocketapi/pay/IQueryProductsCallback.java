/*
 * Success passes a list of RocketProductInfo, while failure passes only a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface IQueryProductsCallback {

    void onSuccess(List<RocketProductInfo> products);

    void onFailed(GSDKError error);
}
