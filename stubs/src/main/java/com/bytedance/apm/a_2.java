// Stand-in for the APM library's entry `com.bytedance.apm.a_2` (init and start): log only.
package com.bytedance.apm;

import android.content.Context;
import android.util.Log;

import com.bytedance.apm.config.c;
import com.bytedance.apm.config.e;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context, c config) {
        Log.d("APM", "init " + config.processName);
    }

    public void start(e config) {
        Log.d("APM", "start aid=" + config.aid + " did=" + config.deviceId);
    }
}
