/*
 * Offers two FusionUserInfoDao implementations, a luffy one and a DB one, with no-DB and migration
 * flags, set up from a storage-settings JSON.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

public interface IFusionUserInfoService extends IModuleApi {
    boolean isNoDB();

    boolean isMigratedSuccess();

    void initDataStorageSettings(JSONObject gsdkDataStorage);

    FusionUserInfoDao getLuffyDaoImpl();

    FusionUserInfoDao getDBDaoImpl();

    boolean getMigrateDefaultValue();
}
