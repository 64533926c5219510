// Stand-in for the AppLog library's AppLogNewUtils: v3 events are only logged.
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", "event " + event + " " + params);
    }
}
