/*
 * Host-supplied values that Downloader reads once during init, plus a sink for the events it
 * forwards.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;

import org.json.JSONObject;

public interface DownloaderDepend {

    Context getContext();

    boolean needInitTTNet();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    int getServerRegion();

    String getDownloadSetting();

    void reportEvent(String eventName, JSONObject jsonObject);

}
