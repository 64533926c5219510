// Stand-in for the captcha library's config (com.bytedance.bdturing.c) and its builder and region enum.
package com.bytedance.bdturing;

import android.content.Context;

public class c {
    public enum b {REGION_CHINA, REGION_SINGAPOER, REGION_USA_EAST}

    private int challengeCode;
    String appId;
    b region;

    public void setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    public int getChallengeCode() {
        return challengeCode;
    }

    public static class a_2 {
        private final c config = new c();

        public a_2 appId(String appId) {
            config.appId = appId;
            return this;
        }

        public a_2 appName(String appName) {
            return this;
        }

        public a_2 appVersion(String appVersion) {
            return this;
        }

        public a_2 language(String language) {
            return this;
        }

        public a_2 channel(String channel) {
            return this;
        }

        public a_2 deviceId(String deviceId) {
            return this;
        }

        public a_2 installId(String installId) {
            return this;
        }

        public a_2 regionType(b region) {
            config.region = region;
            return this;
        }

        public c build(Context context) {
            return config;
        }
    }
}
