/*
 * Account-side cloud-game login with the same signatures as ICloudGameService's: both variants
 * take the Activity and answer an IAccountCallback of UserInfoResult.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

public interface ITTCloudGameService extends IModuleApi {

    boolean isCloudRuntime();

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback);

    void cloudGameLoginV2(Activity activity, IAccountCallback<UserInfoResult> callback);
}
