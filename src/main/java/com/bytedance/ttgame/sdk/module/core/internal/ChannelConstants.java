package com.bytedance.ttgame.sdk.module.core.internal;

import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base URLs of the SDK's servers. All of them follow one server setting, "server_url" in the SDK
 * config (or setServerUrl); until it is set they keep the placeholder hosts.
 */
public class ChannelConstants {
    public static String GSDK_SERVER_URL = "https://gsdk.example/";
    public static String BSDK_SERVER_URL = "https://bsdk.example/";
    private static String serverUrl;

    /** Points every base URL at one server, e.g. "http://127.0.0.1:8080/". */
    public static void setServerUrl(String url) {
        String base = url.endsWith("/") ? url : url + "/";
        serverUrl = base;
        GSDK_SERVER_URL = base;
        BSDK_SERVER_URL = base;
    }

    /** The server setting when it is set, else the given placeholder URL. */
    public static String getServerUrl(String placeholderUrl) {
        return serverUrl != null ? serverUrl : placeholderUrl;
    }

    /** Takes the server setting from the SDK config ("server_url" in section "app") when it has one. */
    public static void init(SdkConfig config) {
        JSONObject app = config == null || config.rawConfig == null ? null : config.rawConfig.optJSONObject("app");
        String url = app == null ? "" : app.optString("server_url");
        if (!url.isEmpty()) {
            setServerUrl(url);
        }
    }

    /** The hosts whose requests carry the account token. */
    public static List<String> getTokenHosts() {
        List<String> hosts = new ArrayList<>();
        hosts.add(Uri.parse(GSDK_SERVER_URL).getHost());
        if (!hosts.contains(Uri.parse(BSDK_SERVER_URL).getHost())) {
            hosts.add(Uri.parse(BSDK_SERVER_URL).getHost());
        }
        return hosts;
    }
}
