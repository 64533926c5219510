package com.bytedance.ttgame.module.apimonitor;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Logs each call into a module's API and its return: the component, interface, implementing class,
 * method, parameter types and return type.
 */
public class ModuleApiMonitor {
    private static final String TAG = "gsdk_api_monitor";

    public void onApiEnter(String component, String api, String impl, String method, String[] params, String returnType) {
        log("enter", component, api, impl, method, params, returnType);
    }

    public void onApiExit(String component, String api, String impl, String method, String[] params, String returnType) {
        log("exit", component, api, impl, method, params, returnType);
    }

    /** The same, for calls that reach the API through its Proxy__ wrapper. */
    public void onProxyApiEnter(String component, String api, String impl, String method, String[] params, String returnType) {
        log("proxy enter", component, api, impl, method, params, returnType);
    }

    public void onProxyApiExit(String component, String api, String impl, String method, String[] params, String returnType) {
        log("proxy exit", component, api, impl, method, params, returnType);
    }

    private static void log(String event, String component, String api, String impl, String method, String[] params, String returnType) {
        Timber.tag(TAG).v("%s %s %s#%s(%s): %s [%s]", event, component, impl, method,
                params == null ? "" : String.join(", ", Arrays.asList(params)), returnType, api);
    }
}
