// Stand-in for the monitor library's report statics `com.bytedance.framwork.core.monitor.d`: log only.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public class d {
    private static final String TAG = "Monitor";

    public static void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d(TAG, "event " + eventName + " " + category + " " + metric + " " + extra);
    }

    public static void monitorCommonLog(String logType, JSONObject log) {
        Log.d(TAG, "commonLog " + logType + " " + log);
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject category) {
        Log.d(TAG, "duration " + serviceName + " " + duration + " " + category);
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra) {
        Log.d(TAG, "statusAndDuration " + serviceName + " " + status + " " + duration + " " + extra);
    }
}
