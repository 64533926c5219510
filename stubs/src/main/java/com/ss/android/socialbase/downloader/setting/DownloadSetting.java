// Stand-in for the downloader library's per-task settings, built from the task's settings JSON.
package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

public class DownloadSetting {
    private final JSONObject settings;

    private DownloadSetting(JSONObject settings) {
        this.settings = settings != null ? settings : new JSONObject();
    }

    public static DownloadSetting obtain(JSONObject settings) {
        return new DownloadSetting(settings);
    }
}
