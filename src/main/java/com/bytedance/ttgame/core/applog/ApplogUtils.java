package com.bytedance.ttgame.core.applog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.google.gson.Gson;

import gsdk.impl.main.DEFAULT.AppInfoAdapter;

/**
 * The custom headers AppLog sends with every event: the attribution ids of the AppsFlyer and
 * Adjust libraries when the game ships them, and the last known location.
 */
public class ApplogUtils {
    private static Context appContext;
    private static final Bundle customHeaders = new Bundle();

    public static void init(Context context, SdkConfig sdkConfig) {
        appContext = context.getApplicationContext();
        updateCustomHeaders();
    }

    public static synchronized Bundle getCustomHeaders() {
        return new Bundle(customHeaders);
    }

    public static synchronized void updateCustomHeaders() {
        if (appContext == null) {
            return;
        }
        putIfSet("appsflyer_id", getAppsFlyerUID(appContext));
        putIfSet("adjust_id", getAdjustDid());
    }

    /** Puts the location, as JSON, under "location". */
    public static synchronized void updateCustomHeadersLocation(Object location) {
        customHeaders.putString("location", new Gson().toJson(location));
    }

    /** The AppsFlyer id, "" without the AppsFlyer library. */
    public static String getAppsFlyerUID(Context context) {
        try {
            Class<?> lib = Class.forName("com.appsflyer.AppsFlyerLib");
            Object instance = lib.getMethod("getInstance").invoke(null);
            Object uid = lib.getMethod("getAppsFlyerUID", Context.class).invoke(instance, context);
            return uid == null ? "" : uid.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /** The Adjust device id, "" without the Adjust library. */
    public static String getAdjustDid() {
        try {
            Object adid = Class.forName("com.adjust.sdk.Adjust").getMethod("getAdid").invoke(null);
            return adid == null ? "" : adid.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /** The channel AppLog reports for this app. */
    public static String getChannel(Context context, SdkConfig sdkConfig) {
        return new AppInfoAdapter(context, sdkConfig).getChannel();
    }

    private static void putIfSet(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            customHeaders.putString(key, value);
        }
    }
}
