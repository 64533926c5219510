package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

/**
 * Network state, the client UUID sent with requests, and the HTTP client for AppLog.
 */
public interface INetService extends IModuleApi {

    INetworkClient newTTLogNetworkClient(Context context);

    int getNetEffectiveConnectionType();

    boolean isVpnOn(Context context);

    boolean isUsingProxy(Context context);

    String createNewUUID();

    String getClientUUID();

    void setClientUUID(String clientUUID);
}
