/*
 * Fixed string values naming login entry types, such as auto, home, more options, phone one-click
 * and history.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

public class AppLogConstants {

    public AppLogConstants() {
    }

    public static final String LOGINTYPE_AUTO = "auto";
    public static final String LOGINTYPE_HOME = "home";
    public static final String LOGINTYPE_MORE = "more_options";
    public static final String LOGINTYPE_ONE_CLICK = "phone_one_click";
    public static final String LOGINTYPE_HISTORY = "history";
    public static final String LOGINTYPE_DOUYIN_ONE_CLICK = "douyin_onclick_page";


}
