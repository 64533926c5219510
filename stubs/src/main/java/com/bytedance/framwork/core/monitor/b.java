// Stand-in for the monitor library's header holder `com.bytedance.framwork.core.monitor.b`: log only.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

public class b {
    private static final b INSTANCE = new b();

    public static b getInstance() {
        return INSTANCE;
    }

    public void addHeaderInfo(String key, String value) {
        Log.d("Monitor", "header " + key + "=" + value);
    }
}
