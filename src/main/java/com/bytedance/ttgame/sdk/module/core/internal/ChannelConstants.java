package com.bytedance.ttgame.sdk.module.core.internal;

import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base URLs of the SDK's servers. All of them follow one server setting (setServerUrl); until it
 * is set they keep the placeholder hosts.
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

    public static void init(SdkConfig config) {
        // The URLs come from the server setting alone; nothing in the config changes them.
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
