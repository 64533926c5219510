/*
 * Hands out IRetrofit clients, either for a given base URL or for the fixed account BSDK and GSDK
 * hosts. It also holds the switches for the merged and privatization account hosts, and initHost
 * takes the SdkConfig.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Hands out HTTP clients for the SDK's servers.
 */
public interface IRetrofitService extends IModuleApi {
    void initHost(SdkConfig sdkConfig);

    IRetrofit createNewRetrofit(String baseUrl);

    IRetrofit createAccountBsdkRetrofit();

    IRetrofit createAccountGsdkRetrofit();

    String getAccountGsdkUrl();

    String getHostToPassport();

    void mergeAccountHost(boolean mergeAccountHost);

    boolean useAccountPrivatizationHost();

    boolean needMergeAccountHost();
}
