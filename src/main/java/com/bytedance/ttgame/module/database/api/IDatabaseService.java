/*
 * Module API for the Room SdkDatabase and its three DAOs, with init and checks on whether the user
 * and fusion DAOs exist.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IDatabaseService extends IModuleApi {
    void init();

    RequestCloudDao requestCloudDao();

    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();

    boolean hasCreateFusionUserDao();

    boolean hasCreateUserDao();

    SdkDatabase getSdkDatabase();
}
