/*
 * Builds the common query parameters that the SDK appends to outgoing request URLs, and keeps the
 * state those parameters come from. init must run first: it stores the app context, carrier region
 * and SdkConfig that addCommonParams and getCustomParams dereference. It also starts a background
 * lookup that fills google_aid. The setters install optional context providers; when one is
 * absent, its values fall back to empty strings or to IGameSdkConfigService. addCommonParams
 * merges provider-added parameters, per-URL extras and device, locale, timezone and identity
 * values with JSON-encoded intl_info, shark_extra and custom blocks built by the helpers below.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.l;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.ss.android.deviceregister.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTNetUtil {

    private static final String TAG = "TTNetUtil";

    private static AppLogInfoContext appLogInfoContext;

    private static LocationContext sLocationContext;

    private static UserInfoContext userInfoContext;

    private static Context appContext;

    /**
     * Refreshed on every addCommonParams call and read again by getCustomParams. They are null
     * until the first such call, and getCustomParams then falls back to the service values.
     */
    private static String appsflyer_id;
    private static String aDid;
    private static String carrierRegion = "";

    // 默认值
    private static volatile String google_aid = "00000000-0000-0000-0000-000000000000";

    private static SdkConfig sdkConfig;

    public static void init(Context context, String cr, SdkConfig config) {
        appContext = context;
        carrierRegion = cr;
        sdkConfig = config;

        // The lookup runs on executor 0, so init returns without waiting for it.
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(0)
                .execute(() -> {
                    Log.d("gsdk_init", "获取gaid,添加网络公参");
                    Pair pair = i.getGaid(context);
                    if (pair != null && pair.first != null) {
                        google_aid = (String) pair.first;
                    }
                });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public interface LocationContext {
        String getCountry();

        String getCity();
    }

    public interface UserInfoContext {
        String getUserId();
    }

    public interface AppLogInfoContext {
        Bundle getCustomHeaders();

        String addCommonParams(String originUrl, boolean post);

        String getAppsFlyerUID(Context context);

        String getAdjustDid();
    }

    /**
     * Each provider is a plain static field: the last one set is the one used, and setting null
     * makes the code take the fallback paths.
     */
    public static void setLocationContext(LocationContext context) {
        sLocationContext = context;
    }

    public static void setUserInfoContext(UserInfoContext context) {
        userInfoContext = context;
    }

    public static void setAppLogInfoContext(AppLogInfoContext context) {
        appLogInfoContext = context;
    }

    public static String addCommonParams(String url, boolean post, Map<String, String> params) {

        String originUrl;
        // Without an AppLogInfoContext the URL passes unchanged into the steps below.
        if (appLogInfoContext != null) {
            originUrl = appLogInfoContext.addCommonParams(url, post);
        } else {
            originUrl = url;
        }

        // 清理下追加的mac_address参数
        originUrl = originUrl.replaceAll("&mac_address=[^&]*$|mac_address=[^&]*&", "");

        // By this point the regex has removed mac_address in two forms: at the end after "&", or
        // followed by "&". For example, "p?x=1&mac_address=ab&y=2" becomes "p?x=1&y=2", and
        // "p?x=1&mac_address=ab" becomes "p?x=1".
        StringBuilder urlBuilder = new StringBuilder(originUrl);

        // A null map is replaced by a LinkedHashMap so the appended parameters keep insertion
        // order. A non-null map is the caller's own and receives every entry below, and put
        // overwrites any key it already had.
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        // These tests use the original url, not the provider's result. An access token is added
        // for URLs containing gsdk without passport, or containing gumiho or grelationship; for
        // example, a URL with both gsdk and passport gets none.
        if (!TextUtils.isEmpty(url) && ((url.contains("gsdk") && !url.contains("passport")) || url.contains("gumiho")
                || url.contains("grelationship"))) {
            params.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        }

        if (!TextUtils.isEmpty(url) && url.contains("ttgame_center/upload_video/get_token")) {
            params.put("app_type", "6");
            params.put("open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        }

        // Common params init
        aDid = appLogInfoContext != null ? appLogInfoContext.getAdjustDid() : "";
        appsflyer_id = appLogInfoContext != null ? appLogInfoContext.getAppsFlyerUID(appContext) : "";

        // An empty provider value falls back to the one held by IGameSdkConfigService.
        params.put("adid", StringUtil.isNullOrEmpty(aDid) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid() : aDid);
        params.put("appsflyer_id", StringUtil.isNullOrEmpty(appsflyer_id) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAppsFlyerUID() : appsflyer_id);
        params.put("intl_info", createIntl_info());
        params.put("shark_extra", createShark_extra());
        // The default locale's language and country joined by an underscore, for example en_US. An
        // empty country gives a trailing underscore, as in en_.
        params.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        params.put("channel_op", sdkConfig.getChannelOp());
        params.put("app_package", appContext.getPackageName());
        params.put("login_way", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
        params.put("device_model", Build.MODEL);
        // add custom param
        params.put("custom", getCustomParams());
        // add client_uuid param
        if (getClientUUID() != null) {
            // getClientUUID reads the preferences again here; with no stored UUID, client_uuid is
            // not added.
            params.put("client_uuid", getClientUUID());
        }
        params.put("tz_name", TimeZone.getDefault().getID());
        // getRawOffset is in milliseconds and excludes daylight saving, so dividing by 1000 gives
        // seconds; for example, UTC+8 gives 28800000 / 1000 = 28800.
        params.put("tz_offset", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));

        // add g_download_source
        params.put("g_download_source", TextUtils.isEmpty(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().downloadSource) ? "" : ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().downloadSource);

        if (urlBuilder.toString().indexOf('?') < 0) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }

        List<Pair<String, String>> requestParams = new ArrayList<>();
        // String.valueOf turns a null value into the text "null" rather than dropping the key.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }

        // The pairs, in the map's iteration order, are formatted with UTF-8 and appended after the
        // separator.
        return urlBuilder.append(l.format(requestParams, "UTF-8")).toString();

    }

    /**
     * Builds the JSON text sent as the custom parameter. Provider headers go in first and the
     * fixed keys after them; since JSONObject.put replaces an existing key, a header named, say,
     * login_way is overwritten.
     */
    public static String getCustomParams() {
        JSONObject paramObject = new JSONObject();

        if (appLogInfoContext != null) {
            Bundle customHeaders = appLogInfoContext.getCustomHeaders();
            Iterator<String> iterator = customHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A header whose put throws JSONException is printed and skipped; the remaining
                // headers are still copied.
                try {
                    paramObject.put(key, customHeaders.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, String> dids = new HashMap<>(8);
        // getSSIDs fills the map passed in; a missing or empty openudid becomes an empty string.
        BaseAppLogContextHolder.getInstance().fetchTeaAgent().getSSIDs(dids);
        String openUdid = dids.get("openudid");
        try {
            paramObject.put("open_udid", TextUtils.isEmpty(openUdid) ? "" : openUdid);
            paramObject.put("version_code", String.valueOf(AppInfoUtil.getAppVersionCode(appContext)));
            paramObject.put("device_platform", "android");
            paramObject.put("real_package_name", appContext.getPackageName());
            paramObject.put("channel_op", sdkConfig.getChannelOp());

            // Without a UserInfoContext, userid_b is an empty string.
            paramObject.put("userid_b", userInfoContext != null ? userInfoContext.getUserId() : "");
            paramObject.put("login_way", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());

            // Reads the aDid and appsflyer_id fields last set by addCommonParams.
            paramObject.put("adjust_id", StringUtil.isNullOrEmpty(aDid) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid() : aDid);
            paramObject.put("appsflyer_id", StringUtil.isNullOrEmpty(appsflyer_id) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAppsFlyerUID() : appsflyer_id);
            paramObject.put("google_aid", google_aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObject.toString();
    }


    /**
     * Returns an empty string if any put throws; otherwise returns a JSON object with carrier,
     * system, app-locale, timezone and location fields.
     */
    private static String createIntl_info() {
        try {
            JSONObject intl_info = new JSONObject();
            intl_info.put("carrier_region", carrierRegion);
            intl_info.put("sys_language", getSysLang());
            intl_info.put("sys_region", getSysCountry());
            intl_info.put("timezone_name", TimeZone.getDefault().getID());
            // app_region and app_language come from the JVM default locale, while sys_language and
            // sys_region come from the system Resources configuration, so the two pairs read
            // different sources.
            intl_info.put("app_region", Locale.getDefault().getCountry());
            intl_info.put("app_language", Locale.getDefault().toString());

            String gps_country = "";
            String gps_city = "";
            // Without a LocationContext, both gps fields are empty strings.
            if (sLocationContext != null) {
                gps_country = sLocationContext.getCountry();
                gps_city = sLocationContext.getCity();
            }

            intl_info.put("gps_country", gps_country);
            intl_info.put("gps_city", gps_city);
            return intl_info.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String createShark_extra() {

        try {
            JSONObject shark_extra = new JSONObject();
            // The CN flavor reports getSdkVersion and every other flavor reports
            // getGlobalSdkVersion, under the same key.
            if (FlavorUtilKt.isCnFlavor()) {
                shark_extra.put("gsdk_version_code", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
            } else {
                shark_extra.put("gsdk_version_code", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
            }
            return shark_extra.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getSysLang() {
        String lang;
        Configuration config = Resources.getSystem().getConfiguration();

        // From API 24 (N) the first entry of the locale list is used; earlier versions read the
        // single config.locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = config.getLocales();
            lang = localeList.get(0).getLanguage();
        } else {
            lang = config.locale.getLanguage();
        }

        return lang;
    }

    /**
     * Same source and version split as getSysLang, but returns the country part instead.
     */
    private static String getSysCountry() {
        String lang;
        Configuration config = Resources.getSystem().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = config.getLocales();
            lang = localeList.get(0).getCountry();
        } else {
            lang = config.locale.getCountry();
        }

        return lang;
    }

    /**
     * get Client.UUID
     */
    public static String getClientUUID() {
        // Reads the tt_game preferences and returns null when client_uuid was never stored.
        SharedPreferences pref = appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE);
        String uuid = pref.getString("client_uuid", null);
        if (uuid == null) {
            Timber.tag(TAG).d("getClientUUID -> get UUID: null");
            return null;
        } else {
            final String clientUUID = pref.getString("client_uuid", null);
            Timber.tag(TAG).d("getClientUUID -> get UUID: " + clientUUID);
            return clientUUID;
        }
    }

    /**
     * set Client.UUID
     */
    public static void setClientUUID(String clientUUID) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE).edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getClientUUID sees the new value immediately.
        editor.putString("client_uuid", clientUUID).apply();
        Timber.tag(TAG).d("setClientUUID -> set UUID: " + clientUUID);
    }

    /**
     * create new UUID
     */
    public static String createNewUUID() {
        // A random version 4 UUID. Nothing is stored, so a caller must pass it to setClientUUID to
        // persist it.
        String uuid = UUID.randomUUID().toString();
        Timber.tag(TAG).d("createNewUUID -> create UUID: " + uuid);
        return uuid;
    }
}
