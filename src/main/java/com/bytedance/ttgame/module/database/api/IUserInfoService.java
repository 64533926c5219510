/*
 * Same shape as IFusionUserInfoService but for UserInfoDao, except that its storage settings also
 * take a Context.
 */
package com.bytedance.ttgame.module.database.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

public interface IUserInfoService extends IModuleApi {
    boolean isNoDB();

    boolean isMigratedSuccess();

    void initDataStorageSettings(Context context, JSONObject gsdkDataStorage);

    UserInfoDao getLuffyDaoImpl();

    UserInfoDao getDBDaoImpl();

    boolean getMigrateDefaultValue();
}
