/*
 * Holds string keys and the 0/1 UI flag pair shared by the account module, plus the endpoints of
 * Google's OAuth 2.0 service. AuthConfig is process-wide third-party login configuration: its
 * fields are public, static and not final, so any code may write them and every reader sees the
 * last value written.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

import java.util.List;

public interface AccountConstants {

    String SWITCH_ACCOUNT = "is_switch_account";

    String PROTOCOL_FROM_USERCENTER = "protocol_from_usercenter";

    String PROTOCOL_INFO = "protocol_info";

    String GSDK_FUSION_USER_NO_DB_DEFAULT = "gsdk_fusion_user_no_db_default";

    String GSDK_USER_INFO_NO_DB_DEFAULT = "gsdk_user_info_no_db_default";

    /**
     * A two-value flag: 0 means without UI and 1 means with UI.
     */
    int NO_UI = 0;
    int HAS_UI = 1;

    /**
     * Token endpoint of Google's OAuth 2.0 service; the next line is its authorization endpoint.
     */
    String TOKEN_END_POINT = "https://www.googleapis.com/oauth2/v4/token";
    String AUTH_END_POINT = "https://accounts.google.com/o/oauth2/v2/auth";
    String PHONE = "phone";
    String IS_NEED_SHOU_BACK = "is_need_shou_back";

    //是否密码登录

    String IS_PWD_LOGIN = "is_pwd_login";

    // 错误码
    String ERROR_CODE = "error_code";

    // token
    String TOKEN = "token";

    /**
     * Fields with no initializer read as null, or false for the booleans, until something assigns
     * them, so sort is null until set.
     */
    class AuthConfig {
        public static boolean facebook_friend_permission;
        public static String googlePlatFormId;
        public static String vkPlatFormId;
        public static String tiktokPlatFormId;
        public static String tiktokKey;
        public static String sGoogleWebAppId;
        public static String sGoogleAppId;
        public static String googlePlayId;
        public static String googlePlayPlatFormId;
        public static String facebookPlatFormId;
        public static String linePlatFormId;
        public static String sLineChannelId;
        public static String twitterPlatFormId;
        public static String sTwitterKey;
        public static String sTwitterSecret;
        public static String kakaoTalkPlatFormId;
        public static String smsChannelId = "";
        public static boolean loginPanelCanBeClosed;// 登录窗是否可以被退出
        public static boolean multiBindStatus;// 多账号绑定状态

        public static List<String> sort;
        public static boolean gsdkUserInfoNoDBDefault;
        public static boolean gsdkFusionUserNoDBDefault;
        public static String CLOUDGAME_PLATFORM_ID = "cloudgame_platform_id"; //云游戏的platformID
        public static String CLOUDGAME_PACKAGE_NAME = "cloudgame_package_name";


    }

}
