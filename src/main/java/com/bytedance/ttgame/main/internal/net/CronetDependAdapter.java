package com.bytedance.ttgame.main.internal.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * Cronet hooks. Requests go through OkHttp, so there is no Cronet to set up and no Cronet
 * estimate of the connection: the effective connection type follows the connectivity state
 * (1 offline, 5 connected, 0 unknown).
 */
public final class CronetDependAdapter {
    public static void a() {
    }

    public static int getNetEffectiveConnectionType() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 5 : 1;
    }
}
