// Stand-in for TTNet's chromium base Logger (com.ttnet.org.chromium.base.Logger).
package com.ttnet.org.chromium.base;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
