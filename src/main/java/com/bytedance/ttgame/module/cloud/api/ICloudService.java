/*
 * Module API over the cloud config: loading it, reading values, keeping a request state for each
 * key and giving out two RequestCloudDao implementations.
 */
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

public interface ICloudService extends IModuleApi {
    void init();

    /**
     * Returns an untyped value; AgeGateService casts it with as?, so a missing or mistyped value
     * reads as its default.
     */
    Object fetchValue(String propName);

    boolean isRequestSuccess();

    RequestState getRequestState(String source);

    void setRequestState(String domain, RequestState state);

    void loadCloudInfo(String source);

    void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback);

    String userProtocolUrl();

    String privatePolicyUrl();

    boolean isNoDB();

    boolean isMigratedSuccess();

    RequestCloudDao getLuffyDaoImpl();

    RequestCloudDao getDBDaoImpl();
}
