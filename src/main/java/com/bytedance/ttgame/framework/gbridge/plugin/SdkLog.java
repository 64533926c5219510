/*
 * Writes the bridge's log lines to logcat through android.util.Log.
 */
package com.bytedance.ttgame.framework.gbridge.plugin;

import android.util.Log;

/** The bridge's log. */
public final class SdkLog {
    private SdkLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        // valueOf turns a null message into "null" before it reaches Log.e.
        Log.e(tag, String.valueOf(msg));
    }
}
