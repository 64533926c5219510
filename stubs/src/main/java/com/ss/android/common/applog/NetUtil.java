// Stand-in for the AppLog library's NetUtil: the common request params (ids, app id, device, channel).
package com.ss.android.common.applog;

import android.net.Uri;
import android.os.Build;

import java.util.Map;

public class NetUtil {

    /**
     * Fills only the ids, app id, platform, model and brand, plus channel and version code after
     * TeaAgent.init; AppLog's own list is longer.
     */
    public static void putCommonParams(Map<String, String> params, boolean needEncode) {
        put(params, "device_id", AppLog.getServerDeviceId(), needEncode);
        put(params, "iid", AppLog.getInstallId(), needEncode);
        put(params, "aid", String.valueOf(AppLog.getAppId()), needEncode);
        put(params, "device_platform", "android", needEncode);
        put(params, "device_type", Build.MODEL, needEncode);
        put(params, "device_brand", Build.BRAND, needEncode);
        TeaConfigBuilder config = AppLog.config;
        if (config != null) {
            put(params, "channel", config.appInfo.getChannel(), needEncode);
            put(params, "version_code", String.valueOf(config.appInfo.getVersionCode()), needEncode);
        }
    }

    private static void put(Map<String, String> params, String key, String value, boolean encode) {
        if (value != null) {
            params.put(key, encode ? Uri.encode(value) : value);
        }
    }
}
