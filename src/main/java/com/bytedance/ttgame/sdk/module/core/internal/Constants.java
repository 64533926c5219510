/*
 * Holds the account module's shared numeric codes and string keys: login-way codes, flag values,
 * keys for stored or passed entries, and event-report names for pages and buttons. Its only logic
 * is a static initializer that numbers the user-center pages in sequence into pageMap, which
 * callers read through getPageMap. Several int values repeat across groups, and several button
 * strings repeat across pages. A value therefore has meaning only together with the key or page it
 * is reported under.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    //Login way
    public static final int MOBIE = 2;
    /**
     * Login-way codes run one per platform from MOBIE = 2 up to EMAIL = 17, then GOOGLEPLAY jumps
     * to 19, so 18 has no constant here. Code that maps login ways to platforms cannot treat the
     * range as contiguous.
     */
    public static final int TOUTIAO = 3;
    public static final int AWEME = 4;
    public static final int GOOGLE = 5;
    public static final int FACEBOOK = 6;
    public static final int TWITTER = 7;
    public static final int LINE = 8;
    public static final int KAKAO = 9;
    public static final int VK = 10;
    public static final int APPLE = 11;
    public static final int AOLIGAME = 12;
    public static final int HUOSHAN = 13;
    public static final int XIGUA = 14;
    public static final int TIKTOK = 15;
    public static final int TAPTAP = 16;
    public static final int EMAIL = 17;
    public static final int GOOGLEPLAY = 19;

    /**
     * SUCCESSIONCODE, PASSWORD and More use 99, 100 and -100, outside the 2 to 19 platform range,
     * so they cannot clash with any platform code above.
     */
    public static final int SUCCESSIONCODE = 99;
    public static final int PASSWORD = 100;
    public static final int More = -100;
    /**
     * FORCE is a string key, not a login-way code, even though it sits in this group.
     */
    public static final String FORCE = "force";

    //User type
    public static final int VISITOR = 1;
    /**
     * From here the strings are keys naming entries, not values. The same string must be used
     * wherever an entry is written and read, so changing a key's text leaves data stored under the
     * old text unreachable.
     */
    public static final String USER_TYPE = "user_type";
    public static final String START_PAY_TIME = "tt_start_pay";
    public static final String START_RECEIVE_REWARDS_TIME = "tt_receive_rewards_pay";

    public static final String IS_CHECK_VISITOR = "is_check_visitor";
    public static final String IS_CHECK_BIND = "is_check_bind";

    //Source flag
    public static final String USER_ID = "user_id";
    public static final String BIND_TYPE = "bind_type";
    public static final String UNBIND_TYPE = "unbind_type";
    public static final String TO_USER_ID = "to_user_id";
    public static final String UI_FLAG = "ui_flag";
    public static final String FLAG = "flag";
    public static final String TOKEN = "token";
    public static final String TIMESTAMP = "timestamp";
    public static final String EXTRA = "extra";
    public static final String PASSPORT_FAIL_LESS_KEY = "passport_less_key";
    public static final String ASSOCIATED_TYPE = "associated_type";
    public static final String CONNECT_AUTH_TYPE = "connect_auth_type";

    public static final String IS_CREATE_VISITOR = "is_create_visitor";
    public static final String IS_CONNECT_ACCOUNT = "is_connect_account";
    public static final String IS_BIND = "is_bind";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_CREATE = "is_create";
    public static final String IS_AUTO = "is_auto";
    public static final String IS_SWITCH = "is_switch";

    //largin auth app
    //true 安装
    public static final int INSTALL_AUTH_APP = 1;
    /**
     * INSTALL_AUTH_APP and UNINSTALL_AUTH_APP use 1 and 0, the same numbers as several groups
     * below, so compare such a value only against constants of its own group.
     */
    public static final int UNINSTALL_AUTH_APP = 0;
    //绑定操作
    public static final int BIND = 0;
    /**
     * BIND is 0, equal to NOT_BOUND, while BOUND is 1, so a bind-operation value and a bind-status
     * value can be equal yet mean opposite things.
     */
    public static final int CHANGE_BIND = 1;
    //tt_user_id逻辑key值
    public static final String TT_USER_ID = "tt_user_id";
    public static final String IS_AUTO_LOGIN = "is_auto_login";
    public static final String IS_CLOUD_GAME_LOGIN = "is_cloud_game_login";

    //bind
    //bind status
    public static final int BOUND = 1;
    /**
     * BOUND and NEED_CHECK_BIND are both 1, and NOT_BOUND and NO_NEED_CHECK_BIND are both 0, so a
     * status and a check flag cannot be told apart by value alone.
     */
    public static final int NOT_BOUND = 0;
    public static final int NEED_CHECK_BIND = 1;
    public static final int NO_NEED_CHECK_BIND = 0;

    //login success auto/switch
    public static final int NOT_AUTO = 0;
    public static final int AUTO = 1;

    public static final String LOGIN_WAY = "login_way";

    //succession
    public static final String SUCCESSION_CODE = "succession_code";
    public static final String SUCCESSION_ID = "succession_id";

    /**
     * FOR_BSDKSELF and TRIGGER_OPEN each pair a 1/0 value set with the string key that follows
     * them (IS_FOR_BSDKSELF, TRIGGER_WAY).
     */
    public static final int FOR_BSDKSELF = 1;
    public static final int NOT_FOR_BSDKSELF = 0;
    public static final String IS_FOR_BSDKSELF = "is_for_bsdkself";

    public static final int TRIGGER_OPEN = 1;
    public static final int TRIGGER_CLOSE = 0;
    public static final String TRIGGER_WAY = "trigger_way";

    public static final String WITHOUT_UI_FORCE_REBIND = "without_ui_force_rebind";
    public static final String WITHOUT_UI_TYPE = "without_ui_type";
    public static final String WITHOUT_UI_UNBIND_TYPE = "without_ui_unbind_type";
    public static final String WITHOUT_UI_FORCE_REBIND_TYPE = "without_ui_force_rebind_type";

    // 首次登录标识
    public static final String IS_FIRST_LOGIN = "is_first_login";
    // 用户登录成功方式
    public static final String LOGIN_TYPE = "login_type";

    public static final String LOGIN_WAY_SHOWED = "login_way_showed";
    public static final String LOGIN_WAY_HIDDEN = "login_way_hidden";
    public static final String HAS_SYNCACCOUNTINFO_TOPASSPORT = "has_sync_accountinfo_to_passport";

    public static final String LOGIN_ID = "login_id";
    public static final String LOGIN_ERROR_CODE = "login_error_code";
    public static final String LOGOUT_DID = "logout_did";

    public static final String IS_SC_LOGIN = "is_sc_login";
    public static final String IS_OPEN_INDEPENDENT_BIND_MOBILE = "is_independent_open_bind_mobile";
    public static final String IS_OPEN_INDEPENDENT_BIND_MOBILE_FROM_ACCOUNT_MANAGEMENT = "is_independent_open_bind_mobile_from_account_management";
    public static final String IS_OPEN_INDEPENDENT_ACCOUNT_MANAGER = "is_independent_open_account_manager";
    public static final String IS_OPEN_PROTOCOL_PANEL = "is_open_protocol_panel";
    public static final String AWEME_CURRENT_USER_DATA = "dy_user_data";

    public static final String IS_WITHOUT_UI = "is_without_ui";
    public static final String IS_OPEN_USER_CENTER = "is_open_user_center";
    /**
     * Unlike the keys around it, this field and the other non-final String fields below can be
     * reassigned at runtime, and such a change is seen by every reader in the process. Because
     * they are not compile-time constants, other classes read the current field value rather than
     * an inlined copy.
     */
    public static String BIND_GUEST_CURRENT_ACCOUNT = "bind_guest_current_account";
    public static final String IS_IN_BIND_PROCESS = "is_in_bind_process";
    public static final String IS_IN_REBIND_PROCESS = "is_in_rebind_process";
    public static String ORIGIN_PHONE_HAS_PWD = "origin_phone_has_pwd";
    /**
     * This is user-facing English text rather than a key.
     */
    public static String CHANGE_BIND_TIP = "After the binding is replaced, the current account data will be disconnected from the existing social account and associated with the new social account.Please confirm whether to continue.";
    public static String REBIND_CODE_WAY = "rebind_code_way";
    public static String REBIND_OTHER_WAY = "rebind_other_way";
    public static String REBIND_ORIGIN_PHONE = "rebind_origin_phone";
    public static String REBIND_VERIFY_CODE_TICKET = "rebind_verify_code_ticket";
    public static String REBIND_VERIFY_UNUSABLE_MOBILE_TICKET = "rebind_verify_unusable_mobile_ticket";
    public static String SEND_EVENT_AGREEMENT = "send_event_agreement";

    // data report key
    public static final String PAGE_ID = "page_id";
    /**
     * PAGE_ID, PAGE_LEVEL and PAGE_NAME are report keys; the PAGE_USERCENTER strings below are
     * page names, and pageMap gives each name its numeric id.
     */
    public static final String PAGE_LEVEL = "page_level";
    public static final String PAGE_NAME = "page_name";
    /**
     * Filled only by the static initializer below and private, so callers reach it only through
     * getPageMap.
     */
    private static final Map<String, Integer> pageMap;

    public static final String PAGE_USERCENTER = "usercenter";
    public static final String PAGE_USERCENTER_VISITOR_UPGRADE = "usercenter_visitor_upgrade";
    public static final String PAGE_USERCENTER_ACCOUNT_MANAGEMENT = "usercenter_account_management";
    public static final String PAGE_USERCENTER_ACCOUNT_MANAGEMENT_PASSWORD = "usercenter_account_management_password";
    public static final String PAGE_USERCENTER_ACCOUNT_MANAGEMENT_UNBIND = "usercenter_account_management_unbind";
    public static final String PAGE_USERCENTER_ACCOUNT_MANAGEMENT_LINK_RELEASE = "usercenter_account_management_link_release";
    public static final String PAGE_USERCENTER_ACCOUNT_MANAGEMENT_LINK_TIP = "usercenter_account_management_link_tip";
    public static final String PAGE_USERCENTER_LOGIN_MANAGEMENT = "usercenter_login_management";
    public static final String PAGE_USERCENTER_LOGIN_MANAGEMENT_LOGOUT = "usercenter_login_management_logout";
    public static final String PAGE_USERCENTER_REAL_NAME_HAS_VERIFIED = "usercenter_real_name_has_verified";
    public static final String PAGE_USERCENTER_REAL_NAME_HAS_NOT_VERIFIED = "usercenter_real_name_has_not_verified";
    public static final String PAGE_USERCENTER_ACCOUNT_SECURITY = "usercenter_account_security";
    public static final String PAGE_USERCENTER_GUEST_LOGOUT = "usercenter_guest_logout";
    public static final String PAGE_USERCENTER_BIND_PHONE = "usercenter_bind_phone";
    static {
        pageMap = new HashMap<>();
        int basePageId = 1201;
        pageMap.put(PAGE_USERCENTER, basePageId++);
        pageMap.put(PAGE_USERCENTER_VISITOR_UPGRADE, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_MANAGEMENT, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_MANAGEMENT_PASSWORD, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_MANAGEMENT_UNBIND, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_MANAGEMENT_LINK_RELEASE, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_MANAGEMENT_LINK_TIP, basePageId++);
        pageMap.put(PAGE_USERCENTER_LOGIN_MANAGEMENT, basePageId++);
        pageMap.put(PAGE_USERCENTER_LOGIN_MANAGEMENT_LOGOUT, basePageId++);
        pageMap.put(PAGE_USERCENTER_REAL_NAME_HAS_VERIFIED, basePageId++);
        pageMap.put(PAGE_USERCENTER_REAL_NAME_HAS_NOT_VERIFIED, basePageId++);
        pageMap.put(PAGE_USERCENTER_ACCOUNT_SECURITY, basePageId++);
        pageMap.put(PAGE_USERCENTER_GUEST_LOGOUT, basePageId++);
        pageMap.put(PAGE_USERCENTER_BIND_PHONE, basePageId++);
    }

    /**
     * Returns the same HashMap instance, not a copy, so a put or remove by any caller changes what
     * every later caller sees. A page name with no entry yields null from get.
     */
    public static Map<String, Integer> getPageMap(){
        return pageMap;
    }

    // button event name
    public static final String BUTTON_NAME = "button_name";
    /**
     * Button names are report values, and several repeat across pages: "logout" is shared by three
     * constants and "confirm" by five. "cancel", "customer_service", "send_verification", "unbind"
     * and "link_release" each appear twice. A button is identified only by its name together with
     * the page it is reported with.
     */
    public static final String BUTTON_BACK = "back";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_MODIFY_PASSWORD = "modify_password";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_SET_PASSWORD = "set_password";
    public static final String BUTTON_USERCENTER_LOGOUT = "logout";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT = "account_management";
    public static final String BUTTON_USERCENTER_SWITCH_ACCOUNT = "switch_account";
    public static final String BUTTON_USERCENTER_PROTOCOL_POLICY = "protocol_policy";
    public static final String BUTTON_USERCENTER_ACCOUNT_UPGRADE = "account_upgrade";
    public static final String BUTTON_USERCENTER_REAL_NAME = "real_name";
    public static final String BUTTON_USERCENTER_ACCOUNT_SECURITY = "account_security";

    public static final String BUTTON_USERCENTER_GUEST_LOGOUT_LOGOUT = "logout";
    public static final String BUTTON_USERCENTER_GUEST_LOGOUT_UPGRADE = "upgrade";

    // 后退事件
    public static final String BUTTON_ANDROID_SYSTEM_BACK = "android_system_back";
    /**
     * System back and close use their own values, distinct from BUTTON_BACK's "back", so reports
     * can tell these exits apart.
     */
    public static final String BUTTON_CLOSE = "close";

    // 游客升级 平台按钮
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_PHONE = "phone";
    /**
     * These values are lower-case platform labels and are unrelated to the numeric login-way codes
     * above; nothing here converts one to the other.
     */
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_HUOSHAN = "huoshan";
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_TOUTIAO = "toutiao";
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_XIGUA = "ixigua";
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_TAPTAP = "taptap";
    public static final String BUTTON_USERCENTER_VISITOR_UPGRADE_DOUYIN = "douyin";

    // 账户管理 按钮
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_CUSTOMER_SERVICE = "customer_service";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_UNBIND = "unbind";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_RELEASE = "link_release";

    // 设置、修改密码按钮
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_PASSWORD_CONFIRM = "confirm";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_PASSWORD_SEND_VERIFICATION = "send_verification";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_PASSWORD_CHANGE_PASSWORD_VISIABLE = "change_passowrd_visiable";

    // 绑定手机号按钮
    public static final String BUTTON_USERCENTER_BIND_PHONE_SEND_VERIFICATION = "send_verification";
    public static final String BUTTON_USERCENTER_BIND_PHONE_CONFIRM = "confirm";

    // 取消关联
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_RELEASE_CANCEL = "canel";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_RELEASE_LINK_RELEASE = "link_release";

    // 账号解绑
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_UNBIND_CANCEL = "cancel";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_UNBIND_UNBIND = "unbind";

    public static final String BUTTON_USERCENTER_LOGIN_MANAGEMENT = "login_management";

    // 登陆管理弹窗-登出按钮
    public static final String BUTTON_USERCENTER_LOGIN_MANAGEMENT_LOGOUT = "logout";

    // 登陆管理弹窗-登出弹窗
    public static final String BUTTON_USERCENTER_LOGIN_MANAGEMENT_LOGOUT_CANCEL = "cancel";
    public static final String BUTTON_USERCENTER_LOGIN_MANAGEMENT_LOGOUT_CONFIRM = "confirm";

    // 关联账号提示弹窗
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_TIP = "link_tip";
    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_TIP_CONFIRM = "confirm";

    public static final String BUTTON_USERCENTER_ACCOUNT_MANAGEMENT_LINK_AUTH = "link_auth";

    // 注销按钮
    public static final String BUTTON_USERCENTER_ACCOUNT_SECURITY_LOGOFF = "logoff";

    // 未实名认证前，联系客服和确定按钮
    public static final String BUTTON_USERCENTER_REAL_NAME_HAS_NOT_VERIFIED_CUSTOMER_SERVICE = "customer_service";
    public static final String BUTTON_USERCENTER_REAL_NAME_HAS_NOT_VERIFIED_CONFIRM = "confirm";
}
