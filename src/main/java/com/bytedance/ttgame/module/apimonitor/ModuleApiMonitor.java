package com.bytedance.ttgame.module.apimonitor;

import android.util.Log;

/**
 * Records entry to and exit from a module's public API methods, in the verbose log.
 */
public class ModuleApiMonitor {
    private static final String TAG = "gsdk_api_monitor";

    public void onApiEnter(String component, String api, String impl, String method, String[] paramTypes, String returnType) {
        Log.v(TAG, "enter " + impl + "." + method + " (" + component + ")");
    }

    public void onApiExit(String component, String api, String impl, String method, String[] paramTypes, String returnType) {
        Log.v(TAG, "exit " + impl + "." + method + " (" + component + ")");
    }

    public void onProxyApiEnter(String component, String api, String impl, String method, String[] paramTypes, String returnType) {
        Log.v(TAG, "proxy enter " + impl + "." + method + " (" + component + ")");
    }

    public void onProxyApiExit(String component, String api, String impl, String method, String[] paramTypes, String returnType) {
        Log.v(TAG, "proxy exit " + impl + "." + method + " (" + component + ")");
    }
}
