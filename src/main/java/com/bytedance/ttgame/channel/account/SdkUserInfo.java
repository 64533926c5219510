package com.bytedance.ttgame.channel.account;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to a login verification (and logout): code, message and the SDK user it verified.
 */
public class SdkUserInfo {
    private int code;
    private String message;
    private Data data;
    private String ttLogId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTtLogId(String ttLogId) {
        this.ttLogId = ttLogId;
    }

    public Data getData() {
        return data;
    }

    /** The verified user: its SDK open id and access token, the channel's user id, and its age and appeal info. */
    public static class Data {
        @SerializedName("sdk_open_id")
        private String sdkOpenId;
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("channel_uid")
        private String channelUid;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("is_verified")
        private boolean verified;
        @SerializedName("age_type")
        private int ageType;
        @SerializedName("appeal_url")
        private String appealUrl;

        public String getSdkOpenId() {
            return sdkOpenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getChannel_uid() {
            return channelUid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isVerified() {
            return verified;
        }

        public int getAgeType() {
            return ageType;
        }

        public String getAppealUrl() {
            return appealUrl;
        }
    }
}
