/*
 * Gives both downloaders the context and ids passed to its constructor, tells them not to
 * initialise TTNet, answers region 0 and an empty download setting, and discards every event they
 * report.
 */
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;

import org.json.JSONObject;

/** Test side only: hands both downloaders a game's context and ids, without TTNet; drops the events they report. */
public class GameDepend implements TGRPDownloaderDepend {
    private final Context context;
    private final String appId;
    private final String appChannel;
    private final String deviceId;

    public GameDepend(Context context, String appId, String appChannel, String deviceId) {
        this.context = context;
        this.appId = appId;
        this.appChannel = appChannel;
        this.deviceId = deviceId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean needInitTTNet() {
        // false tells the downloader to skip TTNet setup.
        return false;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppChannel() {
        return appChannel;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getServerRegion() {
        return 0;
    }

    @Override
    public String getDownloadSetting() {
        // An empty string: no download setting is given.
        return "";
    }

    @Override
    public void reportEvent(String eventName, JSONObject jsonObject) {
    }
}
