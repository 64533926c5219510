/*
 * Holds the account settings as private fields with getters only, so the nested Builder is the
 * sole way to fill them. The Builder creates one TTAccountConfig up front, and each setter writes
 * straight into it and returns the builder for chaining. build hands back that same object rather
 * than a copy. Any field never set keeps the Java default: null for strings and the sort list,
 * false for the booleans.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import java.util.List;

/**
 * Account settings handed to ITTAccountService.init, built from the account part of the channel
 * config.
 */
public class TTAccountConfig {

    /**
     * googleAppId and googleWebAppId are separate settings with separate setters; neither is
     * derived from the other.
     */
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    /**
     * Platform ids are kept as strings, not numbers, exactly as given to their setters.
     */
    private String googlePlatFormId;
    private String facebookPlatFormId;
    private String kakaoPlatFormId;
    private String vkPlatFormId;
    private String linePlatFormId;
    private boolean facebook_friend_permission;
    /**
     * Kept as the exact List passed to setSort, so changes the caller later makes to that list
     * show through this config.
     */
    private List<String> sort;
    private String twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;
    private String tiktokPlatFormId;
    private String tiktokKey;
    private String googlePlayPlatFormId;
    private String googlePlayId;
    /**
     * False unless set, so a config built without setLoginPanelCanBeClosed reports the panel as
     * not closable.
     */
    private boolean loginPanelCanBeClosed;
    /**
     * Read through getGsdkUserInfoNoDBDefault, a get-prefixed getter, unlike the is-prefixed ones
     * for the other booleans.
     */
    private boolean gsdkUserInfoNoDBDefault;
    private boolean gsdkFusionUserNoDBDefault;
    private String smsChannelId;

    public String getGoogleAppId() { return googleAppId; }
    public String getGoogleWebAppId() { return googleWebAppId; }
    public String getLineChannelId() { return lineChannelId; }
    public String getGooglePlatFormId() { return googlePlatFormId; }
    public String getFacebookPlatFormId() { return facebookPlatFormId; }
    public String getKakaoPlatFormId() { return kakaoPlatFormId; }
    public String getVkPlatFormId() { return vkPlatFormId; }
    public String getLinePlatFormId() { return linePlatFormId; }
    /**
     * The getter keeps the field's underscore name, and so does setFacebook_friend_permission on
     * the builder.
     */
    public boolean isFacebook_friend_permission() { return facebook_friend_permission; }
    public List<String> getSort() { return sort; }
    public String getTwitterPlatFormId() { return twitterPlatFormId; }
    public String getTwitterKey() { return twitterKey; }
    public String getTwitterSecret() { return twitterSecret; }
    public String getTiktokPlatFormId() { return tiktokPlatFormId; }
    public String getTiktokKey() { return tiktokKey; }
    public String getGooglePlayPlatFormId() { return googlePlayPlatFormId; }
    public String getGooglePlayId() { return googlePlayId; }
    public boolean isLoginPanelCanBeClosed() { return loginPanelCanBeClosed; }
    public boolean getGsdkUserInfoNoDBDefault() { return gsdkUserInfoNoDBDefault; }
    public boolean getGsdkFusionUserNoDBDefault() { return gsdkFusionUserNoDBDefault; }
    public String getSmsChannelId() { return smsChannelId; }

    public static class Builder {

        /**
         * Created with the builder, so one builder only ever yields one config instance.
         */
        private final TTAccountConfig config = new TTAccountConfig();

        public Builder setGoogleAppId(String value) { config.googleAppId = value; return this; }
        public Builder setGoogleWebAppId(String value) { config.googleWebAppId = value; return this; }
        public Builder setLineChannelId(String value) { config.lineChannelId = value; return this; }
        public Builder setGooglePlatFormId(String value) { config.googlePlatFormId = value; return this; }
        public Builder setFacebookPlatFormId(String value) { config.facebookPlatFormId = value; return this; }
        public Builder setKakaoPlatFormId(String value) { config.kakaoPlatFormId = value; return this; }
        public Builder setVkPlatFormId(String value) { config.vkPlatFormId = value; return this; }
        public Builder setLinePlatFormId(String value) { config.linePlatFormId = value; return this; }
        public Builder setFacebook_friend_permission(boolean value) { config.facebook_friend_permission = value; return this; }
        public Builder setSort(List<String> value) { config.sort = value; return this; }
        public Builder setTwitterPlatFormId(String value) { config.twitterPlatFormId = value; return this; }
        public Builder setTwitterKey(String value) { config.twitterKey = value; return this; }
        public Builder setTwitterSecret(String value) { config.twitterSecret = value; return this; }
        public Builder setTiktokPlatFormId(String value) { config.tiktokPlatFormId = value; return this; }
        public Builder setTiktokKey(String value) { config.tiktokKey = value; return this; }
        public Builder setGooglePlayPlatFormId(String value) { config.googlePlayPlatFormId = value; return this; }
        public Builder setGooglePlayId(String value) { config.googlePlayId = value; return this; }
        public Builder setLoginPanelCanBeClosed(boolean value) { config.loginPanelCanBeClosed = value; return this; }
        public Builder setGsdkUserInfoNoDBDefault(boolean value) { config.gsdkUserInfoNoDBDefault = value; return this; }
        public Builder setGsdkFusionUserNoDBDefault(boolean value) { config.gsdkFusionUserNoDBDefault = value; return this; }
        public Builder setSmsChannelId(String value) { config.smsChannelId = value; return this; }

        /**
         * No validation or copying: calling build twice returns the same object, and setters used
         * after build modify the config already handed out.
         */
        public TTAccountConfig build() {
            return config;
        }
    }
}
