package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Network state and the client UUID sent with requests.
 */
public interface INetService extends IModuleApi {

    int getNetEffectiveConnectionType();

    boolean isVpnOn(Context context);

    boolean isUsingProxy(Context context);

    String createNewUUID();

    String getClientUUID();

    void setClientUUID(String clientUUID);
}
