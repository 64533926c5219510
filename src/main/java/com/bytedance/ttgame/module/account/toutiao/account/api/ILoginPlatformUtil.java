/*
 * Module API that maps a numeric user type to a platform name string.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;

@InternalApi
public interface ILoginPlatformUtil  extends IModuleApi {


    String getPlatformNameByUserType(int userType);

}
