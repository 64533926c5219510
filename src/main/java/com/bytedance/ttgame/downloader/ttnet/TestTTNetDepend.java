/*
 * Supplies TTNet with fixed configuration: the app context, a host prefix and suffixes, one config
 * server and a service domain map. Provider lookups, the reverse host map and the cookie settings
 * return null, while the app id, provider ints and exception checks return 0. The event and config
 * callbacks do nothing.
 */
package com.bytedance.ttgame.downloader.ttnet;

import android.content.Context;
import android.location.Address;

import com.bytedance.ttnet.ITTNetDepend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class TestTTNetDepend implements ITTNetDepend {

    private Context mContext;
    private Map<String, String> domainMap = null;
    /**
     * Keeps the context given at construction; getContext returns it, and the context argument of
     * the other methods is ignored.
     */
    public TestTTNetDepend(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Address getLocationAdress(Context context) {
        // Returns an empty Address for the default locale, not a real location.
        return new Address(Locale.getDefault());
    }

    @Override
    public String getProviderString(Context context, String str, String str2) {
        return null;
    }

    @Override
    public int getProviderInt(Context context, String str, int i) {
        // Both provider lookups ignore their last argument and return 0 or null.
        return 0;
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {

    }

    @Override
    public String getApiIHostPrefix() {
        return "ib";
    }

    @Override
    public String getHostSuffix() {
        return "api-host.example";
    }

    @Override
    public String getCdnHostSuffix() {
        return "cdn-host.example";
    }

    @Override
    public String[] getConfigServers() {
        return new String[] { "config-server.example" };
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public boolean isPrivateApiAccessEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getHostReverseMap() {
        return null;
    }

    /**
     * Returns 0 for every exception, regardless of the array.
     */
    @Override
    public int checkHttpRequestException(Throwable th, String[] strArr) {
        return 0;
    }

    @Override
    public String executeGet(int i, String str) throws Exception {
        return null;
    }

    @Override
    public boolean isCronetPluginInstalled() {
        // Reports Cronet as installed, matching the forced Cronet use in TTNetInitHelper.
        return true;
    }

    @Override
    public void mobOnEvent(Context context, String str, String str2, JSONObject jSONObject) {

    }

    @Override
    public void monitorLogSend(String s, JSONObject jsonObject) {

    }

    @Override
    public void onColdStartFinish() {

    }

    @Override
    public void onNetConfigUpdate(JSONObject jsonObject, boolean isSet) {

    }

    @Override
    public void onAppConfigUpdated(Context context, JSONObject jsonObject) {

    }

    /**
     * Built on the first call and reused afterwards; it maps three service names to hosts, and
     * callers receive the same map instance each time.
     */
    public Map<String, String> getTTNetServiceDomainMap() {
        if (domainMap == null) {
            domainMap = new HashMap<String, String>();
            domainMap.put("httpdns", "resolver.example");
            domainMap.put("netlog", "crash.api-host.example");
            domainMap.put("boe", ".staging-env.example");
        }
        return domainMap;
    }

    @Override
    public void onShareCookieConfigUpdated(String str) {

    }

    @Override
    public String getShareCookieMainDomain() {
        return null;
    }

    @Override
    public ArrayList<String> getCookieFlushPathList() {
        return null;
    }

}
