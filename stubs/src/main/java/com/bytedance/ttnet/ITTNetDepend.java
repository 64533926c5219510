// Stand-in for TTNet's app dependency interface (com.bytedance.ttnet.ITTNetDepend), as its
// implementers in the SDK override it.
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public interface ITTNetDepend {
    Context getContext();
    Address getLocationAdress(Context context);
    String getProviderString(Context context, String str, String str2);
    int getProviderInt(Context context, String str, int i);
    void saveMapToProvider(Context context, Map<String, ?> map);
    String getApiIHostPrefix();
    String getHostSuffix();
    String getCdnHostSuffix();
    String[] getConfigServers();
    int getAppId();
    boolean isPrivateApiAccessEnabled();
    Map<String, String> getHostReverseMap();
    int checkHttpRequestException(Throwable th, String[] strArr);
    String executeGet(int i, String str) throws Exception;
    boolean isCronetPluginInstalled();
    void mobOnEvent(Context context, String str, String str2, JSONObject jSONObject);
    void monitorLogSend(String s, JSONObject jsonObject);
    void onColdStartFinish();
    void onNetConfigUpdate(JSONObject jsonObject, boolean isSet);
    void onAppConfigUpdated(Context context, JSONObject jsonObject);
    void onShareCookieConfigUpdated(String str);
    String getShareCookieMainDomain();
    ArrayList<String> getCookieFlushPathList();
}
