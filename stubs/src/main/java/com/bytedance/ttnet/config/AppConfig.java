// Stand-in for TTNet's app config (com.bytedance.ttnet.config.AppConfig): Cronet switches, kept
// only; requests here always go through OkHttp.
package com.bytedance.ttnet.config;

import android.content.Context;

public final class AppConfig {
    private static AppConfig instance;
    private boolean cronet;

    public static synchronized AppConfig a(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void c(boolean enable) {
        cronet = enable;
    }

    public void d(boolean enable) {
        cronet = enable;
    }

    public static AppConfig getInstance(Context context) {
        return a(context);
    }

    public void setForceUseCronet(boolean enable) {
        cronet = enable;
    }
}
