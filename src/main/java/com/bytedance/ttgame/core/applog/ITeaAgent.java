package com.bytedance.ttgame.core.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** The AppLog (Tea) functions the SDK's network code needs, kept behind one interface. */
public interface ITeaAgent {
    String getServerDeviceId();

    String getInstallId();

    void getSSIDs(Map<String, String> ssids);

    void tryWaitDeviceInit();

    String addCommonParams(String targetUrl, boolean useAid);

    String fetchAppLogOpenUdid();

    String getPangoLinkChannel(Context context);

    String getUserId();

    void onNetConfigUpdate(JSONObject jsonObject, boolean isFirstFetch);

    void putCommonParams(Map<String, String> params, boolean needEncode);
}
