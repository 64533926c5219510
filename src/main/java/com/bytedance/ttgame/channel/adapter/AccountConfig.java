/*
 * Gson-mapped holder for account channel settings: Gson fills each field from the JSON key named
 * in its @SerializedName annotation, and the getters hand the values back unchanged, with no
 * setters or validation. Keys are matched exactly as written, including case, so a Java field can
 * be renamed freely but editing an annotation string changes which JSON key is read. Keys missing
 * from the JSON leave strings and the sort list null and booleans false. The one exception is
 * login_panel_can_be_closed, which starts out true. Several permission and Google Play fields are
 * public, so callers can read or overwrite them directly as well as through getters.
 */
package com.bytedance.ttgame.channel.adapter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountConfig {

    @SerializedName("aweme_platform_key")
    private String awemePlatformKey;
    @SerializedName("toutiao_platform_key")
    private String toutiaoPlatformKey;
    @SerializedName("aweme_platform_id")
    private String awemePlatfromId;
    @SerializedName("toutiao_platform_id")
    private String toutiaoPlatformId;
    @SerializedName("facebook_platform_id")
    private String facebookPlatFormId;
    @SerializedName("line_platform_id")
    private String linePlatFormId;
    @SerializedName("google_platForm_id")
    private String googlePlatFormId;
    @SerializedName("google_id")
    private String googleAppId;
    @SerializedName("google_web_id")
    private String googleWebAppId;
    @SerializedName("line_channel_id")
    private String lineChannelId;
    @SerializedName("kakao_platfrom_id")
    private String kakaoPlatFormId;
    @SerializedName("twitter_platform_id")
    private String twitterPlatFormId;
    @SerializedName("vk_platfrom_id")
    private String vkPlatFormId;
    @SerializedName("twitter_key")
    private String twitterKey;
    @SerializedName("twitter_secret")
    private String twitterSecret;

    @SerializedName("tiktok_platform_id")
    private String tiktokPlatformId;
    @SerializedName("tiktok_key")
    private String tiktokKey;

    /**
     * Holds whatever order the JSON gives. It is null when the key is absent, and the getter
     * returns this same list, so changes a caller makes to it are seen by every later reader.
     */
    @SerializedName("sort")
    private List<String> sort;

    /**
     * The initializer survives deserialization because the class has an implicit no-arg
     * constructor that Gson can call. A config without this key therefore yields true, not false.
     */
    @SerializedName("login_panel_can_be_closed")
    private boolean login_panel_can_be_closed = true;

    /**
     * Public, unlike the platform ids above, so code outside this class may assign it after
     * parsing as well as reading it through getGooglePlayPlatFormId.
     */
    @SerializedName("google_play_platform_id")
    public String googlePlayPlatFormId;
    @SerializedName("google_play_id")
    public String googlePlayId;

    @SerializedName("toutiao_friend_permission")
    public boolean toutiao_friend_permission;

    @SerializedName("aweme_friend_permission")
    public boolean aweme_friend_permission;

    @SerializedName("aweme_relation_follow")
    public boolean aweme_relation_follow;

    @SerializedName("aweme_video_list_data_permission")
    public boolean aweme_video_list_data_permission;

    @SerializedName("facebook_friend_permission")
    public boolean facebook_friend_permission;


    /**
     * Primitive boolean, so an absent key reads as false, and so does an explicit JSON null.
     */
    @SerializedName("gsdk_user_info_no_db_default")
    private boolean gsdk_user_info_no_db_default;

    @SerializedName("gsdk_fusion_user_no_db_default")
    private boolean gsdk_fusion_user_no_db_default;

    /**
     * Has no camel-case alias; its getter keeps the underscore name so the JSON key, field and
     * accessor stay visibly linked.
     */
    @SerializedName("sms_channel_id")
    private String sms_channel_id;

    public String getAwemePlatformKey() {
        return awemePlatformKey;
    }

    public String getToutiaoPlatformKey() {
        return toutiaoPlatformKey;
    }

    public String getAwemePlatfromId() {
        return awemePlatfromId;
    }

    public String getToutiaoPlatformId() {
        return toutiaoPlatformId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getTiktokPlatformId() {
        return tiktokPlatformId;
    }

    public String getTiktokKey() {
        return tiktokKey;
    }

    public String getGooglePlayPlatFormId() {
        return googlePlayPlatFormId;
    }

    public String getGooglePlayId() {
        return googlePlayId;
    }

    /**
     * May return null when the config has no sort key, so callers must check before iterating.
     */
    public List<String> getSort() {
        return sort;
    }

    /**
     * Returns true unless the JSON explicitly sets this key to false.
     */
    public boolean isLogin_panel_can_be_closed() {
        return login_panel_can_be_closed;
    }

    public boolean isToutiao_friend_permission() {
        return toutiao_friend_permission;
    }

    public boolean isAweme_friend_permission() {
        return aweme_friend_permission;
    }

    public boolean isAweme_relation_follow() {
        return aweme_relation_follow;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public boolean isAweme_video_list_data_permission(){ return aweme_video_list_data_permission; }

    public boolean isGsdk_user_info_no_db_default(){ return gsdk_user_info_no_db_default; }

    public boolean isGsdk_fusion_user_no_db_default(){ return gsdk_fusion_user_no_db_default; }

    public String getSms_channel_id() {
        return sms_channel_id;
    }
}
