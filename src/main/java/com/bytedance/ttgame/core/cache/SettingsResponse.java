package com.bytedance.ttgame.core.cache;

import com.google.gson.annotations.SerializedName;

/** The settings server's reply: code 0 with the settings and the experiment (vid) info, each JSON text. */
public class SettingsResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("settings")
        private String settings;
        @SerializedName("vid_info")
        private String vidInfos;

        public String getSettings() {
            return settings;
        }

        public String getVidInfos() {
            return vidInfos;
        }
    }
}
