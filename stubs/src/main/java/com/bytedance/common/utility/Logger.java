// Stand-in for the utility library's Logger: android.util.Log with a minimum level.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static volatile int level = Log.INFO;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }
}
