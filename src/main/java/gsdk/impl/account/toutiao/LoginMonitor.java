/*
 * Turns account and login outcomes into monitoring telemetry. Each public report or monitor method
 * builds JSON objects with the static builders at the end of the class and hands them to
 * reportMonitorEvent. That method nests the payload under an extra key and forwards the event to
 * two monitor sinks. All of these methods except monitorBindVisitorDuration also call
 * reportDebugLog, which sends a payload under one tag to two common-log sinks. Most failure
 * reports send status 1 plus error_code twice, once to a *_all event and once to a matching
 * *_error event. All fields are static final, so no state is shared between calls and the calls
 * need no particular order.
 */
package gsdk.impl.account.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each public String constant is either an event name passed as eventName to reportMonitorEvent or
 * a key inside the JSON payloads. Renaming a field only affects callers, but changing a value
 * changes what the monitor sinks receive.
 */
public class LoginMonitor {

    public static final String modifyAction = "modify"; //设置还是修改的action

    public static final String verifyOriginPhoneFail = "verify_origin_phone_fail";//验证原手机接口请求失败verifyOriginPhone

    public static final String phoneGetAvailableFail = "phone_getAvalible_fail";//获取可用手机号接口请求失败
    public static final String phoneCheckUnusableFail = "phone_check_unusable_fail";//检验手机号可用性接口请求失败
    public static final String phoneVerifyPasswordFail = "phone_verify_password_fail";//校验验证码是否有效接口请求失败

    public static final String passportRegisterLoginFail = "passport_register_login_fail";     // 游客登录失败

    public static final String loginError = "login_error";
    /**
     * monitorSwitchAccountSuccess and monitorSwitchAccountFail use this directly as the event
     * name. They send this single event instead of an *_all and *_error pair.
     */
    public static final String switchLogin = "switch_login";
    public static final String authLogin = "auth_login";
    public static final String verifyCode = "verify_code";
    public static final String password = "password";
    /**
     * reportPasswordSetStart, reportPasswordSetGetVerifyCode and reportPasswordSetSure store their
     * type argument under this key.
     */
    public static final String passwordType = "password_type";


    // gsdk登录bsdk   分维度统计
    public static final String visitorLoginBsdkStatusAll = "visitor_login_bsdk_status_all";
    /**
     * Event names ending in _all receive both success and failure reports of one operation, told
     * apart by the status key in the status object. The matching _error names declared below
     * receive failures only.
     */
    public static final String authLoginBsdkStatusAll = "auth_login_bsdk_status_all";
    public static final String authBindBsdkStatusAll = "auth_bind_bsdk_status_all";
    public static final String phoneCodeLoginBsdkStatusAll = "phone_code_login_bsdk_status_all";
    public static final String phonePasswordLoginBsdkStatusAll = "phone_password_login_bsdk_status_all";
    public static final String autoLoginBsdkStatusAll = "auto_login_bsdk_status_all";
    public static final String setPasswordStatusAll = "set_password_status_all";
    public static final String changePasswordStatusAll = "change_password_status_all";
    public static final String bindPhoneStatusAll = "bind_phone_status_all";
    public static final String lastAccountStatusAll = "last_account_status_all";
    public static final String connectAccountStatusAll = "connect_account_status_all";
    public static final String authVisitorBindAll = "auth_visitor_bind_all";
    public static final String queryDeviceInfoAll = "query_device_info_all";
    public static final String phoneOnekeyLoginStatusAll = "phone_onekey_login_status_all";
    /**
     * Each payload builder except the status and duration builders fetches the device id from
     * IMainInternalService at build time. So every payload carries the id current at the moment it
     * was built, not one cached by this class.
     */
    public static final String deviceId = "device_id"; //设备id
    public static final String queryDeviceInfoError = "query_device_info_error";
    public static final String phoneOnekeyLoginStatusError = "phone_onekey_login_status_error";
    public static final String checkDyCanOnekeyError = "check_dy_can_onekey_error";
    public static final String accountLogoffError = "account_logoff_error";
    public static final String checkOpenFriendChainPermissionError = "check_open_friend_chain_permission_error";

    public static final String forgetPasswordStatusError = "forget_password_status_error";
    public static final String authLoginPassportStatusError = "auth_login_passport_status_error";
    public static final String phoneLoginPassportStatusError = "phone_login_passport_status_error";
    public static final String autoLoginPassportStatusError = "auto_login_passport_status_error";
    public static final String bindThirdStatusError = "bind_third_status_error";
    public static final String unbindThirdStatusError = "unbind_third_status_error";
    /**
     * The string value, with its own spelling, is what the sinks receive as the event name.
     * phoneBindVisitorStatusAll uses the same spelling, so the pair stays consistent.
     */
    public static final String phoneBindVisitorStatusError = "phone_bind_vistor_status_error";
    public static final String phoneOnekeyGetMobileStatusError = "phone_onekey_get_mobile_status_error";
    public static final String logoutDeviceStatusError = "logout_device_status_error";
    public static final String checkDyCanOnekeyAll = "check_dy_can_onekey_all";
    public static final String releaseGuestError = "release_guest_error";
    public static final String releaseGuestAll = "release_guest_all";
    public static final String unbindWay = "unbind_way";
    public static final String unbindBsdkStatusAll = "unbind_bsdk_status_all";
    /**
     * Holds the same string as authBindBsdkStatusError, so an event sent under either field
     * arrives under one name.
     */
    public static final String authBindBsdkStatusErrorA = "auth_bind_bsdk_status_error";

    /**
     * reportSuccessionCodeCreate*, Login* and Query* use these pairs. Their success reporter sends
     * only the _all name, and their failure reporter sends the same status and payload to both
     * names.
     */
    public static final String successionCodeCreateAll = "succession_code_create_all"; // 创建传承码汇总统计
    public static final String successionCodeCreateError = "succession_code_create_error"; // 创建传承码错误统计
    public static final String successionCodeLoginAll = "succession_code_login_all"; // 传承码登录汇总统计
    public static final String successionCodeLoginError = "succession_code_login_error"; // 传承码登录错误统计
    public static final String successionCodeQueryAll = "succession_code_query_all"; // 查询传承码汇总统计
    public static final String successionCodeQueryError = "succession_code_query_error"; // 查询传承码错误统计

    //密码相关统计
    public static final String passwordSetStart = "password_set_start"; // 统计是埋点密码设置开始
    /**
     * These are step events for the password-set flow. Unlike the status pairs, each is sent once
     * with status 0 and a zero duration, and never with an error.
     */
    public static final String passwordSetGetVerifyCode = "password_set_getVerifycode"; // 密码设置时，获取验证码
    public static final String passwordSetSure = "password_set_sure"; // 密码设置时，确认添加密码按钮

    public static final String checkOpenFriendChainPermissionAll = "check_open_friend_chain_permission_all";

    public static final String forgetPasswordStatusAll = "forget_password_status_all";
    public static final String authLoginPassportStatusAll = "auth_login_passport_status_all";
    public static final String phoneLoginPassportStatusAll = "phone_login_passport_status_all";
    public static final String autoLoginPassportStatusAll = "auto_login_passport_status_all";
    public static final String bindThirdStatusAll = "bind_third_status_all";
    public static final String unbindThirdStatusAll = "unbind_third_status_all";
    public static final String phoneBindVisitorStatusAll = "phone_bind_vistor_status_all";
    public static final String phoneOnekeyGetMobileStatusAll = "phone_onekey_get_mobile_status_all";
    public static final String logoutDeviceStatusAll = "logout_device_status_all";
    public static final String accountLogoffAll = "account_logoff_all";


    // status 合法的值有：
    // 0: success
    // 1：fail

    // error_code
    // error_msg

    // success 字段中可能存在的值
    // device_id - string，设备ID
    // user_id - long，用户ID
    // login_way - string，登录方式
    public static final String status = "status";
    /**
     * These are failure-only counterparts of the *_all names above. A failure reporter usually
     * sends the same status object and payload to both names, so the _all name sees both outcomes
     * and the _error name sees failures only.
     */
    public static final String visitorLoginBsdkStatusError = "visitor_login_bsdk_status_error";
    public static final String authLoginBsdkStatusError = "auth_login_bsdk_status_error";
    public static final String authBindBsdkStatusError = "auth_bind_bsdk_status_error";
    public static final String phoneCodeLoginBsdkStatusError = "phone_code_login_bsdk_status_error";
    public static final String phonePasswordLoginBsdkStatusError = "phone_password_login_bsdk_status_error";
    public static final String autoLoginBsdkStatusError = "auto_login_bsdk_status_error";
    public static final String setPasswordStatusError = "set_password_status_error";
    public static final String changePasswordStatusError = "change_password_status_error";
    public static final String bindPhoneStatusError = "bind_phone_status_error";
    public static final String lastAccountStatusError = "last_account_status_error";
    public static final String connectAccountStatusError = "connect_account_status_error";
    public static final String authVisitorBindError = "auth_visitor_bind_error";

    // fail 中可能存在的字段值
    // device_id - string，设备ID
    // error_code - 错误码
    // error_msg - string，错误信息
    // user_id - long，用户ID
    // detail_error_code - string，详细错误码
    // detail_error_msg - string，详细错误信息
    // fail_path - string，失败路径
    // login_way - string，登录方式

    // 失败原因
    public static final String errorMsg = "error_msg";
    /**
     * This key appears in two objects of one event. In the status object from
     * buildStatusErrorObject it may hold a gcode. In the payload it holds the caller's error code,
     * so the two values can differ in a single event.
     */
    public static final String errorCode = "error_code";
    public static final String detailErrorCode = "detail_error_code";
    public static final String detailErrorMsg = "detail_error_msg";
    /**
     * Builders write fail_path only when the caller's value is non-empty. TextUtils.isEmpty treats
     * null and "" alike, so both leave the key out.
     */
    public static final String failPath = "fail_path";

    // 下一步操作
    public static final String nextAction = "next_action";

    // 用户信息
    public static final String userId = "user_id";
    /**
     * Written by buildErrorLoginWayObject and buildErrorUserObject only for non-empty values.
     * buildLoginWayObject writes it for any non-null value, and buildUserLoginWayObject writes it
     * without a check.
     */
    public static final String loginWay = "login_way";

    //设置账号修改账号
    public static final String changeBind = "change_bind";
    /**
     * bindWay, with changeBind, is added by the bind reporters after the base user or error object
     * is built.
     */
    public static final String bindWay = "bind_way";

    // 耗时
    public static final String duration = "duration";

    /**
     * reportMonitorEvent uses this key to wrap the caller's payload, so the sinks receive
     * {"extra": payload} rather than the payload's keys at the top level.
     */
    public static final String extra = "extra";

    public static final String connectType = "connect_type";

    public static final String platformId = "platform_id";
    public static final String hasPermission = "has_permission";


    // 上报失败扩展字段
    public static final String bsdkFail = "bsdk_fail";
    public static final String switchAccountFail ="switch_account_fail";
    /**
     * reportEmailSendCodeFailure and reportEmailSetPasswordFailure write this value as fail_path
     * through LoginMonitor.passportFail.
     */
    public static final String passportFail = "passport_fail";
    public static final String checkFail = "check_fail";
    public static final String phoneCodeFail = "phonecode_fail";
    public static final String bsdkCheckBindVisitorSuccess ="bsdk_check_bind_visitor_success";
    public static final String bsdkBindVisitorCancelFail = "bsdk_bind_visitor_cancel_fail";
    public static final String passportFailGetPhone = "passport_fail_get_phone";
    public static final String passportFailLogin = "passport_fail_login";
    public static final String setAction = "set";

    /**
     * Reads the current user from LoginManager at report time. Example: with no current user and
     * duration 250, the status is {"status":0}, the duration is {"duration":250} and the payload
     * is {device_id, "user_id":-1}.
     */
    public static void reportSuccessionCodeCreateSuccess(long duration) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        // -1 is the id reported when LoginManager returns no current user. Both the initialiser
        // and the null branch set it, so the value is -1 whenever getCurrentUser returns null.
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        // A success sends only the _all event. The _error event is kept for the failure reporter
        // below.
        reportMonitorEvent(successionCodeCreateAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(curUserId));
        Timber.tag(gsdkLoginTag).d("succession code create success, uid = %s, duration = %s", curUserId, duration);
        // The debug log gets a freshly built user object rather than the one sent to the monitor,
        // so the device id is fetched a second time.
        reportDebugLog(buildUserObject(curUserId));
    }

    /**
     * Builds one error payload, adds the current user id (-1 without a user) and sends it to both
     * the create _all and _error events. Each event gets status 1, with errorCode repeated in the
     * status object.
     */
    public static void reportSuccessionCodeCreateFailure(int errorCode, String errorMsg) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        // An empty failPath keeps fail_path out of this payload. The payload then holds
        // error_code, error_msg and device_id before user_id is added.
        JSONObject errorObj = buildErrorObject(errorCode, errorMsg, "");
        try {
            // A JSONException here is printed and swallowed. The two events below are still sent,
            // but without user_id.
            errorObj.put(userId, curUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same errorObj instance is passed to both events and then to the debug log.
        reportMonitorEvent(successionCodeCreateAll, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        reportMonitorEvent(successionCodeCreateError, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        Timber.tag(gsdkLoginTag).d("succession code create fail, errorCode = %s, errorMsg = %s",
                errorCode, errorMsg);
        reportDebugLog(errorObj);
    }

    /**
     * The caller passes the user id, so unlike the create and query reporters this one does not
     * ask LoginManager for the current user.
     */
    public static void reportSuccessionCodeLoginSuccess(long curUserId, long duration) {
        reportMonitorEvent(successionCodeLoginAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(curUserId));
        Timber.tag(gsdkLoginTag).d("succession code login success, uid = %s, duration = %s", curUserId, duration);
        reportDebugLog(buildUserObject(curUserId));
    }

    /**
     * Sends no user_id, unlike the create, query and change failure reporters, because it never
     * reads the current user.
     */
    public static void reportSuccessionCodeLoginFailure(int errorCode, String errorMsg) {
        // With an empty failPath the payload holds only error_code, error_msg and device_id. A
        // null errorMsg also drops error_msg, because org.json's put removes a key whose value is
        // null.
        JSONObject errorObj = buildErrorObject(errorCode, errorMsg, "");
        reportMonitorEvent(successionCodeLoginAll, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        reportMonitorEvent(successionCodeLoginError, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        Timber.tag(gsdkLoginTag).d("succession code login fail, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
        reportDebugLog(errorObj);
    }

    /**
     * Same shape as the create success: the user id comes from LoginManager at call time and falls
     * back to -1.
     */
    public static void reportSuccessionCodeQuerySuccess(long duration) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        reportMonitorEvent(successionCodeQueryAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(curUserId));
        Timber.tag(gsdkLoginTag).d("succession code query success, uid = %s, duration = %s", curUserId, duration);
        reportDebugLog(buildUserObject(curUserId));
    }

    /**
     * Mirrors the create failure, with the id from LoginManager added to the shared payload before
     * both query events are sent.
     */
    public static void reportSuccessionCodeQueryFailure(int errorCode, String errorMsg) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        JSONObject errorObj = buildErrorObject(errorCode, errorMsg, "");
        try {
            errorObj.put(userId, curUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(successionCodeQueryAll, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        reportMonitorEvent(successionCodeQueryError, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        Timber.tag(gsdkLoginTag).d("succession code query fail, errorCode = %s, errorMsg = %s",
                errorCode, errorMsg);
        reportDebugLog(errorObj);
    }

    /**
     * successionCodeChangeAll is declared further down. Being a compile-time constant, it is
     * already set when this method runs.
     */
    public static void reportSuccessionCodeChangeSuccess(long duration) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        reportMonitorEvent(successionCodeChangeAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(curUserId));
        Timber.tag(gsdkLoginTag).d("succession code change success, uid = %s, duration = %s", curUserId, duration);
        reportDebugLog(buildUserObject(curUserId));
    }

    /**
     * Sends the payload to both change events with status 1 and error_code. It falls back to
     * user_id -1 when no user is logged in.
     */
    public static void reportSuccessionCodeChangeFailure(int errorCode, String errorMsg) {
        TTUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
        long curUserId = -1;
        if (userInfo == null) {
            curUserId = -1;
        } else {
            curUserId = userInfo.getUserId();
        }
        JSONObject errorObj = buildErrorObject(errorCode, errorMsg, "");
        try {
            errorObj.put(userId, curUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(successionCodeChangeAll, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        reportMonitorEvent(successionCodeChangeError, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        Timber.tag(gsdkLoginTag).d("succession code change fail, errorCode = %s, errorMsg = %s",
                errorCode, errorMsg);
        reportDebugLog(errorObj);
    }

    /**
     * These are compile-time String constants, so their place after the methods that use them has
     * no effect on initialisation order.
     */
    public static final String successionCodeChangeAll = "succession_code_change_all";
    public static final String successionCodeChangeError = "succession_code_change_error";
    /**
     * The email reporters below use these pairs. Their success reporters build the payload inline,
     * with device_id and sometimes type, rather than through buildUserObject.
     */
    public static final String emailLoginAll = "email_login_all";
    public static final String emailLoginError = "email_login_error";
    public static final String emailSendCodeAll = "email_send_code_all";
    public static final String emailSendCodeError = "email_send_code_error";
    public static final String emailSetPasswordAll = "email_set_password_all";
    public static final String emailSetPasswordError = "email_set_password_error";


    // 游客登录失败
    public static void reportVisitorLoginFailure(int errorCode, String errorMsg,String nextAction) {
        // errorObj starts as null so it is definitely assigned where reportDebugLog reads it after
        // the try block.
        JSONObject errorObj = null;
        String tlog;
        try {
            errorObj = buildErrorObject(errorCode, errorMsg, "");
            // next_action is added only for a non-empty nextAction, so null and "" both leave it
            // out.
            if(!TextUtils.isEmpty(nextAction)){
                errorObj.put(LoginMonitor.nextAction,nextAction);
            }
            // The status object repeats errorCode as error_code. The payload carries the same code
            // together with the message and device id.
            reportMonitorEvent(visitorLoginBsdkStatusAll, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
            reportMonitorEvent(visitorLoginBsdkStatusError, buildStatusErrorObject(1, errorCode),
                    null, errorObj);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The log line is built outside the try block, so it is written even if building or
        // sending the events threw. Example: code 1003 with a null errorMsg logs "visitor bsdk
        // login fail code = 1003".
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "visitor bsdk login fail code = " + errorCode;
        } else {
            tlog = "visitor bsdk login fail code = " + errorCode + ", errorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }

    /**
     * Success sends only the _all event, with the caller's user id and duration. The debug log
     * receives a second user object built on the spot.
     */
    public static void reportVisitorLoginSuccess(long curUserId, long duration) {
        reportMonitorEvent(visitorLoginBsdkStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(curUserId));
        String tlog = "vistor bsdk login success uid = " + curUserId + ", duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(curUserId));
    }

    // 自动登录
    public static void reportAutoLoginFailure(int errorCode, String errorMsg, long uid, String type, String failPath) {
        // The payload is built in order: error_code, error_msg, device_id, then fail_path if
        // non-empty, then login_way and user_id. A null type removes login_way, because put drops
        // null values.
        JSONObject errorObj = null;
        String tlog;
        try {
            errorObj = buildErrorObject(errorCode, errorMsg, failPath);
            errorObj.put(LoginMonitor.loginWay, type);
            errorObj.put(LoginMonitor.userId, uid);
            reportMonitorEvent(autoLoginBsdkStatusAll, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
            reportMonitorEvent(autoLoginBsdkStatusError, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches include type and failPath even when they are null; string concatenation
        // renders null as "null".
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auto login fail code = " + errorCode + ", type = " + type + ", failPath = " + failPath;
        } else {
            tlog = "auto login fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", type = " + type +
                    ", failPath = " + failPath + " ";
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }

    /**
     * curUserId is a boxed Long. A null id shows as "null" in the log line and, through put,
     * leaves user_id out of both payloads.
     */
    public static void reportAutoLoginSuccess(Long curUserId, String type, long duration) {
        reportMonitorEvent(autoLoginBsdkStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserLoginWayObject(curUserId, type));
        String tlog = "auto login success uid = " + curUserId + ", type = " + type + ", duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserLoginWayObject(curUserId, type));
    }


    /**
     * gcode goes into the status object's error_code, while the String errorCode goes into the
     * payload. The payload also carries the detail code and message from buildDetailErrorObject.
     */
    public static void reportAuthLoginBsdkDetailFailure(int gcode, String errorCode, String errorMsg,
                                                        String detailErrorCode, String detailErrorMsg, String type, String failPath) {
        JSONObject errorObj = null;
        String tlog;

        try {
            errorObj = buildDetailErrorObject(errorCode, errorMsg, detailErrorCode,
                    detailErrorMsg, failPath);
            errorObj.put(LoginMonitor.loginWay, type);
            // This variant and reportAuthLoginBsdkFailure feed the same auth login event pair.
            // Only the payload differs, by the two detail keys.
            reportMonitorEvent(authLoginBsdkStatusAll, buildStatusErrorObject(1, gcode),
                    null, errorObj);
            reportMonitorEvent(authLoginBsdkStatusError, buildStatusErrorObject(1, gcode),
                    null, errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The log shows both codes, so a line like "code = E1, gcode = 5" pairs the payload code
        // with the status code sent to the monitor.
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auth login fail code = " + errorCode + ", gcode = " + gcode + ", type = " + type +
                    ", failPath = " + failPath;
        } else {
            tlog = "auth login fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg +
                    ", type = " + type + ", failPath = " + failPath + " ";
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }


    /**
     * Uses buildErrorPathObject, so error_code in the payload is a JSON string. error_code in the
     * status object is the int gcode.
     */
    public static void reportAuthLoginBsdkFailure(int gcode, String errorCode, String errorMsg,
                                                  String type, String failPath) {
        JSONObject errorObj = null;
        String tlog;

        try {
            errorObj = buildErrorPathObject(errorCode, errorMsg, failPath);
            errorObj.put(LoginMonitor.loginWay, type);
            reportMonitorEvent(authLoginBsdkStatusAll, buildStatusErrorObject(1, gcode),
                    null, errorObj);
            reportMonitorEvent(authLoginBsdkStatusError, buildStatusErrorObject(1, gcode),
                    null, errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auth login fail code = " + errorCode + ", gcode = " + gcode + ", type = " + type +
                    ", failPath = " + failPath;
        } else {
            tlog = "auth login fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg +
                    ", type = " + type + ", failPath = " + failPath + " ";
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }

    // 绑定
    public static void reportAuthBindBsdkSuccess(Long uid, String bindType, boolean isChangeLogin, long duration) {
        // object stays null only if buildUserObject never returns. Otherwise reportDebugLog below
        // receives whatever keys were added before any exception.
        JSONObject object = null;
        try {
            object = buildUserObject(uid);
            // change_bind is the inverse of the flag. isChangeLogin true sends 0, and false sends
            // 1.
            if (isChangeLogin) {
                object.put(LoginMonitor.changeBind, 0);
            } else {
                object.put(LoginMonitor.changeBind, 1);
            }
            object.put(LoginMonitor.bindWay, bindType);
            // Only the _all event is sent on success. A failure to add change_bind or bind_way
            // skips the event but not the log lines after the try block.
            reportMonitorEvent(authBindBsdkStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tlog = "auth bind success uid = " + uid + ", bindtype = " + bindType + ", changebind = " + isChangeLogin + ", duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(object);

    }

    //解绑
    public static void reportUnbindBsdkSuccess(Long uid, String unbindType, long duration) {
        // The payload is the user object plus unbind_way. It goes only to unbindBsdkStatusAll,
        // with the caller's duration.
        JSONObject object = null;
        try {
            object = buildUserObject(uid);
            object.put(LoginMonitor.unbindWay, unbindType);
            reportMonitorEvent(unbindBsdkStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tlog = "auth bind success uid = " + uid + ", unbind_type = " + unbindType + ", duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(object);

    }

    // 绑定失败
    public static void reportAuthBindBsdkFailure(int errorCode, String errorMsg, String failPath, long userId, String bindWay, boolean changeBind) {
        // The payload gets user_id, change_bind and bind_way on top of the error fields.
        // change_bind uses the same inversion as the success path: changeBind true gives 0.
        JSONObject errorObj = null;
        String tlog;

        try {
            errorObj = buildErrorObject(errorCode, errorMsg, failPath);
            errorObj.put(LoginMonitor.userId, userId);
            if (changeBind) {
                errorObj.put(LoginMonitor.changeBind, 0);
            } else {
                errorObj.put(LoginMonitor.changeBind, 1);
            }
            errorObj.put(LoginMonitor.bindWay, bindWay);

            // Both events share one status object shape, built twice from the same errorCode. So
            // error_code in the status object matches the payload's code here.
            reportMonitorEvent(authBindBsdkStatusAll, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
            reportMonitorEvent(authBindBsdkStatusError, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auth bind fail code = " + errorCode + ", bindtype = " + bindWay + ", failPath = " + failPath
                    + ", changebind = " + changeBind;
        } else {
            tlog = "auth bind fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", bindtype = " + bindWay
                    + ", failPath = " + failPath + ", changebind = " + changeBind;
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }

    // 解绑失败
    public static void reportUnbindBsdkFailure(int errorCode, String errorMsg, String failPath
            , long userId, String unbindWay) {
        // The payload holds error_code, error_msg, device_id, fail_path if non-empty, user_id and
        // unbind_way. The log line follows the same empty-message split as the other failure
        // reporters.
        JSONObject errorObj = null;
        String tlog;

        try {
            errorObj = buildErrorObject(errorCode, errorMsg, failPath);
            errorObj.put(LoginMonitor.userId, userId);
            errorObj.put(LoginMonitor.unbindWay, unbindWay);
            reportMonitorEvent(unbindBsdkStatusAll, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
            reportMonitorEvent(authBindBsdkStatusError, buildStatusErrorObject(1, errorCode),
                    null, errorObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auth bind fail code = " + errorCode + ", unbindtype = " + unbindWay + ", failPath = " + failPath;
        } else {
            tlog = "auth bind fail code = " + errorCode + ", ErrorMsg = " + errorMsg + ", unbindtype = " + unbindWay + ", failPath = " + failPath;
        }
        Timber.tag(gsdkLoginTag).d(tlog);

        reportDebugLog(errorObj);
    }

    // 手机验证码登录
    public static void reportPhoneCodeLoginFailure(int gcode, String errorCode, String errorMsg, String failPath) {
        // Each of the three sinks gets its own buildErrorPathObject result, so the device id is
        // fetched three times. errorCode is stored as a JSON string, and gcode is the int in the
        // status object.
        String tlog;
        reportMonitorEvent(phoneCodeLoginBsdkStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorPathObject(errorCode, errorMsg, failPath));
        reportMonitorEvent(phoneCodeLoginBsdkStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorPathObject(errorCode, errorMsg, failPath));
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "phone code login fail code = " + errorCode + ", gcode = " + gcode + ", failPath = " + failPath;
        } else {
            tlog = "phone code login fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg
                    + ", failPath = " + failPath + " ";
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorPathObject(errorCode, errorMsg, failPath));
    }


    /**
     * Success sends the _all event with the caller's uid and duration. The debug log receives an
     * identical, separately built user object.
     */
    public static void reportPhoneCodeLoginSuccess(long uid, long duration) {
        reportMonitorEvent(phoneCodeLoginBsdkStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(uid));
        String tlog = "phone code login success userId = " + uid + ", duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(uid));
    }

    // 手机密码登录
    public static void reportPhonePasswordLoginFailure(int gcode, String errorCode, String errorMsg, String failPath) {
        // Same shape as the phone code failure: gcode goes to the status object, the String
        // errorCode goes to the payload, and three separate payloads are built.
        String tlog;
        reportMonitorEvent(phonePasswordLoginBsdkStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorPathObject(errorCode, errorMsg, failPath));
        reportMonitorEvent(phonePasswordLoginBsdkStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorPathObject(errorCode, errorMsg, failPath));
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "phone password login fail code = " + errorCode + ", gcode = " + gcode + ", failPath = " + failPath;
        } else {
            tlog = "phone password login fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg
                    + ", failPath = " + failPath + " ";
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorPathObject(errorCode, errorMsg, failPath));
    }

    // 设置密码成功
    public static void reportSetPasswordSuccess(long userId, long duration) {
        // Sends only the _all event. The debug payload is a second user object with the same user
        // id.
        reportMonitorEvent(setPasswordStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        Timber.tag(gsdkLoginTag).d("set password success userId=" + userId);
        reportDebugLog(buildUserObject(userId));
    }

    // 设置密码失败
    public static void reportSetPasswordFailure(long userId, int gcode,
                                                int errorCode, String errorMsg, String failPath) {
        // Everything, including the log and debug log, sits inside the try block. A JSONException
        // while adding user_id therefore skips every send and log.
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            object.put(LoginMonitor.userId, userId);
            reportMonitorEvent(setPasswordStatusAll, buildStatusErrorObject(1, gcode),
                    null, object);
            reportMonitorEvent(setPasswordStatusError, buildStatusErrorObject(1, gcode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("set password fail userId=" + userId + ",errorCode:"
                    + ",gcode = " + gcode + errorMsg + ",errorMsg:" + errorMsg + ",failPath:" + failPath);
            reportDebugLog(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 修改密码成功
    public static void reportChangePasswordSuccess(long userId, long duration) {
        // Only the change-password _all event is sent, with status 0, the duration and a user
        // object.
        reportMonitorEvent(changePasswordStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        Timber.tag(gsdkLoginTag).d("set password success userId=" + userId);
        reportDebugLog(buildUserObject(userId));
    }

    // 修改密码失败
    public static void reportChangePasswordFailure(long userId, int gcode,
                                                   int errorCode, String errorMsg, String failPath) {
        // Builds the payload once and adds user_id. gcode goes into the status object for both the
        // _all and _error events.
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            object.put(LoginMonitor.userId, userId);
            reportMonitorEvent(changePasswordStatusAll, buildStatusErrorObject(1, gcode),
                    null, object);
            reportMonitorEvent(changePasswordStatusError, buildStatusErrorObject(1, gcode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("change password fail userId=" + userId + ",errorCode: "
                    + ",gcode = " + gcode + errorMsg + ",errorMsg:" + errorMsg + ",failPath:" + failPath);
            reportDebugLog(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 绑定手机号成功
    public static void reportBindPhoneSuccess(long userId, boolean isChangeLogin, long duration) {
        // change_bind follows the usual inversion: isChangeLogin true gives 0. The debug log gets
        // a fresh user object without change_bind.
        try {
            JSONObject object = buildUserObject(userId);
            if (isChangeLogin) {
                object.put(LoginMonitor.changeBind, 0);
            } else {
                object.put(LoginMonitor.changeBind, 1);
            }
            reportMonitorEvent(bindPhoneStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
            Timber.tag(gsdkLoginTag).d("bind phone success userId=" + userId);
            reportDebugLog(buildUserObject(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 绑定手机号失败
    public static void reportBindPhoneFailure(long userId, boolean isChangeLogin,
                                              int gcode, int errorCode, String errorMsg, String failPath) {
        // The payload combines the error fields, user_id and change_bind. Any exception skips the
        // events, the log and the debug log together.
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            object.put(LoginMonitor.userId, userId);
            if (isChangeLogin) {
                object.put(LoginMonitor.changeBind, 0);
            } else {
                object.put(LoginMonitor.changeBind, 1);
            }
            reportMonitorEvent(bindPhoneStatusAll, buildStatusErrorObject(1, gcode),
                    null, object);
            reportMonitorEvent(bindPhoneStatusError, buildStatusErrorObject(1, gcode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("bind phone fail userId=" + userId + ",errorCode: "
                    + ",gcode = " + gcode + errorMsg + ",errorMsg:" + errorMsg
                    + ",failPath:" + failPath + ",isBind:" + isChangeLogin);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no user_id. The payload has error_code, error_msg, device_id and fail_path when
     * non-empty, and errorCode doubles as the status error_code.
     */
    public static void reportQueryDeviceInfoFailure(int errorCode, String errorMsg, String failPath) {
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            reportMonitorEvent(queryDeviceInfoAll, buildStatusErrorObject(1, errorCode),
                    null, object);
            reportMonitorEvent(queryDeviceInfoError, buildStatusErrorObject(1, errorCode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("query device fail = " + errorMsg + ",errorMsg:" + errorMsg + ",failPath:" + failPath);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上次登录成功
    public static void reportLastAccountLoginSuccess(long userId, String loginWay, long duration) {
        // The payload is the user object plus login_way. A null loginWay leaves login_way out,
        // because put removes null values.
        try {
            JSONObject object = buildUserObject(userId);
            object.put(LoginMonitor.loginWay, loginWay);
            reportMonitorEvent(lastAccountStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
            Timber.tag(gsdkLoginTag).d("last account login success userId=" + userId);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上次登录失败
    public static void reportLastAccountLoginFailure(long userId, int errorCode, String errorMsg, String failPath) {
        // Adds user_id to the error payload, then sends both last-account events with errorCode in
        // the status object.
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            object.put(LoginMonitor.userId, userId);
            reportMonitorEvent(lastAccountStatusAll, buildStatusErrorObject(1, errorCode),
                    null, object);
            reportMonitorEvent(lastAccountStatusError, buildStatusErrorObject(1, errorCode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("last account login fail userId=" + userId
                    + ",errorCode:" + errorMsg
                    + ",errorMsg:" + errorMsg + ",failPath:" + failPath);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload records both accounts: user_id for the current account, to_user_id for the
     * target, and the connect_type number.
     */
    public static void reportConnectAccountFailure(long userId, long toUserId, int errorCode, String errorMsg, int connectType) {
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, "");
            object.put(LoginMonitor.userId, userId);
            object.put("to_user_id", toUserId);
            object.put(LoginMonitor.connectType, connectType);
            reportMonitorEvent(connectAccountStatusAll, buildStatusErrorObject(1, errorCode),
                    null, object);
            reportMonitorEvent(connectAccountStatusError, buildStatusErrorObject(1, errorCode),
                    null, object);
            Timber.tag(gsdkLoginTag).d("connect account fail userId=" + userId
                    + ",errorCode:" + errorMsg
                    + ",errorMsg:" + errorMsg);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success sends only the _all event, with the same user_id, to_user_id and connect_type keys
     * as the failure payload.
     */
    public static void reportConnectAccountSuccess(long userId, long toUserId, int connectType, long duration) {
        try {
            JSONObject object = buildUserObject(userId);
            object.put("to_user_id", toUserId);
            object.put(LoginMonitor.connectType, connectType);
            reportMonitorEvent(connectAccountStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
            Timber.tag(gsdkLoginTag).d("connect account success userId=" + userId
                    + ",toUserId:" + toUserId);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 游客绑定成功
    public static void reportAuthVisitorBindSuccess(long userId, String bindWay, long duration) {
        // Writes no Timber line, unlike most success reporters. Output goes only to the monitor
        // sinks and the debug sinks.
        final JSONObject object = buildUserObject(userId);
        try {
            object.put(LoginMonitor.bindWay, bindWay);
            reportMonitorEvent(authVisitorBindAll, buildStatusObject(0),
                    buildDurationObject(duration), object);
            reportDebugLog(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 游客绑定失败
    public static void reportAuthVisitorBindFailure(int gcode, int errorCode, String errorMsg, String bindWay) {
        // gcode goes into the status object and errorCode into the payload. bind_way is added
        // before both visitor-bind events are sent.
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, "");
            object.put(LoginMonitor.bindWay, bindWay);
            reportMonitorEvent(authVisitorBindAll, buildStatusErrorObject(1, gcode),
                    null, object);
            reportMonitorEvent(authVisitorBindError, buildStatusErrorObject(1, gcode),
                    null, object);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode is used both as the status error_code and in the payload. No user_id is sent.
     */
    public static void reportPhoneOnekeyLoginFailure(int errorCode, String errorMsg, String failPath) {
        try {
            JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
            reportMonitorEvent(phoneOnekeyLoginStatusAll, buildStatusErrorObject(1, errorCode),
                    null, object);
            reportMonitorEvent(phoneOnekeyLoginStatusError, buildStatusErrorObject(1, errorCode),
                    null, object);
            reportDebugLog(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The try block covers both sends, so an exception in the first skips the debug log.
     */
    public static void reportPhoneOnekeyLoginSuccess(long uid, long duration) {
        try {
            reportMonitorEvent(phoneOnekeyLoginStatusAll, buildStatusObject(0),
                    buildDurationObject(duration), buildUserObject(uid));
            reportDebugLog(buildUserObject(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置/修改密码统计
     */
    //密码设置开始
    public static void reportPasswordSetStart(long userId, String type) {
        // buildDurationObject(0) yields {"duration":0}, because 0 passes the non-negative check.
        // These step events carry a fixed zero duration rather than a measured time.
        JSONObject extraObj = buildUserObject(userId);
        try {
            extraObj.put(LoginMonitor.passwordType, type);
            JSONObject logObj = buildStatusObject(0);
            reportMonitorEvent(passwordSetStart, logObj, buildDurationObject(0), extraObj);
            reportDebugLog(extraObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //密码设置拉取验证码
    public static void reportPasswordSetGetVerifyCode(long userId, String type) {
        // Same shape as reportPasswordSetStart: status 0, zero duration, and the user object with
        // password_type, under its own event name.
        JSONObject extraObj = buildUserObject(userId);
        try {
            extraObj.put(LoginMonitor.passwordType, type);
            JSONObject logObj = buildStatusObject(0);
            reportMonitorEvent(passwordSetGetVerifyCode, logObj, buildDurationObject(0), extraObj);
            reportDebugLog(extraObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //密码设置确认添加密码
    public static void reportPasswordSetSure(long userId, String type) {
        // This is the confirm step of the same password-set flow, with the same payload shape as
        // the two steps above.
        JSONObject extraObj = buildUserObject(userId);
        try {
            extraObj.put(LoginMonitor.passwordType, type);
            JSONObject logObj = buildStatusObject(0);
            reportMonitorEvent(passwordSetSure, logObj, buildDurationObject(0), extraObj);
            reportDebugLog(extraObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 授权登陆passport失败
    public static void reportAuthLoginPassportFailure(int gcode, int errorCode, String errorMsg, String failPath) {
        // The payload is built three times, once per sink, each with its own device id lookup.
        // gcode is the status error_code and errorCode is the payload error_code.
        reportMonitorEvent(authLoginPassportStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, failPath));
        reportMonitorEvent(authLoginPassportStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, failPath));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auth login passport fail code = " + errorCode + "gcode = " + gcode;
        } else {
            tlog = "auth login passport fail code = " + errorCode + "gcode = " + gcode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorLoginWayObject(errorCode, errorMsg, failPath));
    }

    // 授权登陆passport成功
    public static void reportAuthLoginPassportSuccess(long duration, String loginWay) {
        // The event carries device_id and, for a non-null loginWay, login_way. The debug log gets
        // buildUserObject(0), which is user_id 0 with no login_way.
        reportMonitorEvent(authLoginPassportStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildLoginWayObject(loginWay));
        String tlog = "auth login passport success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 手机号登陆passport失败
    public static void reportPhoneLoginPassportFailure(int gcode, int errorCode, String errorMsg, String failPath) {
        // Same structure as the auth passport failure, sent to the phone-login passport pair.
        reportMonitorEvent(phoneLoginPassportStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, failPath));
        reportMonitorEvent(phoneLoginPassportStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, failPath));

        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "phone login passport fail code = " + errorCode + ", gcode = " + gcode;
        } else {
            tlog = "phone login passport fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorLoginWayObject(errorCode, errorMsg, failPath));
    }

    // 手机号登陆passport成功
    public static void reportPhoneLoginPassportSuccess(long duration, String loginWay) {
        // As with the auth passport success, the event payload and the debug payload differ: the
        // debug payload is a placeholder user object with user_id 0.
        reportMonitorEvent(phoneLoginPassportStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildLoginWayObject(loginWay));
        String tlog = "phone login passport success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 自动登陆passport失败
    public static void reportAutoLoginPassportFailure(int errorCode, String errorMsg, long userId, String loginWay) {
        // The events carry user_id and, if non-empty, login_way through buildErrorUserObject. The
        // debug log gets only error_code, error_msg and device_id.
        reportMonitorEvent(autoLoginPassportStatusAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, loginWay));
        reportMonitorEvent(autoLoginPassportStatusError, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, loginWay));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "auto login passport fail code = " + errorCode;
        } else {
            tlog = "auto login passport fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 自动登陆passport成功
    public static void reportAutoLoginPassportSuccess(long duration, long userId) {
        // The event carries the real userId, while the debug log is sent buildUserObject(0), that
        // is user_id 0.
        reportMonitorEvent(autoLoginPassportStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        String tlog = "auto login passport success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 三方绑定失败
    public static void reportBindThirdFailure(int gcode, int errorCode, String errorMsg, long userId) {
        // Passing null as loginWay makes TextUtils.isEmpty true, so the payloads carry user_id but
        // no login_way.
        reportMonitorEvent(bindThirdStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        reportMonitorEvent(bindThirdStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "bind third passport fail code = " + errorCode + ", gcode = " + gcode;
        } else {
            tlog = "bind third passport fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 三方绑定成功
    public static void reportBindThirdSuccess(long duration, long userId) {
        // Shares bindThirdStatusAll with monitorBindSuccess. This variant's payload has no
        // bind_way.
        reportMonitorEvent(bindThirdStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        String tlog = "bind third passport success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 三方解绑失败
    public static void reportUnbindThirdFailure(int gcode, int errorCode, String errorMsg, long userId) {
        // Same structure as the third-party bind failure, sent to the unbind event pair.
        reportMonitorEvent(unbindThirdStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        reportMonitorEvent(unbindThirdStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "unbind third passport fail code = " + errorCode + ", gcode = " + gcode;
        } else {
            tlog = "unbind third passport fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 三方解绑成功
    public static void reportUnbindThirdSuccess(long duration, long userId) {
        // Success sends the real userId to the monitor and user_id 0 to the debug log.
        reportMonitorEvent(unbindThirdStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        String tlog = "unbind third passport success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 游客绑定手机号失败
    public static void reportPhoneBindVisitorFailure(int gcode, int errorCode, String errorMsg) {
        // Without a user id parameter, the payload carries only the error fields and device_id.
        reportMonitorEvent(phoneBindVisitorStatusAll, buildStatusErrorObject(1, gcode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        reportMonitorEvent(phoneBindVisitorStatusError, buildStatusErrorObject(1, gcode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "phone bind visitor passport fail code = " + errorCode + ", gcode = " + gcode;
        } else {
            tlog = "phone bind visitor passport fail code = " + errorCode + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 游客绑定手机号成功
    public static void reportPhoneBindVisitorSuccess(long duration) {
        // Both the event and the debug log carry user_id 0, since no user id is passed in.
        reportMonitorEvent(phoneBindVisitorStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(0));
        String tlog = "phone bind visitor success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 通过token获取手机号失败
    public static void reportPhoneOnekeyGetMobileFailure(int errorCode, String errorMsg) {
        // errorCode is both the status error_code and the payload code. An empty errorMsg only
        // shortens the log line.
        reportMonitorEvent(phoneOnekeyGetMobileStatusAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        reportMonitorEvent(phoneOnekeyGetMobileStatusError, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "phone onekey fail code = " + errorCode;
        } else {
            tlog = "phone onekey fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 通过token获取手机号成功
    public static void reportPhoneOnekeyGetMobileSuccess(long duration) {
        // Like the other id-less successes, it reports user_id 0 alongside device_id.
        reportMonitorEvent(phoneOnekeyGetMobileStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(0));
        String tlog = "phone onekey success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 强制踢下线失败
    public static void reportLogoutDeviceFailure(int errorCode, String errorMsg, long userId) {
        // Adds the user id to both events through buildErrorUserObject with a null login way. The
        // debug payload omits user_id.
        reportMonitorEvent(logoutDeviceStatusAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        reportMonitorEvent(logoutDeviceStatusError, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "logout Device fail code = " + errorCode;
        } else {
            tlog = "logout Device fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 强制踢下线成功
    public static void reportLogoutDeviceSuccess(long duration, long userId) {
        // The event gets the caller's userId, and the debug log gets user_id 0.
        reportMonitorEvent(logoutDeviceStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        String tlog = "logout Device success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 忘记密码失败
    public static void reportForgetPasswordFailure(int errorCode, String errorMsg) {
        // The payload is rebuilt for each sink. The log line reports the code and, when present,
        // the message.
        reportMonitorEvent(forgetPasswordStatusAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        reportMonitorEvent(forgetPasswordStatusError, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "reset password fail code = " + errorCode;
        } else {
            tlog = "reset password fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 忘记密码成功
    public static void reportForgetPasswordSuccess(long duration) {
        // Sends the _all event with user_id 0, because the reset flow passes no user id here.
        reportMonitorEvent(forgetPasswordStatusAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(0));
        String tlog = "reset password success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // type1检测抖音是否可以一键登陆
    public static void reportCheckDyCanOnekeySuccess(long duration, boolean canAwemeQuickLogin) {
        // The boolean is stored under the literal key canAwemeQuickLogin, unlike the snake_case
        // constants elsewhere. A JSONException only drops that key and the event is still sent.
        JSONObject userobj = buildUserObject(0);
        try {
            userobj.put("canAwemeQuickLogin", canAwemeQuickLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(checkDyCanOnekeyAll, buildStatusObject(0),
                buildDurationObject(duration), userobj);
        String tlog = "check dy can onekey success duration = " + duration+",canAwemeQuickLogin:"+canAwemeQuickLogin;
        Timber.tag(gsdkLoginTag).d(tlog);
        // The debug log receives a separate user object without the canAwemeQuickLogin flag.
        reportDebugLog(buildUserObject(0));
    }

    // type1检测抖音是否可以一键登陆失败
    public static void reportCheckDyCanOnekeyFailure(int errorCode, String errorMsg) {
        // The log line always includes the message text, even when it is empty or null.
        reportMonitorEvent(checkDyCanOnekeyAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        reportMonitorEvent(checkDyCanOnekeyError, buildStatusErrorObject(1, errorCode),
                null, buildErrorObject(errorCode, errorMsg, ""));
        String tlog = "check dy can onekey fail errorCode = " + errorCode+", errorMsg:"+errorMsg;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 注销失败
    public static void reportAccountLogoffFailure(int errorCode, String errorMsg, long userId) {
        // Same shape as the logout-device failure: user_id goes into both event payloads but not
        // into the debug payload.
        reportMonitorEvent(accountLogoffAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        reportMonitorEvent(accountLogoffError, buildStatusErrorObject(1, errorCode),
                null, buildErrorUserObject(errorCode, errorMsg, userId, null));
        String tlog;
        if (TextUtils.isEmpty(errorMsg)) {
            tlog = "account logoff fail code = " + errorCode;
        } else {
            tlog = "account logoff fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 注销成功
    public static void reportAccountLogoffSuccess(long duration, long userId) {
        // Success sends the real userId to the monitor and user_id 0 to the debug log.
        reportMonitorEvent(accountLogoffAll, buildStatusObject(0),
                buildDurationObject(duration), buildUserObject(userId));
        String tlog = "account logoff success duration = " + duration;
        Timber.tag(gsdkLoginTag).d(tlog);
        reportDebugLog(buildUserObject(0));
    }

    // 重置游客失败
    public static void reportReleaseGuestFailure(int errorCode, String errorMsg) {
        // Sends the _error event before the _all event. Passing "" as the login-way argument means
        // buildErrorLoginWayObject adds no login_way.
        reportMonitorEvent(releaseGuestError, buildStatusErrorObject(1, errorCode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, ""));
        reportMonitorEvent(releaseGuestAll, buildStatusErrorObject(1, errorCode),
                null, buildErrorLoginWayObject(errorCode, errorMsg, ""));
        reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
    }

    // 重置游客成功
    public static void reportReleaseGuestSuccess() {
        // Its status object is {"status":0,"error_code":0}, because it uses
        // buildStatusErrorObject(0, 0), and it passes null as the duration. The payload reuses the
        // error builder with code 0 and the message "success".
        reportMonitorEvent(releaseGuestAll, buildStatusErrorObject(0, 0),
                null, buildErrorLoginWayObject(0, "success", ""));
        reportDebugLog(buildErrorObject(0, "success", ""));
    }

    /**
     * 检测是否开启好友链权限成功
     */
    public static void reportCheckOpenFriendChainPermissionSuccess(long duration,final int platformId, final boolean hasPermission){
     // Builds the payload inline, so it holds device_id, platform_id and has_permission but no
     // user_id. Any exception in the try block is logged under the tag gsdk, and the remaining
     // steps are skipped.
     try {
         JSONObject extra = new JSONObject();
         extra.put(deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
         extra.put(LoginMonitor.platformId,platformId);
         extra.put(LoginMonitor.hasPermission, hasPermission);
         reportMonitorEvent(checkOpenFriendChainPermissionAll, buildStatusObject(0),
                 buildDurationObject(duration), extra);
         reportDebugLog(buildUserObject(0));
     }catch (Exception e){
         Timber.tag("gsdk").e(e);
     }
    }

    /**
     * 检测是否开启好友链权限失败
     */
    public static void reportCheckOpenFriendChainPermissionFailure(final int platformId, int errorCode, String errorMsg){
        // Sends the _error event before the _all event, both carrying error_code in the status
        // object and again in the payload.
        try {
            JSONObject extra = new JSONObject();
            extra.put(LoginMonitor.errorCode,errorCode);
            extra.put(LoginMonitor.errorMsg, errorMsg);
            extra.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            extra.put(LoginMonitor.platformId,platformId);

            reportMonitorEvent(checkOpenFriendChainPermissionError, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportMonitorEvent(checkOpenFriendChainPermissionAll, buildStatusErrorObject(1, errorCode),
                    null, extra);
            // The debug log gets a fresh error object rather than the platform-tagged extra sent
            // to the monitor.
            reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * The payload holds only device_id. The event gets the caller's duration with status 0.
     */
    public static void reportEmailLoginSuccess(long duration){
        try {
            JSONObject extra = new JSONObject();
            extra.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            reportMonitorEvent(emailLoginAll, buildStatusObject(0),
                    buildDurationObject(duration), extra);
            reportDebugLog(buildUserObject(0));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }


    /**
     * The parameter passportFail shadows the constant of the same name. So the caller's string,
     * not "passport_fail", becomes fail_path, and an empty one leaves it out.
     */
    public static void reportEmailLoginFailure(int errorCode, String errorMsg, String passportFail){
        try {
            JSONObject extra = buildErrorObject(errorCode, errorMsg, passportFail);
            reportMonitorEvent(emailLoginAll, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportMonitorEvent(emailLoginError, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }
    /**
     * type is stored under the literal key "type" next to device_id. The same key is used by the
     * send-code failure and the set-password reporters.
     */
    public static void reportEmailSendCodeSuccess( long duration,int type){
        try {
            JSONObject extra = new JSONObject();
            extra.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            extra.put("type",type);
            reportMonitorEvent(emailSendCodeAll, buildStatusObject(0),
                    buildDurationObject(duration), extra);
            reportDebugLog(buildUserObject(0));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * Here fail_path is the constant value of LoginMonitor.passportFail, because no parameter
     * shadows that name.
     */
    public static void reportEmailSendCodeFailure(int errorCode, String errorMsg, int type){
        try {
            JSONObject extra = buildErrorObject(errorCode, errorMsg, LoginMonitor.passportFail);
            extra.put("type",type);
            reportMonitorEvent(emailSendCodeAll, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportMonitorEvent(emailSendCodeError, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }
    /**
     * Same shape as the send-code success, sent to the set-password _all event.
     */
    public static void reportEmailSetPasswordSuccess(long duration,int type){
        try {
            JSONObject extra = new JSONObject();
            extra.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            extra.put("type",type);
            reportMonitorEvent(emailSetPasswordAll, buildStatusObject(0),
                    buildDurationObject(duration), extra);
            reportDebugLog(buildUserObject(0));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }
    /**
     * Sends the _error event before the _all event. fail_path is the passportFail constant, and
     * type is added as an int.
     */
    public static void reportEmailSetPasswordFailure(int errorCode, String errorMsg, int type){
        try {
            JSONObject extra = buildErrorObject(errorCode, errorMsg, LoginMonitor.passportFail);
            extra.put("type",type);
            reportMonitorEvent(emailSetPasswordError, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportMonitorEvent(emailSetPasswordAll, buildStatusErrorObject(1, errorCode),
                    null, extra);
            reportDebugLog(buildErrorObject(errorCode, errorMsg, ""));
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * With a null login way, buildLoginWayObject skips login_way, so both payloads hold only
     * device_id.
     */
    public static void reportLogoutTokenExpiredSuccess(long duration) {
        reportMonitorEvent(logoutTokenExpiredAll, buildStatusObject(0),
                buildDurationObject(duration), buildLoginWayObject((String)null));
        Timber.tag(gsdkLoginTag).d("logoutTokenExpiredSuccessMonitor success");
        reportDebugLog(buildLoginWayObject((String)null));
    }

    /**
     * One errorObj without fail_path is shared by both events and the debug log, and the log line
     * is formatted with Timber's %s arguments.
     */
    public static void reportLogoutTokenExpiredFailure(int errorCode, String errorMsg) {
        JSONObject errorObj = buildErrorObject(errorCode, errorMsg, "");
        reportMonitorEvent(logoutTokenExpiredAll, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        reportMonitorEvent(logoutTokenExpiredError, buildStatusErrorObject(1, errorCode),
                null, errorObj);
        Timber.tag(gsdkLoginTag).d("logoutTokenExpiredSuccessMonitor fail, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
        reportDebugLog(errorObj);
    }

    /**
     * These are compile-time constants, so the reporters above that read them see their values
     * regardless of where they are declared.
     */
    public static final String logoutTokenExpiredError = "logout_token_expired_error";
    public static final String logoutTokenExpiredAll = "logout_token_expired_all";

    /**
     * Timber tag for the debug lines in this class. The friend-chain and email reporters log
     * exceptions under the literal tag gsdk instead.
     */
    private static final String gsdkLoginTag = "gsdk_login";
    /**
     * reportDebugLog passes this tag to both common-log sinks.
     */
    private static final String gameDebugMonitorTag = "game_debug_monitor";



    /**
     * Success status only; this object carries no error_code.
     */
    // 游客绑定第二步耗时
    public static void monitorBindVisitorDuration(long duration) {
        // Passes null as the payload, so reportMonitorEvent's put removes the extra key and the
        // event carries an empty extra object. No debug log is sent.
        reportMonitorEvent(authVisitorBindAll, buildStatusObject(0), buildDurationObject(duration), null);
    }

    // 游客绑定第二步失败
    public static void monitorBindVisitorError(int gcode, int errorCode, String errorMsg) {
        // Sends only the _error event, not authVisitorBindAll, with gcode in the status object and
        // errorCode in the payload.
        JSONObject object = buildErrorObject(errorCode, errorMsg, "");
        reportMonitorEvent(authVisitorBindError, buildStatusErrorObject(1, gcode), null, object);
        reportDebugLog(object);
    }

    // 切换帐号成功
    public static void monitorSwitchAccountSuccess(long duration, long userId) {
        // A single switchLogin event, with status 0 and the user object, is sent. The same object
        // also goes to the debug log.
        JSONObject object = buildUserObject(userId);
        reportMonitorEvent(switchLogin, buildStatusObject(0), buildDurationObject(duration), object);
        reportDebugLog(object);
    }

    // 切换帐号失败
    public static void monitorSwitchAccountFail(int errorCode, String errorMsg, long userId, String failPath) {
        // The literal "user_id" equals LoginMonitor.userId. A JSONException skips only this key,
        // and the event is still sent.
        JSONObject object = buildErrorObject(errorCode, errorMsg, failPath);
        try {
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(switchLogin, buildStatusErrorObject(1, errorCode), null, object);
        reportDebugLog(object);
    }

    // 绑定三方帐号成功
    public static void monitorBindSuccess(long userId, String bindWay, long duration) {
        // Shares bindThirdStatusAll with reportBindThirdSuccess but adds bind_way. A failed put
        // leaves the user object without it and still reports.
        final JSONObject object = buildUserObject(userId);
        try {
            object.put(LoginMonitor.bindWay, bindWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(bindThirdStatusAll, buildStatusObject(0), buildDurationObject(duration), object);
        reportDebugLog(object);
    }

    /**
     * Example: buildStatusObject(0) gives {"status":0}. On a JSONException the empty object is
     * returned, never null.
     */
    public static JSONObject buildStatusObject(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.status, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Example: (1, 2001) gives {"status":1,"error_code":2001}. Callers pass either the raw error
     * code or a separate gcode as the second argument.
     */
    public static JSONObject buildStatusErrorObject(int status, int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.status, status);
            jsonObject.put(LoginMonitor.errorCode, errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keys are added in the order error_code, error_msg, device_id, fail_path. Any exception stops
     * there, so a failing device-id lookup drops device_id and fail_path but keeps the first two.
     * A null errorMsg leaves error_msg out.
     */
    public static JSONObject buildErrorObject(int errorCode, String errorMsg, String failPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.errorCode, errorCode);
            jsonObject.put(LoginMonitor.errorMsg, errorMsg);
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(LoginMonitor.failPath, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same layout as buildErrorObject, but the optional third value is stored under login_way
     * instead of fail_path. An empty or null value leaves it out.
     */
    public static JSONObject buildErrorLoginWayObject(int errorCode, String errorMsg, String loginWay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.errorCode, errorCode);
            jsonObject.put(LoginMonitor.errorMsg, errorMsg);
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(loginWay)) {
                jsonObject.put(LoginMonitor.loginWay, loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * user_id is always written after device_id. login_way is added only for a non-empty value, so
     * the callers passing null get no login_way.
     */
    public static JSONObject buildErrorUserObject(int errorCode, String errorMsg, long userId, String loginWay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.errorCode, errorCode);
            jsonObject.put(LoginMonitor.errorMsg, errorMsg);
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put(LoginMonitor.userId, userId);
            if (!TextUtils.isEmpty(loginWay)) {
                jsonObject.put(LoginMonitor.loginWay, loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Takes a String error code, so error_code becomes a JSON string here, while buildErrorObject
     * stores an int. Consumers may see both types under the same key.
     */
    private static JSONObject buildErrorPathObject(String errorCode, String errorMsg, String failPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.errorCode, errorCode);
            jsonObject.put(LoginMonitor.errorMsg, errorMsg);
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(LoginMonitor.failPath, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds detail_error_code and detail_error_msg between error_msg and device_id. Null detail
     * values remove those keys through put.
     */
    private static JSONObject buildDetailErrorObject(String errorCode, String errorMsg,
                                                     String detailErrorCode, String detailErrorMsg,
                                                     String failPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.errorCode, errorCode);
            jsonObject.put(LoginMonitor.errorMsg, errorMsg);
            jsonObject.put(LoginMonitor.detailErrorCode, detailErrorCode);
            jsonObject.put(LoginMonitor.detailErrorMsg, detailErrorMsg);
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(LoginMonitor.failPath, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * device_id is put before user_id, so if the lookup throws, the result is an empty object.
     * Example: buildUserObject(0) gives {device_id, "user_id":0}, which many success reporters
     * send as their debug payload.
     */
    public static JSONObject buildUserObject(long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put(LoginMonitor.userId, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 登录方式
    public static JSONObject buildLoginWayObject(String loginWay) {
        // Checks only for null, not for emptiness, so an empty loginWay is stored as "". The error
        // builders' TextUtils checks would drop it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (loginWay != null) {
                jsonObject.put(LoginMonitor.loginWay, loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 登录方式
    private static JSONObject buildUserLoginWayObject(Long userId, String loginWay) {
        // Writes user_id and login_way unconditionally. A null for either removes that key,
        // because put drops null values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LoginMonitor.deviceId, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put(LoginMonitor.userId, userId);
            jsonObject.put(LoginMonitor.loginWay, loginWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The value is stored unchanged as duration, and nothing here reads a clock. A negative value
     * such as -1 yields an empty object, while 0 yields {"duration":0}.
     */
    public static JSONObject buildDurationObject(long startTick) {
        JSONObject jsonObject = new JSONObject();
        if (startTick >= 0) {
            try {
                jsonObject.put(LoginMonitor.duration, startTick);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Wraps the payload as {"extra": userObjectInfo} and sends the same eventName, status object
     * (named error), duration object and wrapper to two sinks in turn. Example:
     * monitorBindVisitorDuration(120) sends {"status":0}, {"duration":120} and an empty extra.
     */
    public static void reportMonitorEvent(String eventName, JSONObject error, JSONObject duration, JSONObject userObjectInfo) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(LoginMonitor.extra, userObjectInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.framwork.core.monitor.d.monitorEvent(eventName, error, duration, extra);
        // The service is looked up through ModuleManager on every call; this class caches nothing.
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(eventName, error, duration, extra);

    }

    /**
     * Sends the payload without the extra wrapper that reportMonitorEvent adds. It goes under
     * game_debug_monitor first to IMainInternalService, then to ISdkMonitorLogService.
     */
    public static void reportDebugLog(JSONObject userObjectInfo) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog(LoginMonitor.gameDebugMonitorTag, userObjectInfo);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(LoginMonitor.gameDebugMonitorTag, userObjectInfo);
    }


}
