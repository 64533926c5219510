// Stand-in for the agile logger's writer `com.ss.android.agilelogger.a_2`: android.util.Log.
package com.ss.android.agilelogger;

import android.util.Log;

public class a_2 {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Writes go straight to Log; nothing is buffered. */
    public static void asyncFlush() {
    }
}
