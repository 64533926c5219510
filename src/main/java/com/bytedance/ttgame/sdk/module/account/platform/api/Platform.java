/*
 * Lists the login platforms. Each constant has a fixed name string that is set only by its
 * constructor and has no setter. The id, auth value and resource ids are set at runtime. Enum
 * constants are singletons, so any setter call changes what every user of that constant sees.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

/**
 * describe：平台列表
 */
public enum Platform {

    /**
     * Names do not always follow the constant, for example Kakao maps to "kakaotalk",
     * SuccessionCode to "quote" and Mobile to "phone".
     */
    Google("google")

    , Facebook("facebook")

    , Line("line")

    , Twitter("twitter")

    , Kakao("kakaotalk")

    , Vk("vk")

    , Tiktok("tiktok")

    , SuccessionCode("quote")

    , PASSWORD("password")

    , Email("email")

    , GooglePlay("google_play")

    , Mobile("phone")

    , More("more");

    /**
     * Until a setter runs, platformId is null and the int fields are 0.
     */
    private String platformId;
    private String platformName;
    private int auth;
    private int iconId;
    private int backgroundIconId;

    private int textColorId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return this.platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getAuth() {
        return auth;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getBackgroundIconId() {
        return backgroundIconId;
    }

    public void setBackgroundIconId(int backgroundIconId) {
        this.backgroundIconId = backgroundIconId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }

    Platform(String platformName) {
        this.platformName = platformName;
    }
}
