// Stand-in for the SDK monitor library's SDKMonitorUtils: one reporter per app id; log only.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SDKMonitorUtils {
    private static final String TAG = "SDKMonitor";
    private static final Map<String, SDKMonitorUtils> instances = new ConcurrentHashMap<>();
    private final String appId;

    private SDKMonitorUtils(String appId) {
        this.appId = appId;
    }

    public static SDKMonitorUtils getInstance(String appId) {
        return instances.computeIfAbsent(appId, SDKMonitorUtils::new);
    }

    public static void setConfigUrl(String appId, List<String> urls) {
    }

    public static void setDefaultReportUrl(String appId, List<String> urls) {
    }

    /** callback: the app's provider of monitor info; unused here. */
    public static void initMonitor(Context context, String appId, JSONObject header, Object callback) {
        Log.d(TAG, "init " + appId + " " + header);
    }

    public void monitorStatusAndDuration(String service, int status, JSONObject category, JSONObject metric) {
        log("statusAndDuration " + service + " " + status + " " + category + " " + metric);
    }

    public void monitorCommonLog(String service, JSONObject log) {
        log("commonLog " + service + " " + log);
    }

    public void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        log("event " + service + " " + category + " " + metric + " " + extra);
    }

    public boolean getLogTypeSwitch(String logType) {
        return false;
    }

    public void monitorApiError(long startTime, long endTime, String apiName, String url, String errorTag, int errorCode, JSONObject extra) {
        log("apiError " + apiName + " " + url + " " + errorCode + " " + extra);
    }

    public void monitorSLA(long startTime, long endTime, String apiName, String url, String errorTag, int errorCode, JSONObject extra) {
        log("SLA " + apiName + " " + url + " " + errorCode + " " + extra);
    }

    private void log(String msg) {
        Log.d(TAG, appId + " " + msg);
    }
}
