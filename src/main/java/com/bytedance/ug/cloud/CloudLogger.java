/*
 * Writes info and error lines to Logcat under LogInterceptor's tag, each message after the
 * caller's prefix, such as "[UGCloud key]".
 */
package com.bytedance.ug.cloud;

import android.util.Log;

/**
 * The library's log, under the tag "UGCloud".
 */
class CloudLogger {
    private CloudLogger() {
    }

    static void info(String prefix, String msg) {
        Log.i(LogInterceptor.TAG, prefix + " " + msg);
    }

    static void error(String prefix, String msg) {
        Log.e(LogInterceptor.TAG, prefix + " " + msg);
    }
}
