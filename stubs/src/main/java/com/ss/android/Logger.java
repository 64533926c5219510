// Stand-in for the base library's `com.ss.android.Logger`: android.util.Log.
package com.ss.android;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
