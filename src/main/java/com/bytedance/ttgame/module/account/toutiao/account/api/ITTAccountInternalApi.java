/*
 * Internal module API that uses a Context to set up the auth service, the Sp manager and platform
 * debug handling, and that stores and returns the current TTUserInfo.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;

@InternalApi
public interface ITTAccountInternalApi extends IModuleApi {


    void initAuthService(Context context);

    void initSpManager(Context context);

    void initPlatformDebug(Context context);

    void setTTUserInfo(TTUserInfo ttUserInfo);

    TTUserInfo getTTUserInfo();


}
