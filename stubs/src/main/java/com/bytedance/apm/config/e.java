// Stand-in for the APM library's start config `com.bytedance.apm.config.e` and its builder. Only
// the app id and device id are kept (for the log); the other settings are accepted and dropped.
package com.bytedance.apm.config;

import com.bytedance.services.apm.api.j;

import java.util.List;

import org.json.JSONObject;

public class e {
    public final int aid;
    public final String deviceId;

    private e(int aid, String deviceId) {
        this.aid = aid;
        this.deviceId = deviceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int aid;
        private String deviceId;

        public Builder aid(int id) {
            aid = id;
            return this;
        }

        public Builder deviceId(String id) {
            deviceId = id;
            return this;
        }

        public Builder widget(j widget) {
            return this;
        }

        public Builder appVersion(String version) {
            return this;
        }

        public Builder updateVersionCode(String code) {
            return this;
        }

        public Builder blockDetect(boolean on) {
            return this;
        }

        public Builder seriousBlockDetect(boolean on) {
            return this;
        }

        public Builder blockThresholdMs(long ms) {
            return this;
        }

        public Builder useDefaultTTNetImpl(boolean on) {
            return this;
        }

        public Builder batteryDetect(boolean on) {
            return this;
        }

        public Builder params(JSONObject params) {
            return this;
        }

        /** dynamicParams: the app's provider of per-report params; unused here. */
        public Builder dynamicParams(Object dynamicParams) {
            return this;
        }

        public Builder enableMultiProcessRequestSetting(boolean on) {
            return this;
        }

        public Builder configFetchUrl(List<String> urls) {
            return this;
        }

        public Builder defaultReportUrls(List<String> urls) {
            return this;
        }

        public Builder exceptionLogDefaultReportUrls(List<String> urls) {
            return this;
        }

        public Builder channel(String channel) {
            return this;
        }

        public e build() {
            return new e(aid, deviceId);
        }
    }
}
