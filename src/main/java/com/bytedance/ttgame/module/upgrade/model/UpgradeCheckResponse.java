/*
 * Maps the V1 check's JSON reply through Gson. @SerializedName ties each snake_case key to its
 * camelCase field. A key absent from the reply leaves its field at Java's default: null for
 * strings and 0 for ints.
 */
package com.bytedance.ttgame.module.upgrade.model;

import com.google.gson.annotations.SerializedName;

/** Gson model of the V1 (force update) check's reply. */
public class UpgradeCheckResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    /**
     * The nested data object. It stays null when the reply has no data key.
     */
    public static class Data {
        @SerializedName("channel_id")
        public String channelId;

        @SerializedName("url")
        public String url;

        @SerializedName("bak_url")
        public String bakUrl;

        @SerializedName("url_type")
        public int urlType;

        @SerializedName("text")
        public String text;

        /**
         * force_update and anti_hijacking arrive as ints, not booleans.
         */
        @SerializedName("force_update")
        public int forceUpdate;

        @SerializedName("force_update_type")
        public int forceUpdateType;

        @SerializedName("version")
        public String version;

        @SerializedName("min_version")
        public String minVersion;

        @SerializedName("max_version")
        public String maxVersion;

        @SerializedName("anti_hijacking")
        public int antiHijacking;

        /**
         * Lists every field for logging, with string values in single quotes. A null string prints
         * as 'null'.
         */
        @Override
        public String toString() {
            return "Data{channelId='" + channelId + "', url='" + url + "', bakUrl='" + bakUrl + "', urlType=" + urlType
                    + ", text='" + text + "', forceUpdate=" + forceUpdate + ", forceUpdateType=" + forceUpdateType
                    + ", version='" + version + "', minVersion='" + minVersion + "', maxVersion='" + maxVersion
                    + "', antiHijacking=" + antiHijacking + '}';
        }
    }
}
