// Stand-in for the APM library's report statics `com.bytedance.apm.b`: log only.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public class b {
    private static final String TAG = "APM";

    public static void monitorCommonLog(String logType, JSONObject log) {
        Log.d(TAG, "commonLog " + logType + " " + log);
    }

    public static void monitorSLA(long serviceType, long subServiceType, String api, String scenario, String source, int duration, JSONObject ext) {
        Log.d(TAG, "SLA " + api + " " + duration + " " + ext);
    }

    public static void monitorApiError(long serviceType, long subServiceType, String api, String scenario, String source, int errorCode, JSONObject log) {
        Log.d(TAG, "apiError " + api + " " + errorCode + " " + log);
    }

    public static void monitorDirectOnTimer(String type, String name, float value) {
        Log.d(TAG, "timer " + type + " " + name + " " + value);
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject category) {
        Log.d(TAG, "statusRate " + serviceName + " " + status + " " + category);
    }

    public static void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d(TAG, "event " + eventName + " " + category + " " + metric + " " + extra);
    }
}
