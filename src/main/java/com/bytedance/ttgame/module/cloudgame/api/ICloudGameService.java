/*
 * Cloud-game login and pay. The two login variants share one signature and answer an
 * IAccountCallback of UserInfoResult, while cloudGamePay takes its parameters as one JSONObject
 * and reports through IInnerPayListener.
 */
package com.bytedance.ttgame.module.cloudgame.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import org.json.JSONObject;

public interface ICloudGameService extends IModuleApi {
    boolean isCloudRuntime();

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback);

    void cloudGameLoginV2(Activity activity, IAccountCallback<UserInfoResult> callback);

    void cloudGamePay(Activity activity, JSONObject payParams, IInnerPayListener listener);
}
