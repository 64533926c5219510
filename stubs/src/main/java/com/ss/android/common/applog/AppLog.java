// Stand-in for the AppLog library's AppLog statics: ids from the device register stand-in, common
// params, a session key; events and flushes are only logged.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppLog {

    public interface ILogEncryptConfig {
        boolean getEncryptSwitch();

        boolean getEventV3Switch();

        boolean getRecoverySwitch();
    }

    /** Marker of the object that AppLog asks about sessions. */
    public interface ILogSessionHook {
    }

    public static int mLaunchFrom;

    static volatile TeaConfigBuilder config;
    private static final String sessionKey = UUID.randomUUID().toString();
    private static volatile com.ss.android.common.util.a_2 logger;

    public static void addSessionHook(ILogSessionHook hook) {
    }

    public static void setLogger(com.ss.android.common.util.a_2 l) {
        logger = l;
    }

    public static void setFakePackage(String packageName) {
    }

    /**
     * Only logs the word flush and sends nothing, whereas AppLog's own flush uploads the cached
     * events.
     */
    public static void flush() {
        log("flush");
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getInstallId() {
        return DeviceRegisterManager.getInstallId();
    }

    public static int getAppId() {
        return config == null ? 0 : config.appInfo.getAid();
    }

    public static String getVersion(Context context) {
        return config == null ? "" : config.appInfo.getVersion();
    }

    /**
     * Always empty here, whereas AppLog's own returns the user id the app set.
     */
    public static String getUserId() {
        return "";
    }

    public static void onNetConfigUpdate(JSONObject config, boolean isFirstFetch) {
        log("net config " + config);
    }

    public static void tryUpdateDeviceId(DeviceRegisterManager.b callback) {
        DeviceRegisterManager.tryUpdate(callback);
    }

    public static String addCommonParams(String url, boolean useAid) {
        Map<String, String> params = new LinkedHashMap<>();
        NetUtil.putCommonParams(params, false);
        if (!useAid) {
            params.remove("aid");
        }
        List<Pair<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new Pair<>(e.getKey(), e.getValue()));
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + com.bytedance.common.utility.l.format(list, "UTF-8");
    }

    static void log(String msg) {
        com.ss.android.common.util.a_2 l = logger;
        if (l != null) {
            l.d(msg, null);
        } else {
            Log.d("AppLog", msg);
        }
    }
}
