/*
 * Cloud-game payment that takes the created OrderResponse and the game's RocketPayInfo, unlike
 * ICloudGameService.cloudGamePay, and reports through ITTCloudGamePayListener.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

public interface ITTCloudGamePayService extends IModuleApi {

    boolean isCloudRuntime();

    void cloudGamePay(Activity activity, OrderResponse payInfo, RocketPayInfo rocketPayInfo, ITTCloudGamePayListener listener);
}
