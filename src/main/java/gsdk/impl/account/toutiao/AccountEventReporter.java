/*
 * Builds analytics events for the account module's login, binding, verification, real-name,
 * user-center, switch-account and age-gate flows, and passes each one to
 * IMainInternalService.sendLog under a fixed event name. Each public method creates a new
 * JSONObject, fills it from its arguments and from values read from IGameSdkConfigService at call
 * time (login id, UI flag, login way, login type), then sends it. No field holds changing state;
 * only string and int constants are shared. Login-fail events also go through putNetworkInfo,
 * which adds VPN, proxy, connection-type and throwable-derived error details. Several login-page
 * and one-click events add a cellular label from getNetworkType. Build failures are printed or
 * logged through Timber, and in several methods the send sits after the try, so a partly built
 * payload is still sent.
 */
package gsdk.impl.account.toutiao;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.Constants;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * All members are static and the class keeps no instance or mutable state. Callers use it without
 * creating an object, and every call reads config values fresh through ModuleManager, so a payload
 * reflects the login id and UI flag current at the moment of the call.
 */
public class AccountEventReporter {

    /**
     * Public string constants serve as event names or parameter values. The methods below send the
     * exact literal held in each constant, so changing a value here changes the name passed to
     * sendLog for every method that uses it.
     */
    public static final String MESSAGE_EVENT = "message";
    public static final String PASSWORD = "password";
    public static final String SERVICE_PROTOCOL = "service_protocol";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String USER_PROTOCOL = "user_protocol";
    public static final String SET_PASSWORD = "set_password";
    public static final String RISK_CONTROL = "risk_control";
    public static final String ACTIVATION_CODE = "activation_code";
    public static final String USER_PROTOCOL_PRIVACY_POLICY = "user_protocol_privacy_policy";

    /**
     * The policy-agreement names are sent by logLoginPolicyAgreementClick (with is_select) and
     * logLoginPolicyAgreementToast (with a mapped login way). The three one-click names that
     * follow back the one-click request, fail and success loggers, which all carry test_mark,
     * login_id and ui_flag.
     */
    public static final String LOGIN_POLICY_AGREEMENT_CLICK = "login_policy_agreement_click";
    public static final String LOGIN_POLICY_AGREEMENT_TOAST = "login_policy_agreement_toast";
    public static final String DOUYIN_ONE_CLICK_REQUEST = "douyin_one_click_request";
    public static final String DOUYIN_ONE_CLICK_FAIL = "douyin_one_click_fail";
    public static final String DOUYIN_ONE_CLICK_SUCCESS = "douyin_one_click_success";

    /**
     * The first three binding names are sent by logAccountBinding, logAccountForciblyBinding and
     * logAccountUntie. The binding-change trio is sent by the logAccountBindingChange Show,
     * Confirm and Cancel methods, each carrying lowercased current and destination account types.
     */
    public static final String ACCOUNT_BINDING = "account_binding";
    public static final String ACCOUNT_FORCIBLY_BINDING = "account_forcibly_binding";
    public static final String ACCOUNT_UNTIE = "account_untie";
    public static final String QUOTE_ACCOUNT_READ = "quote_account_read";
    public static final String ACCOUNT_BINDING_CHANGE_SHOW = "account_binding_change_show";
    public static final String ACCOUNT_BINDING_CHANGE_CONFIRM = "ccount_binding_change_confirm";
    public static final String ACCOUNT_BINDING_CHANGE_CANCEL = "account_binding_change_cancel";

    /**
     * Sent by logAccountStatus, logCheckMobileOneClick, logGuestContinue and logCheckMobilePwdRes
     * respectively. Each payload carries login_id and ui_flag read from config.
     */
    public static final String BSDK_ACCOUNT_STATUS = "bsdk_account_status";
    public static final String BSDK_CHECK_MOBILE_ONE_CLICK = "bsdk_check_mobile_one_click";
    public static final String BSDK_GUEST_CONTINUE = "bsdk_guest_continue";
    public static final String BSDK_GUEST_PASSPORT_LOGIN_RES = "bsdk_guest_passport_login_res";
    public static final String BSDK_CHECK_MOBILE_PWD_RES = "bsdk_check_mobile_pwd_res";

    public static final String FOLD = "fold";
    /**
     * Sent by logAccountAdmin3PartyBindClick, which places the caller's type string under the
     * 3rd_party_account_type key.
     */
    public static final String ACCOUNT_ADMIN_3PARTY_BIND_CLICK = "account_admin_3party_bind_click";

    /**
     * The old-number and new-number groups mirror each other: show, SMS-send click, SMS-send
     * result, countdown end, confirm click and confirm result. Each step has its own log method
     * below, and only the result steps carry parameters.
     */
    public static final String BIND_VERIFY_OLD_NUM_SHOW = "bind_verify_old_num_show";
    public static final String BIND_VERIFY_OLD_NUM_SMSSEND_CLICK = "bind_verify_old_num_SMSsend_click";
    public static final String BIND_VERIFY_OLD_NUM_SMSSEND_RESULT = "bind_verify_old_num_SMSsend_result";
    public static final String BIND_VERIFY_OLD_NUM_SMSSEND_COUNTDOWN_OVER = "bind_verify_old_num_SMSsend_countdown_over";
    public static final String BIND_VERIFY_OLD_NUM_CONFIRM_CLICK = "bind_verify_old_num_confirm_click";
    public static final String BIND_VERIFY_OLD_NUM_CONFIRM_RESULT = "bind_verify_old_num_confirm_result";

    public static final String BIND_VERIFY_NEW_NUM_SHOW = "bind_verify_new_num_show";
    public static final String BIND_VERIFY_NEW_NUM_SMSSEND_CLICK = "bind_verify_new_num_SMSsend_click";
    public static final String BIND_VERIFY_NEW_NUM_SMSSEND_RESULT = "bind_verify_new_num_SMSsend_result";
    public static final String BIND_VERIFY_NEW_NUM_SMSSEND_COUNTDOWN_OVER = "bind_verify_new_num_SMSsend_countdown_over";
    public static final String BIND_VERIFY_NEW_NUM_CONFIRM_CLICK = "bind_verify_new_num_confirm_click";
    public static final String BIND_VERIFY_NEW_NUM_CONFIRM_RESULT = "bind_verify_new_num_confirm_result";

    /**
     * The password-set names follow the same six steps as the bind-verify groups above and use the
     * same empty-payload and result layouts.
     */
    public static final String PASSWORD_SET_SHOW = "password_set_show";
    public static final String PASSWORD_SET_SMSSEND_CLICK = "password_set_SMSsend_click";
    public static final String PASSWORD_SET_SMSSEND_RESULT = "password_set_SMSsend_result";
    public static final String PASSWORD_SET_SMSSEND_COUNTDOWN_OVER = "password_set_SMSsend_countdown_over";
    public static final String PASSWORD_SET_CONFIRM_CLICK = "password_set_confirm_click";
    public static final String PASSWORD_SET_CONFIRM_RESULT = "password_set_confirm_result";

    /**
     * Of the third-party names, only the bind result carries parameters (built by
     * log3PartyBindResult). The show, cancel and unbind events are sent with empty objects.
     */
    public static final String THIRD_PARTY_BIND_PHONE_SHOW = "3party_bind_phone_show";
    public static final String THIRD_PARTY_BIND_RESULT = "3party_bind_result";
    public static final String THIRD_PARTY_UNBIND_AUTH_SHOW = "3party_unbind_auth_show";
    public static final String THIRD_PARTY_UNBIND_AUTH_SHOW_CANCEL = "3party_unbind_auth_show_cancel";
    public static final String THIRD_PARTY_UNBIND_AUTH_SHOW_UNBIND = "3party_unbind_auth_show_unbind";

    public static final String SDK = "sdk";
    public static final String PORT = "port";
    /**
     * Most of these _res names go through logSimpleResult or a builder that turns an empty error
     * code into "0". The send-code result is the exception: it takes an int and stringifies it
     * without any default.
     */
    public static final String BSDK_PWD_LOGIN_RES = "bsdk_pwd_login_res";
    public static final String BSDK_SEND_CODE_RES = "bsdk_send_code_res";
    public static final String BSDK_MOBILE_PASSPORT_LOGIN_RES = "bsdk_mobile_passport_login_res";
    public static final String BSDK_AUTHORIZED_PASSPORT_LOGIN_RES = "bsdk_authorized_passport_login_res";
    public static final String BSDK_LOGIN_RES = "bsdk_login_res";
    public static final String BSDK_CHECK_DOUYIN_ONE_CLICK_RES = "bsdk_check_douyin_one_click_res";
    /**
     * These values begin with "bask", so logBaskMobileOneClickRequestStart and
     * logBsdkMobileOneClickRequestStart produce two distinct event names, even though both carry
     * login_id, ui_flag and MONET.
     */
    public static final String BASK_MOBILE_ONE_CLICK_REQUEST_START = "bask_mobile_one_click_request_start";
    public static final String BASK_MOBILE_ONE_CLICK_REQUEST_END = "bask_mobile_one_click_request_end";

    /**
     * Sent by logCheckPhoneNumberSegment, with status as 1 or 0 and the caller's duration.
     */
    public static final String CHECK_PHONE_NUMBER_SEGMENT = "check_phone_number_segment";

    /**
     * Binding-management events, each with a matching log method below. Most of them carry
     * account_type as the name LoginTypeMapper gives the int account type. The manage-card show
     * and close events carry an empty object instead.
     */
    public static final String ACCOUNT_BINDING_MANAGE_CARD_SHOW = "account_binding_manage_card_show";
    public static final String ACCOUNT_BINDING_MANAGE_CARD_CLOSE = "account_binding_manage_card_close";
    public static final String ACCOUNT_BINDING_BIND_CLICK = "account_binding_bind_click";
    public static final String ACCOUNT_BINDING_BIND_RESULT = "account_binding_bind_result";
    public static final String ACCOUNT_BINDING_UNBIND_CARD_SHOW = "account_binding_unbind_card_show";
    public static final String ACCOUNT_BINDING_UNBIND_CANCEL_CLICK = "account_binding_unbind_cancel_click";
    public static final String ACCOUNT_BINDING_UNBIND_CONFIRM_CLICK = "account_binding_unbind_confirm_click";
    public static final String ACCOUNT_BINDING_UNBIND_RESULT = "account_binding_unbind_result";
    public static final String ACCOUNT_BINDING_RESERVE_SHOW = "account_binding_reserve_show";
    public static final String ACCOUNT_BINDING_KNOWN_CLICK = "account_binding_known_click";
    public static final String ACCOUNT_BINDING_CONFLICT_SHOW = "account_binding_conflict_show";
    public static final String ACCOUNT_BINDING_CONFLICT_CANCEL_CLICK = "account_binding_conflict_cancel_click";
    public static final String ACCOUNT_BINDING_CONFLICT_CONFIRM_CLICK = "account_binding_conflict_confirm_click";

    /**
     * Account-admin events. The password-set alert stores error_code as a string built by
     * concatenating the int with "".
     */
    public static final String ACCOUNT_ADMIN_SHOW = "account_admin_show";
    public static final String ACCOUNT_ADMIN_BIND_CLICK = "account_admin_bind_click";
    public static final String ACCOUNT_ADMIN_PASSWORD_SET_CLICK = "account_admin_password_set_click";
    public static final String ACCOUNT_ADMIN_PASSWORD_SET_ALERT = "account_admin_password_set_alert";

    public static final String EXPOSE = "expose";

    /**
     * The first three age-gate names carry status 1 or 0 from a boolean. The two not-required
     * names carry an empty payload.
     */
    public static final String AGE_GATE_IS_PASSED = "age_gate_is_passed";
    public static final String AGE_GATE_IS_IN_CD = "age_gate_is_in_cd";
    public static final String AGE_GATE_IS_REQUIRED = "age_gate_is_required";
    public static final String AGE_GATE_NOT_REQUIRED_SHOW = "age_gate_not_required_show";
    public static final String AGE_GATE_NOT_REQUIRED_QUIT = "age_gate_not_required_quit";

    /**
     * The input-start events carry login_id and ui_flag from config. Only the verification-code
     * one adds input_type, fixed at 0.
     */
    public static final String INPUT_PHONE_NUMBER_START = "input_phone_number_start";
    public static final String INPUT_VERIFICATION_CODE_START = "input_verification_code_start";
    public static final String INPUT_PASSWORD_START = "input_password_start";

    public static final String BACK = "back";
    public static final String QUIT = "quit";
    public static final String ANDROID_SYSTEM_BACK = "android_system_back";
    public static final String PHONE_LOGIN = "phone_login";

    public static final String USER_CENTER_BIND_CHANGE = "user_center_bind_change";
    public static final String USER_CENTER_PASSWORD_CHANGE = "user_center_password_change";
    public static final String USER_CENTER_BINDED_PHONE_VERIFY = "user_center_binded_phone_verify";
    public static final String USER_CENTER_KICK_RISK_CONTROL = "user_center_kick_risk_control";
    public static final String FORGOT_PASSWORD = "forgot_password";
    public static final String USER_DEL_RISK_CONTROL = "user_del_risk_control";

    /**
     * The switch-account events are sent with ui_flag fixed at 1 rather than read from config. The
     * check result adds login_status and the logout result adds success and error fields.
     */
    public static final String SWITCHACC_BEGIN = "switchacc_begin";
    public static final String SWITCHACC_CHECK_RES = "switchacc_check_res";
    public static final String SWITCHACC_LOGOUT_CURRENT_RES = "switchacc_logout_current_res";
    /**
     * reset_call goes out with an empty object. reset_result carries is_success, error_code and
     * error_msg, plus reset_type only when the error code is 0.
     */
    public static final String RESET_CALL = "reset_call";
    public static final String RESET_RESULT = "reset_result";
    public static final String ACCOUNT_CREATE_PASSWORD = "account_create_password";
    public static final String ACCOUNT_CREATE_PASSWORD_RES = "account_create_password_res";
    public static final String ACCOUNT_MODIFY_PASSWORD = "account_modify_password";
    public static final String ACCOUNT_ADMIN = "account_admin";
    public static final String VERIFY_OLD_NUM = "verify_old_num";
    public static final String BIND = "bind";
    public static final String UNBIND = "unbind";
    public static final String AUTH_MANAGER = "auth_manager";
    /**
     * ACTION holds the value of BIND or UNBIND in logAccountBindingBindClick. ACCOUNT_TYPE is the
     * key for the account type across the binding and binding-change events.
     */
    public static final String ACTION = "action";
    public static final String ACCOUNT_TYPE = "account_type";

    /**
     * The values written under these two keys are "1" for success and "2" for failure, not the 1/0
     * used by the is_success key elsewhere.
     */
    public static final String BIND_RESULT = "bind_result";
    public static final String UNBIND_RESULT = "unbind_result";
    /**
     * Login-management and unauthorize events. The confirm-card show and the cancel click are sent
     * with null params; the others carry the device name, last login time and, for the result,
     * success and error fields.
     */
    public static final String LOGIN_MANAGE_CARD_SHOW = "login_manage_card_show";
    public static final String UNAUTH_CLICK = "unauth_click";
    public static final String UNAUTH_CONFIRM_CARD_SHOW = "unauth_confirm_card_show";
    public static final String UNAUTH_CONFIRM_CLICK = "unauth_confirm_click";
    public static final String UNAUTH_CANCEL_CLICK = "unauth_cancel_click";
    public static final String UNAUTH_RESULT = "unauth_result";
    public static final String USERCENTER_CARD_SHOW = "usercenter_card_show";
    /**
     * Private key for the card name in the card close and back events, which also carry page_type
     * fixed at 1.
     */
    private static final String CARD = "card";
    public static final String CARD_CLOSE_CLICK = "card_close_click";
    public static final String CARD_BACK_CLICK = "card_back_click";

    /**
     * Each public click event name is paired with a private position string.
     * logUserCenterButtonByPosition switches on the position a caller passes and sends the click
     * event name that matches it.
     */
    public static final String USERCENTER_ACCOUNT_SWITCH_CLICK = "usercenter_account_switch_click";
    private static final String ACCOUNT_SWITCH_ACCOUNT = "account_switch_account";
    public static final String USERCENTER_ACCOUNT_MANAGE_CLICK = "usercenter_account_manage_click";
    private static final String ACCOUNT_MANAGEMENT_POS = "account_management_pos";
    public static final String USERCENTER_LOGIN_MANAGE_CLICK = "usercenter_login_manage_click";
    private static final String LOGIN_MANAGEMENT_POS = "login_management_pos";
    public static final String USERCENTER_REAL_NAME_VERIFY_CLICK = "usercenter_real_name_verify_click";
    private static final String REALNAME_VERIFY_POS = "realname_verify_pos";
    public static final String USERCENTER_AGREE_ARTICLE_CLICK = "usercenter_agree_article_click";
    private static final String USER_AGREE_AND_PRIVATE_POS = "user_agree_and_private_pos";
    public static final String USERCENTER_ACCOUNT_SECURITY_CLICK = "usercenter_account_security_click";
    private static final String ACCOUNT_SECURITY = "account_security";
    public static final String USERCENTER_ACCOUNT_LOGOUT_CLICK = "usercenter_account_logout_click";
    private static final String LOGOUT_POS = "logout_pos";
    public static final String USERCENTER_ACCOUNT_LOGOUT_RESULT = "usercenter_account_logout_result";
    /**
     * Shared key whose value type varies by event. For example, logLoginFailCode and
     * logBsdkRegisterFail store an int, while logRealNameVerifyFail and the GSDKError builders
     * store a string.
     */
    public static final String ERROR_CODE = "error_code";
    /**
     * Built by logUserCenterButtonClickDetailed and logUserCenterPageview. Both look up page_id
     * from Constants.getPageMap() by page name and stamp the current time.
     */
    public static final String USERCENTER_BUTTON_CLICK = "usercenter_button_click";
    public static final String USERCENTER_PAGEVIEW = "usercenter_pageview";
    /**
     * The accupd and accadm names are sent by the logAccUpd and logAccAdm methods. Each of those
     * payloads carries a timestamp from System.currentTimeMillis() taken when the event is built.
     */
    public static final String USERCENTER_ACCUPD_GET_VERIFICATION = "usercenter_accupd_get_verification";
    public static final String USERCENTER_ACCUPD_GET_VERIFICATION_SUCCESS = "usercenter_accupd_get_verification_success";
    public static final String USERCENTER_ACCUPD_GET_VERIFICATION_FAIL = "usercenter_accupd_get_verification_fail";
    public static final String USERCENTER_ACCUPD_INPUT_VERIFICATION = "usercenter_accupd_input_verification";
    public static final String USERCENTER_ACCUPD_CLICK_COMFIRM = "usercenter_accupd_click_comfirm";
    public static final String USERCENTER_ACCUPD_BIND_START = "usercenter_accupd_bind_start";
    public static final String USERCENTER_ACCUPD_BIND_SUCCESS = "usercenter_accupd_bind_success";
    public static final String USERCENTER_ACCUPD_BIND_FAIL = "usercenter_accupd_bind_fail";
    public static final String USERCENTER_ACCADM_GET_VERIFICATION = "usercenter_accadm_get_verification";
    public static final String USERCENTER_ACCADM_GET_VERIFICATION_SUCCESS = "usercenter_accadm_get_verification_success";
    public static final String USERCENTER_ACCADM_GET_VERIFICATION_FAIL = "usercenter_accadm_get_verification_fail";
    public static final String USERCENTER_ACCADM_INPUT_NEWPASSWORD = "usercenter_accadm_input_newpassword";
    public static final String USERCENTER_ACCADM_CLICK_COMFIRM = "usercenterr_accadm_click_comfirm";
    public static final String USERCENTER_ACCADM_PSWSET_SUCCESS = "usercenter_accadm_pswset_success";
    public static final String USERCENTER_ACCADM_PSWSET_FAIL = "usercenter_accadm_pswset_fail";
    public static final String USERCENTER_ACCADM_LINK_QUERY_START = "usercenter_accadm_link_query_start";
    public static final String USERCENTER_ACCADM_LINK_QUERY_SUCCESS = "usercenter_accadm_link_query_success";
    public static final String USERCENTER_ACCADM_LINK_QUERY_FAIL = "usercenter_accadm_link_query_fail";
    public static final String USERCENTER_ACCADM_BIND_FUNCTION_SUCCESS = "usercenter_accadm_bind_function_success";
    public static final String USERCENTER_ACCADM_BIND_FUNCTION_FAIL = "usercenter_accadm_bind_function_fail";

    /**
     * Keys and event name used only by logLinkDirect. It sends the original page, the direct page
     * and the button id along with login_id and ui_flag.
     */
    public static final String ORIGINAL_PAGE = "original_page";
    public static final String DIRECT_PAGE = "direct_page";
    public static final String BUTTON_ID = "button_id";
    public static final String LINK_DIRECT = "link_direct";

    public static final String ACCOUNT_MODIFY_PASSWORD_RES = "account_modify_password_res";
    public static final String ACCOUNT_INQUIRY_PASSWORD = "account_inquiry_password";
    /**
     * Sent by logSendEmailCode, which places its codeType argument under the send_reason key.
     */
    public static final String SEND_EMAIL_CODE = "send_email_code";
    public static final String SEND_REASON = "send_reason";

    /**
     * Start, success and fail trios for the one-click, verification-code, passport, password and
     * generic login steps. Most start and success loggers send only login_id and ui_flag; extras
     * such as MONET or is_auto are noted at each method. Fail variants mostly take a GSDKError.
     */
    public static final String BSDK_MOBILE_ONE_CLICK_REQUEST_START = "bsdk_mobile_one_click_request_start";
    public static final String BSDK_MOBILE_ONE_CLICK_REQUEST_SUCCESS = "bsdk_mobile_one_click_request_success";
    public static final String BSDK_MOBILE_ONE_CLICK_REQUEST_FAIL = "bsdk_mobile_one_click_request_fail";
    public static final String BSDK_ONE_CLICK_LOGIN_START = "bsdk_one_click_login_start";
    public static final String BSDK_ONE_CLICK_LOGIN_SUCCESS = "bsdk_one_click_login_success";
    public static final String BSDK_ONE_CLICK_LOGIN_FAIL = "bsdk_one_click_login_fail";
    public static final String BSDK_CLICK_NEXT_BUTTON = "bsdk_click_next_button";
    public static final String BSDK_GET_VERIFICATION_CODE_START = "bsdk_get_verification_code_start";
    public static final String BSDK_GET_VERIFICATION_CODE_SUCCESS = "bsdk_get_verification_code_success";
    public static final String BSDK_GET_VERIFICATION_CODE_FAIL = "bsdk_get_verification_code_fail";
    public static final String BSDK_MOBILE_PASSPORT_LOGIN_START = "bsdk_mobile_passport_login_start";
    public static final String BSDK_MOBILE_PASSPORT_LOGIN_SUCCESS = "bsdk_mobile_passport_login_success";
    public static final String BSDK_MOBILE_PASSPORT_LOGIN_FAIL = "bsdk_mobile_passport_login_fail";
    public static final String BSDK_PWD_LOGIN_START = "bsdk_pwd_login_start";
    public static final String BSDK_PWD_LOGIN_SUCCESS = "bsdk_pwd_login_success";
    public static final String BSDK_PWD_LOGIN_FAIL = "bsdk_pwd_login_fail";
    public static final String BSDK_AUTHORIZED_PASSPORT_LOGIN_START = "bsdk_authorized_passport_login_start";
    public static final String BSDK_AUTHORIZED_PASSPORT_LOGIN_SUCCESS = "bsdk_authorized_passport_login_succcess";
    public static final String BSDK_AUTHORIZED_PASSPORT_LOGIN_FAIL = "bsdk_authorized_passport_login_fail";
    public static final String BSDK_LOGIN_START = "bsdk_login_start";
    public static final String BSDK_LOGIN_SUCCESS = "bsdk_login_success";
    public static final String BSDK_LOGIN_FAIL = "bsdk_login_fail";

    /**
     * ERROR_MSG and VC_CODE_TYPE are shared keys. The passport check-info and passport register
     * trios below carry vc_code_type; the plain register trio further down does not.
     */
    public static final String ERROR_MSG = "error_msg";
    public static final String VC_CODE_TYPE = "vc_code_type";
    public static final String BSDK_PASSPORT_CHECK_INFO_REQUEST = "bsdk_passport_check_info_request";
    public static final String BSDK_PASSPORT_CHECK_INFO_SUCCESS = "bsdk_passport_check_info_success";
    public static final String BSDK_PASSPORT_CHECK_INFO_FAIL = "bsdk_passport_check_info_fail";
    public static final String GET_ACCOUNT_INFO_REQUEST = "get_account_info_request";
    public static final String GET_ACCOUNT_INFO_SUCCESS = "get_account_info_success";
    public static final String GET_ACCOUNT_INFO_FAIL = "get_account_info_fail";
    public static final String BSDK_PASSPORT_REGISTER_CALL = "bsdk_passport_register_call";
    public static final String BSDK_PASSPORT_REGISTER_SUCCESS = "bsdk_passport_register_success";
    public static final String BSDK_PASSPORT_REGISTER_FAIL = "bsdk_passport_register_fail";

    /**
     * Plain register trio. It carries login_id, login_way and ui_flag, and only the fail event
     * adds error_code and error_msg exactly as given.
     */
    public static final String BSDK_REGISTER_CALL = "bsdk_register_call";
    public static final String BSDK_REGISTER_SUCCESS = "bsdk_register_success";
    public static final String BSDK_REGISTER_FAIL = "bsdk_register_fail";

    /**
     * Key for the login way. Login and login-fail events take it from the caller's string, many
     * bsdk events from IGameSdkConfigService.getLoginWay(), and binding and toast events from
     * LoginTypeMapper.
     */
    public static final String LOGIN_WAY = "login_way";
    /**
     * Private payload keys shared by the builders below. error_g_code, error_g_msg and error_extra
     * are filled from a GSDKError's code, message and additional info, alongside its extra code
     * and message under error_code and error_msg.
     */
    private static final String LOGIN_ID = "login_id";
    private static final String ERROR_G_CODE = "error_g_code";
    private static final String ERROR_DETAIL = "detail";
    private static final String UI_FLAG = "ui_flag";
    /**
     * The key is_for_bsdkself is set to 1 in every payload built by the three login_fail builders.
     */
    private static final String BSDK_SELF_LOGIN = "is_for_bsdkself";
    private static final String PAGE = "page";
    private static final String IS_USED = "is_used";
    private static final String ERROR_G_MSG = "error_g_msg";
    private static final String ERROR_EXTRA = "error_extra";
    public static final String IS_ONE_CLICK_LOGIN = "is_one_click_login";
    private static final String LOGID = "logid";
    /**
     * PASSWORD_ALT and MESSAGE_KEY hold the same strings as PASSWORD and MESSAGE_EVENT.
     */
    public static final String PASSWORD_ALT = "password";
    public static final String MESSAGE_KEY = "message";
    /**
     * Carried as passed by the one-click request, fail, success and check-result events.
     */
    private static final String TEST_MARK = "test_mark";
    private static final String SOURCE = "source";
    /**
     * CLIENT_CODE is the payload key. POLICY_CLIENT_CODE is the preference key that the agreement
     * loggers read the stored value from.
     */
    private static final String CLIENT_CODE = "client_code";
    private static final String POLICY_CLIENT_CODE = "policy_client_code";
    /**
     * Keys for JSONArray copies of the shown and hidden login-way string arrays. A null array
     * leaves its key out.
     */
    private static final String LOGIN_WAY_SHOWED = "login_way_showed";
    private static final String LOGIN_WAY_HIDDEN = "login_way_hidden";
    /**
     * LOGIN_DURATION and DURATION are used by the detailed login_show builder, LOGIN_SHOW_DURATION
     * and INPUT_DURATION by the login, login_way_click and guest-continue events. Those methods
     * skip a zero value, while other events put DURATION unconditionally.
     */
    private static final String LOGIN_DURATION = "login_duration";
    public static final String LOGIN_SHOW_DURATION = "login_show_duration";
    public static final String INPUT_DURATION = "input_duration";
    private static final String DURATION = "duration";
    private static final String IS_BIND = "is_bind";
    /**
     * Value written under fail_path when logAccUpdBindFail is called with isSdk false.
     */
    private static final String DEFAULT_FAIL_PATH = "bsdk";
    private static final String IS_SUCCESS = "is_success";
    private static final String LOGIN_FROM = "login_from";

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;


    //login
    private static final String LOGIN = "login";
    /**
     * Private event names for the login page flow and the tourist bind events. The is_fast_login
     * key is shared by the login_show, login and more-click builders.
     */
    private static final String LOGIN_SHOW = "login_show";
    private static final String LOGIN_WAY_CLICK = "login_way_click";
    private static final String LOGIN_TYPE = "login_type";
    private static final String LOGIN_WAY_POSITION = "login_way_position";
    private static final String LOGOUT = "logout";
    private static final String LOGIN_FAIL = "login_fail";
    private static final String TOURIST_BIND_SHOW = "tourist_bind_show";
    private static final String TOURIST_BIND_SUCCESS = "tourist_bind_success";
    /**
     * is_fast_login is always stored as a string through String.valueOf, so an int 1 is sent as
     * "1".
     */
    private static final String IS_FAST_LOGIN = "is_fast_login";
    public static final String USER_DEL_START = "user_del_start";
    public static final String RECOVER_REQUEST = "recover_request";

    public static final String POPUP_SHOW = "popup_show";
    public static final String NORMAL = "normal";
    public static final String AUTO = "auto";
    public static final String HISTORY = "history";
    public static final String DOUYIN_ONEKEY = "douyin_onekey";
    public static final String PHONE_ONEKEY = "phone_onekey";
    public static final String HOME = "home";
    public static final String MORE_OPTIONS = "more_options";

    private static final String LOGIN_MORE_CLICK = "login_more_click";

    /**
     * Sends login_show with page, login_id and source. Unlike the other login_show builders it
     * writes neither ui_flag nor is_fast_login.
     */
    public static void logLoginShow(String loginWays, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put(PAGE, loginWays);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(SOURCE, source);
            // MONET is added only when isCnFlavor() is true. getNetworkType catches its own
            // exceptions, so this call returns a label such as "closed" or "4G" instead of
            // throwing.
            if (FlavorUtilKt.isCnFlavor()) {
                String moNet = getNetworkType();
                params.put("MONET", moNet);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_SHOW, params);
        } catch (JSONException e) {
            // Only JSONException is caught here. Because sendLog is inside the try, a failing put
            // skips the event entirely; any other exception, for example from a service lookup,
            // propagates to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Same login_show event as logLoginShow, plus is_fast_login as a string and ui_flag read from
     * config.
     */
    public static void logLoginShowFastLogin(int isFastLogin, String loginWays, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_FAST_LOGIN, String.valueOf(isFastLogin));
            params.put(PAGE, loginWays);
            params.put(SOURCE, source);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (FlavorUtilKt.isCnFlavor()) {
                String moNet = getNetworkType();
                params.put("MONET", moNet);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_SHOW, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the shown and hidden login ways as JSON arrays copied element by element. A null array
     * leaves its key out, while an empty array sends [].
     */
    public static void logLoginShowWays(int isFastLogin, String loginWays,
                                        String[] loginWaysShowed, String[] loginWaysHidden, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_FAST_LOGIN, String.valueOf(isFastLogin));
            params.put(PAGE, loginWays);
            params.put(SOURCE, source);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            // The copy keeps the input order, so index 0 of loginWaysShowed becomes the first
            // element of login_way_showed.
            if (loginWaysShowed != null) {
                JSONArray loginWayShowed = new JSONArray();
                for (int i = 0; i < loginWaysShowed.length; i++) {
                    loginWayShowed.put(loginWaysShowed[i]);
                }
                params.put(LOGIN_WAY_SHOWED, loginWayShowed);
            }
            if (loginWaysHidden != null) {
                JSONArray loginWayHidden = new JSONArray();
                for (int i = 0; i < loginWaysHidden.length; i++) {
                    loginWayHidden.put(loginWaysHidden[i]);
                }
                params.put(LOGIN_WAY_HIDDEN, loginWayHidden);
            }
            if (FlavorUtilKt.isCnFlavor()) {
                String moNet = getNetworkType();
                params.put("MONET", moNet);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_SHOW, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The most complete login_show builder. login_duration and duration are added only when
     * non-zero, so a real zero duration and a missing value both arrive as an absent key.
     */
    public static void logLoginShowDetailed(int isFastLogin, String loginWays,
                                            String[] loginWaysShowed, String[] loginWaysHidden, long loginDuration, long duration, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_FAST_LOGIN, String.valueOf(isFastLogin));
            params.put(PAGE, loginWays);
            params.put(SOURCE, source);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            if (loginWaysShowed != null) {
                JSONArray loginWayShowed = new JSONArray();
                for (int i = 0; i < loginWaysShowed.length; i++) {
                    loginWayShowed.put(loginWaysShowed[i]);
                }
                params.put(LOGIN_WAY_SHOWED, loginWayShowed);
            }
            if (loginWaysHidden != null) {
                JSONArray loginWayHidden = new JSONArray();
                for (int i = 0; i < loginWaysHidden.length; i++) {
                    loginWayHidden.put(loginWaysHidden[i]);
                }
                params.put(LOGIN_WAY_HIDDEN, loginWayHidden);
            }
            // A value of 0 means "not measured" here. For example, loginDuration 1500 with
            // duration 0 sends login_duration 1500 and no duration key.
            if (loginDuration != 0) {
                params.put(LOGIN_DURATION, loginDuration);
            }
            if (duration != 0) {
                params.put(DURATION, duration);
            }
            if (FlavorUtilKt.isCnFlavor()) {
                String moNet = getNetworkType();
                params.put("MONET", moNet);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_SHOW, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends login_more_click with is_fast_login as a string, login_id and ui_flag.
     */
    public static void logLoginMoreClick(int isFastLogin) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_FAST_LOGIN, String.valueOf(isFastLogin));
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_MORE_CLICK, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to logLoginAttempt with both durations 0, which that method omits. loginType is
     * written under login_type when non-empty.
     */
    public static void logLoginWithDefaults(String loginWay, int isFastLogin, String loginWayPosition, boolean isOneClickLogin, String loginType) {
        logLoginAttempt(loginWay, isFastLogin, loginWayPosition, isOneClickLogin, loginType, 0L, 0L);
    }

    /**
     * Builds the login event. The parameter named isGuest is simply the value written under
     * login_type, and only when non-empty.
     */
    public static void logLoginAttempt(String loginWay, int isFastLogin, String loginWayPosition, boolean isOneClickLogin, String isGuest, long loginDuration, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_WAY, loginWay);
            params.put(IS_FAST_LOGIN, String.valueOf(isFastLogin));
            if (!TextUtils.isEmpty(loginWayPosition)) {
                params.put(LOGIN_WAY_POSITION, loginWayPosition);
            }
            // is_one_click_login is written only for the two login ways named in these checks,
            // compared ignoring case. For example, "PHONE" with isOneClickLogin false gives 0,
            // while any other login way gets no key at all.
            if ("phone".equalsIgnoreCase(loginWay)) {
                if (isOneClickLogin) {
                    params.put(IS_ONE_CLICK_LOGIN, 1);
                } else {
                    params.put(IS_ONE_CLICK_LOGIN, 0);
                }
            }
            if ("douyin".equalsIgnoreCase(loginWay)) {
                if (isOneClickLogin) {
                    params.put(IS_ONE_CLICK_LOGIN, 1);
                } else {
                    params.put(IS_ONE_CLICK_LOGIN, 0);
                }
            }
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            if (!TextUtils.isEmpty(isGuest)) {
                params.put(LOGIN_TYPE, isGuest);
            }
            // login_show_duration and input_duration are skipped when zero, so the wrapper
            // logLoginWithDefaults never sends them.
            if (loginDuration != 0) {
                params.put(LOGIN_SHOW_DURATION, loginDuration);
            }
            if (duration != 0) {
                params.put(INPUT_DURATION, duration);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN, params);
            // loginCostStart is called after the send, with the same login way, and only when no
            // JSONException was thrown while building the payload.
            LoginSceneReportManager.loginCostStart(loginWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the int type to a login-way name. A type for which findLoginType returns null is
     * reported as "guest". Then it sends login_way_click with no page, no duration and no install
     * flag.
     */
    public static void logLoginWayClickByType(int loginWayType, boolean isOneClickLogin) {
        String loginWayName;
        if (LoginTypeMapper.findLoginType(loginWayType) != null) {
            loginWayName = LoginTypeMapper.getLoginWayName(loginWayType);
        } else {
            loginWayName = "guest";
        }

        logLoginWayClickDefault(loginWayName, isOneClickLogin, null);
    }

    /**
     * Same mapping with the "guest" fallback. One-click is fixed false, duration 0 and isInstalled
     * -1, so only the login way, the page and the config ids are sent.
     */
    public static void logLoginWayClickWithPage(int loginWayType, String page) {
        String loginWayName;
        if (LoginTypeMapper.findLoginType(loginWayType) != null) {
            loginWayName = LoginTypeMapper.getLoginWayName(loginWayType);
        } else {
            loginWayName = "guest";
        }

        logLoginWayClick(loginWayName, false, page, 0, -1);
    }

    /**
     * Like logLoginWayClickWithPage but forwards isInstalled. A negative value still leaves
     * login_way_isinstalled out.
     */
    public static void logLoginWayClickWithInstalled(int loginWayType, String page, int isInstalled ) {
        String loginWayName;
        if (LoginTypeMapper.findLoginType(loginWayType) != null) {
            loginWayName = LoginTypeMapper.getLoginWayName(loginWayType);
        } else {
            loginWayName = "guest";
        }

        logLoginWayClick(loginWayName, false, page, 0, isInstalled);
    }

    /**
     * Fixes duration at 0, so input_duration is never written from this entry point.
     */
    public static void logLoginWayClickDefault(String loginWay, boolean isOneClickLogin, String page) {
        logLoginWayClickWithDuration(loginWay, isOneClickLogin, page, 0);
    }

    /**
     * Passes isInstalled -1, which fails the >= 0 check, so login_way_isinstalled is left out.
     */
    public static void logLoginWayClickWithDuration(String loginWay, boolean isOneClickLogin, String page, long duration) {
        logLoginWayClick(loginWay, isOneClickLogin, page, duration,-1);
    }

    /**
     * Shared builder for login_way_click. is_one_click_login is written only when true (never as
     * 0), page only when non-empty, input_duration only when non-zero, and login_way_isinstalled
     * only for isInstalled of 0 or more.
     */
    public static void logLoginWayClick(String loginWay, boolean isOneClickLogin, String page, long duration,int isInstalled ) {
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_WAY, loginWay);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if(isOneClickLogin) {
                params.put(IS_ONE_CLICK_LOGIN, 1);
            }
            if (!TextUtils.isEmpty(page)){
                params.put(PAGE,page);
            }
            if (duration != 0) {
                params.put(INPUT_DURATION, duration);
            }
            if (isInstalled >= 0 ){
                params.put("login_way_isinstalled",isInstalled);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(LOGIN_WAY_CLICK, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the int code to a string, for example 1001 to "1001", and delegates with no
     * throwable or URL. putNetworkInfo then adds only the network-service fields, and org.json's
     * put removes a key given null, so net_url is absent.
     */
    public static void logLoginFailIntCode(String loginWay, String errorGCode, int errorCode, String errorMsg,
                                           String detail, String logId, String isGuest) {
        logLoginFailStrCode(loginWay, errorGCode, String.valueOf(errorCode), errorMsg, detail, logId, isGuest, null, null);
    }

    /**
     * Int-code variant that keeps the throwable and URL, so putNetworkInfo can add the exception
     * type, error codes and URL.
     */
    public static void logLoginFailIntCodeWithThrowable(String loginWay, String errorGCode, int errorCode, String errorMsg,
                                                        String detail, String logId, String isGuest, Throwable throwable, String url) {
        logLoginFailStrCode(loginWay, errorGCode, String.valueOf(errorCode), errorMsg, detail, logId, isGuest, throwable, url);
    }

    /**
     * String-code variant without network detail. It delegates with a null throwable and URL.
     */
    public static void logLoginFailStrCode(String loginWay, String errorGCode, String errorCode, String errorMsg,
                                           String detail, String logId, String isGuest) {
        logLoginFailStrCode(loginWay, errorGCode, errorCode, errorMsg, detail, logId, isGuest, null, null);
    }

    /**
     * Builds login_fail. error_msg and logid fall back to "" when null, while error_g_code, detail
     * and login_type appear only when non-empty. All puts, including putNetworkInfo, sit in a
     * catch of Exception, and sendLog and reportLoginFail come after it, so a failure while
     * parsing network details still sends every key set before the failure.
     */
    public static void logLoginFailStrCode(String loginWay, String errorGCode, String errorCode, String errorMsg,
                                           String detail, String logId, String isGuest, Throwable throwable, String url) {
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_WAY, loginWay);
            if (!TextUtils.isEmpty(errorGCode)) {
                params.put(ERROR_G_CODE, errorGCode);
            }
            // error_code is put exactly as given. A null code leaves the key out because
            // org.json's put removes the mapping for a null value.
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg == null ? "" : errorMsg);
            params.put(LOGID, logId == null ? "" : logId);
            if (!TextUtils.isEmpty(detail)) {
                params.put(ERROR_DETAIL, detail);
            }
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (!TextUtils.isEmpty(isGuest)) {
                params.put(LOGIN_TYPE, isGuest);
            }
            params.put(BSDK_SELF_LOGIN, 1);
            putNetworkInfo(params, throwable, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(LOGIN_FAIL, params);
        // reportLoginFail runs on every call, after the send, whatever happened while the payload
        // was being built.
        LoginSceneReportManager.reportLoginFail(loginWay);
    }

    /**
     * Delegates with no throwable or URL, so only the service-level network fields are added.
     */
    public static void logLoginFailError(GSDKError e, String loginWay, String isGuest) {
        logLoginFailGsdkError(e, loginWay, isGuest, null, null);
    }

    /**
     * GSDKError variant of login_fail. With e null, only login_way, login_type, the config ids,
     * is_for_bsdkself and the network fields are written. login_type is put even when isGuest is
     * empty, unlike the string-code builder, which skips an empty value.
     */
    public static void logLoginFailGsdkError(GSDKError e, String loginWay, String isGuest, Throwable throwable, String url) {
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_WAY, loginWay);
            if (e != null) {
                // The two codes are stringified, and null message fields become "", so all five
                // error keys are present whenever e is non-null.
                params.put(ERROR_G_CODE, String.valueOf(e.getCode()));
                params.put(ERROR_G_MSG, e.getMessage() == null ? "" : e.getMessage());
                params.put(ERROR_CODE, String.valueOf(e.getExtraErrorCode()));
                params.put(ERROR_MSG, e.getExtraErrorMessage() == null ? "" : e.getExtraErrorMessage());
                params.put(ERROR_EXTRA, e.getAdditionalInfo() != null ? e.getAdditionalInfo() : "");
            }
            params.put(LOGIN_TYPE, isGuest);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(BSDK_SELF_LOGIN, 1);
            putNetworkInfo(params, throwable, url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(LOGIN_FAIL, params);
        LoginSceneReportManager.reportLoginFail(loginWay);
    }

    /**
     * Simplest login_fail builder. error_code stays an int, no null fallback is applied, and no
     * network info is added, so a null errorMsg leaves error_msg out. The send and reportLoginFail
     * still follow the try.
     */
    public static void logLoginFailCode(int errorCode, String errorMsg, String loginWay, String isGuest) {
        JSONObject params = new JSONObject();
        try {
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            params.put(LOGIN_WAY, loginWay);
            params.put(LOGIN_TYPE, isGuest);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(BSDK_SELF_LOGIN, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(LOGIN_FAIL, params);
        LoginSceneReportManager.reportLoginFail(loginWay);
    }

    /**
     * Adds network diagnostics to a login_fail payload. It writes VPN, proxy and connection-type
     * fields when INetService is registered; then, only for a non-null throwable, a capped
     * message, an exception type and the net and QUIC error codes; and finally net_url. Parse or
     * cast exceptions are declared and left to the caller's catch.
     */
    private static void putNetworkInfo(JSONObject params, Throwable throwable, String url) throws Exception {
        if (params == null) return;

        // Local codes for net_exception_type, 0 to 4, assigned in the order of the instanceof
        // checks below. Both error codes start at 0 and stay 0 unless a branch reads a value.
        final int defaultNetErrorCode = 0;
        final int defaultQuicErrorCode = 0;
        final int exceptionTypeHttp = 0;
        final int exceptionTypeCronet = 1;
        final int exceptionTypeHttpResponse = 2;
        final int exceptionTypeIOException = 3;
        final int exceptionTypeOther = 4;

        // Each INetService value is read through a separate getService call and the app context.
        // The VPN and proxy booleans are stored as 1 or 0; the connection type is stored as the
        // int returned.
        if (ModuleManager.INSTANCE.getService(INetService.class) != null) {
            params.put("net_vpn_enable", ModuleManager.INSTANCE.getService(INetService.class).isVpnOn(ModuleManager.INSTANCE.getAppContext()) ? 1 : 0);
            params.put("net_proxy_enable", ModuleManager.INSTANCE.getService(INetService.class).isUsingProxy(ModuleManager.INSTANCE.getAppContext()) ? 1 : 0);
            int networkType = ModuleManager.INSTANCE.getService(INetService.class).getNetEffectiveConnectionType();
            params.put("net_conn_type",networkType);
        }

        if (throwable != null) {
            // Holds at most 200 characters of the throwable's message. A null message leaves
            // net_error_msg out, because put with a null value removes the key.
            String netErrMsg = truncateErrorMessage(throwable);
            params.put("net_error_msg", netErrMsg);

            int netErrorCode = defaultNetErrorCode;
            int quicErrorCode = defaultQuicErrorCode;
            // Type 0 branch: both codes are written as 0 and nothing is read from the throwable.
            if (throwable instanceof com.bytedance.frameworks.baselib.network.http.exception.d) {
                params.put("net_exception_type", exceptionTypeHttp);
                params.put("net_error_code", defaultNetErrorCode);
                params.put("net_quic_error_code", defaultQuicErrorCode);
            } else if (throwable instanceof com.bytedance.frameworks.baselib.network.http.cronet.impl.b) {
                params.put("net_exception_type", exceptionTypeCronet);

                com.bytedance.frameworks.baselib.network.http.cronet.impl.b cronetException =
                        (com.bytedance.frameworks.baselib.network.http.cronet.impl.b) throwable;
                JSONObject jsonException = new JSONObject(cronetException.a());
                JSONObject baseJson = jsonException.optJSONObject("base");
                if (baseJson != null) {
                    // When redirect_info has entries, the url of its last entry replaces the url
                    // passed in. net_url then reports that entry, not the caller's value.
                    JSONArray redirectInfo = baseJson.optJSONArray("redirect_info");
                    if (redirectInfo != null && redirectInfo.length() > 0) {
                        // If the last redirect entry is not a JSON object, the cast throws
                        // ClassCastException, which also ends the method before net_url and the
                        // error codes are written.
                        JSONObject lastInfo = (JSONObject) redirectInfo.get(redirectInfo.length() - 1);
                        url = lastInfo.optString("url");
                    } else {
                        // Without redirect entries, origin_url replaces the url argument. If that
                        // key is absent, optString yields "" and net_url is sent as "" instead of
                        // the caller's url.
                        url = baseJson.optString("origin_url");
                    }

                    // Example: base status "SUCCESS" with response code 404 gives net_error_code
                    // 404 and QUIC code 0. Any other status, including a missing one read as "",
                    // takes base.net_error instead and may read quic.connection_error.
                    String status = baseJson.optString("status");
                    if ("SUCCESS".equals(status)) {
                        JSONObject resp = jsonException.optJSONObject("response");
                        // A missing response object gives 0, and so does a missing code inside it,
                        // since optInt defaults to 0.
                        netErrorCode = resp != null ? resp.optInt("code") : 0;
                    } else {
                        netErrorCode = baseJson.optInt("net_error");
                        JSONObject jQuic = jsonException.optJSONObject("quic");
                        if (jQuic != null) {
                            // A missing or non-numeric connection_error reports 0.
                            quicErrorCode = jQuic.optInt("connection_error");
                        }
                    }
                }

                // Written even when base is missing. In that case both codes stay 0 and url keeps
                // the caller's value.
                params.put("net_error_code", netErrorCode);
                params.put("net_quic_error_code", quicErrorCode);
            } else {
                // net_error_code is written here and again in each branch below, so the value from
                // the branch is the one that remains.
                params.put("net_error_code", netErrorCode);

                // Type 2 branch: the int returned by the throwable's a() becomes net_error_code.
                if (throwable instanceof com.bytedance.frameworks.baselib.network.http.exception.c) {
                    params.put("net_exception_type", exceptionTypeHttpResponse);
                    netErrorCode = ((com.bytedance.frameworks.baselib.network.http.exception.c) throwable).a();
                    params.put("net_error_code", netErrorCode);
                } else if (throwable instanceof IOException) {
                    params.put("net_exception_type", exceptionTypeIOException);
                    netErrorCode = defaultNetErrorCode;
                    params.put("net_error_code", netErrorCode);
                } else {
                    params.put("net_exception_type", exceptionTypeOther);
                    netErrorCode = defaultNetErrorCode;
                    params.put("net_error_code", netErrorCode);
                }

                params.put("net_quic_error_code", quicErrorCode);
            }
        }

        // Written last. net_url carries either the caller's url or the value replaced from the
        // redirect list or origin_url; a null url leaves the key out.
        params.put("net_url", url);
    }

    /**
     * Returns the message cut to its first 200 characters. For example, a 250-character message
     * yields its first 200, a 200-character one is returned whole, and a null throwable gives "".
     */
    private static String truncateErrorMessage(Throwable throwable) {
        int errMsgCap = 200;

        String message = "";
        if (throwable != null) {
            // A throwable with no message returns null, not "", because the isEmpty check only
            // decides whether to cut.
            message = throwable.getMessage();
            if (!TextUtils.isEmpty(message) && message.length() > errMsgCap) {
                message = message.substring(0, errMsgCap);
            }
        }

        return message;
    }

    /**
     * Sends logout with null params; no payload object is built.
     */
    public static void logLogout() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(LOGOUT, null);
    }

    /**
     * Real-name verification event names. Start, success and fail share verify_type and ui_flag;
     * show carries only page_type.
     */
    private static final String REAL_NAME_VERIFY_SHOW = "real_name_verify_show";
    private static final String REAL_NAME_VERIFY_START = "real_name_verify_start";
    private static final String REAL_NAME_VERIFY_SUCCESS = "real_name_verify_success";
    private static final String REAL_NAME_VERIFY_FAIL = "real_name_verify_fail";

    //real_name_verify
    public static void logRealNameVerifyShow() {
        // page_type is fixed at 1. The catch is empty and the send comes after it, so the event
        // goes out even if the put were to fail.
        JSONObject params = new JSONObject();
        try {
            params.put("page_type", 1);
        } catch (Exception er) {
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(REAL_NAME_VERIFY_SHOW, params);
    }

    /**
     * verify_type is the one-click platform literal when isDouyinOneClick is true and ""
     * otherwise. uiFlag comes from the caller, not from config.
     */
    public static void logRealNameVerifyStart(boolean isDouyinOneClick, int uiFlag) {
        JSONObject params = new JSONObject();
        try {
            if (isDouyinOneClick) {
                params.put("verify_type", "douyin");
            } else {
                params.put("verify_type", "");
            }
            params.put(UI_FLAG, uiFlag);
        } catch (Exception er) {
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(REAL_NAME_VERIFY_START, params);
    }

    /**
     * Adds authorize_type from type; a null type leaves that key out. Unlike start, the send is
     * inside the try, so a JSONException skips the event.
     */
    public static void logRealNameVerifySuccess(String type, boolean isDouyinOneClick, int uiFlag) {
        JSONObject params = new JSONObject();
        try {
            params.put("authorize_type", type);
            if (isDouyinOneClick) {
                params.put("verify_type", "douyin");
            } else {
                params.put("verify_type", "");
            }
            params.put(UI_FLAG, uiFlag);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(REAL_NAME_VERIFY_SUCCESS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * error_code is the int as a string, for example 40001 becomes "40001". verify_type and
     * ui_flag follow the same rules as start.
     */
    public static void logRealNameVerifyFail(int code, String msg, boolean isDouyinOneClick, int uiFlag) {
        JSONObject param = new JSONObject();
        try {
            param.put(ERROR_CODE, String.valueOf(code));
            param.put(ERROR_MSG, msg);
            if (isDouyinOneClick) {
                param.put("verify_type", "douyin");
            } else {
                param.put("verify_type", "");
            }
            param.put(UI_FLAG, uiFlag);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(REAL_NAME_VERIFY_FAIL, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //agreement_log
    private static final String AGREEMENT_SHOW = "agreement_show";
    /**
     * agreement_show and agreement_success share one payload layout: client_code read from stored
     * preferences.
     */
    private static final String AGREEMENT_SUCCESS = "agreement_success";

    /**
     * Reads the stored client code through SpUtil, using the policy_client_code key, the app
     * context and "" as the default argument, and sends that value under client_code.
     */
    public static void logAgreementShow() {
        JSONObject params = new JSONObject();
        try {
            Object clientCode = SpUtil.getSharedPreferences(POLICY_CLIENT_CODE, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), "");
            params.put(CLIENT_CODE, clientCode);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(AGREEMENT_SHOW, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as logAgreementShow under agreement_success. The preference is read again on
     * each call, so a value stored between the two events shows up here.
     */
    public static void logAgreementSuccess() {
        JSONObject params = new JSONObject();
        try {
            Object clientCode = SpUtil.getSharedPreferences(POLICY_CLIENT_CODE, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), "");
            params.put(CLIENT_CODE, clientCode);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(AGREEMENT_SUCCESS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is_bind is the caller's int as given, with no conversion to 0 or 1.
     */
    public static void logTouristBindShow(int isBind) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_BIND, isBind);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(TOURIST_BIND_SHOW, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is_success is the caller's int as given, with no conversion to 0 or 1.
     */
    public static void logTouristBindSuccess(int isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_SUCCESS, isSuccess);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(TOURIST_BIND_SUCCESS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //bind_log
    private static final String BIND_CHANGE_START = "bind_change_start";
    /**
     * Bind-flow event names. bind_change_start goes out with null params; the others carry small
     * payloads built below.
     */
    private static final String MOBILE_USABLE = "mobile_usable";
    private static final String MOBILE_BIND_REQUEST = "mobile_bind_request";
    private static final String BIND_SHOW = "bind_show";
    private static final String BIND_FINISH = "bind_finish";

    public static void logBindChangeStart() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BIND_CHANGE_START, null);
    }

    /**
     * is_used is sent as the given int.
     */
    public static void logMobileUsable(int isUsed) {
        JSONObject params = new JSONObject();
        try {
            params.put(IS_USED, isUsed);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(MOBILE_USABLE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three ticket strings is sent as given, or as "0" when null, so all three keys
     * are always present. An empty string is sent as "", not "0".
     */
    public static void logMobileBindRequest(int isClose, int isPassWordSet, String unStableMobileTicket, String mobileTicket, String authTokenTicket) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_close", isClose);
            params.put("is_password_set", isPassWordSet);
            if (unStableMobileTicket != null) {
                params.put("unstable_mobile_ticket", unStableMobileTicket);
            } else {
                params.put("unstable_mobile_ticket", "0");
            }
            if (mobileTicket != null) {
                params.put("mobile_ticket", mobileTicket);
            } else {
                params.put("mobile_ticket", "0");
            }
            if (authTokenTicket != null) {
                params.put("auth_token", authTokenTicket);
            } else {
                params.put("auth_token", "0");
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(MOBILE_BIND_REQUEST, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An empty or null showId sends nothing at all; otherwise only show_id is sent.
     */
    public static void logBindShow(String showId) {
        if (!TextUtils.isEmpty(showId)) {
            JSONObject params = new JSONObject();
            try {
                params.put("show_id", showId);
                ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .sendLog(BIND_SHOW, params);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * error_code and error_msg are written only when non-null. login_way is the name
     * LoginTypeMapper gives accountType. The keys here are literal strings equal to the shared
     * constants.
     */
    public static void logBindFinish(int isSuccess, String errorCode, String result, int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_success", isSuccess);
            if (errorCode != null) {
                params.put("error_code", errorCode);
            }
            if (result != null) {
                params.put("error_msg", result);
            }
            params.put("login_way", LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BIND_FINISH, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //verify
    private static final String VERIFY_CODE_CONFIRM = "verify_code_confirm";

    /**
     * confirm_timing and is_success go out exactly as given.
     */
    public static void logVerifyCodeConfirm(String confirmTiming, int isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("confirm_timing", confirmTiming);
            params.put("is_success", isSuccess);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(VERIFY_CODE_CONFIRM, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //login_message
    public static final String SELF_LOGIN_FAIL = "self_login_fail";

    /**
     * Maps loginWayType to a name and sends self_login_fail. page goes under login_way_position,
     * and detail holds the JSON string buildErrorDetail makes from detail and errorMsg, so the
     * message appears both at top level and inside detail.
     */
    public static void logSelfLoginFail(int loginWayType, String page, String errorGCode, String errorCode, String detail, String errorMsg) {
        String loginWay = LoginTypeMapper.getLoginWayName(loginWayType);
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_WAY, loginWay);
            params.put(LOGIN_WAY_POSITION, page);
            params.put(ERROR_G_CODE, errorGCode);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            params.put(ERROR_DETAIL, buildErrorDetail(detail, errorMsg));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(SELF_LOGIN_FAIL, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String SELF_LOGIN_SUCCESS = "self_login_success";
    public static final String GUEST_BIND_SHOW = "guest_bind_show";

    /**
     * Sends an empty JSONObject, not null, under guest_bind_show.
     */
    public static void logGuestBindShow() {
        JSONObject params = new JSONObject();
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(GUEST_BIND_SHOW, params);
    }

    public static final String GUEST_BIND_CLOSE = "guest_bind_close";
    public static final String GUEST_BIND_CLICK = "guest_bind_click";
    public static final String BIND_VISITOR_CHOICE = "bind_visitor_choice";

    /**
     * Empty-object payload under guest_bind_close.
     */
    public static void logGuestBindDialogClose() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(GUEST_BIND_CLOSE, new JSONObject());
    }

    /**
     * Delegates to sendChoice with the guest_bind_click name.
     */
    public static void logGuestBindDialogClick(int choice) {
        sendChoice(GUEST_BIND_CLICK, choice);
    }

    /**
     * Same choice payload as the guest-bind click, sent under bind_visitor_choice.
     */
    public static void reportBindVisitorChoice(int choice) {
        sendChoice(BIND_VISITOR_CHOICE, choice);
    }

    /**
     * Adds choice and login_id. The send is outside the try, so after a JSONException the partly
     * built object is still sent.
     */
    private static void sendChoice(String event, int choice) {
        JSONObject params = new JSONObject();
        try {
            params.put("choice", choice);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
    }

    /**
     * Returns a JSON string with detailErrorCode and detailErrorMsg, each only for non-empty
     * input. For example, ("12", "") gives {"detailErrorCode":"12"}, and two empty inputs give
     * "{}".
     */
    public static String buildErrorDetail(String detailCode, String detailMsg) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(detailCode)) {
                object.put("detailErrorCode", detailCode);
            }
            if (!TextUtils.isEmpty(detailMsg)) {
                object.put("detailErrorMsg", detailMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Like buildErrorDetail, but the code is always included, as a number. For example, (0, null)
     * gives {"detailErrorCode":0}.
     */
    public static String buildErrorDetailWithCode(int detailCode, String detailMsg) {
        JSONObject object = new JSONObject();
        try {
            object.put("detailErrorCode", detailCode);
            if (!TextUtils.isEmpty(detailMsg)) {
                object.put("detailErrorMsg", detailMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //user_del_log
    public static void logUserDelStart() {
        // user_id is the current user's id from LoginManager, or -1 when no user is returned.
        JSONObject params = new JSONObject();
        try {
            TTUserInfo user = LoginManager.getInstance().getCurrentUser();
            if (user != null) {
                params.put("user_id", user.getUserId());
            } else {
                params.put("user_id", -1);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(USER_DEL_START, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same user_id rule as logUserDelStart, sent under recover_request.
     */
    public static void logRecoverRequest() {
        JSONObject params = new JSONObject();
        try {
            TTUserInfo user = LoginManager.getInstance().getCurrentUser();
            if (user != null) {
                params.put("user_id", user.getUserId());
            } else {
                params.put("user_id", -1);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(RECOVER_REQUEST, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * test_mark is sent as passed, with login_id and ui_flag read from config.
     */
    public static void logDouyinOneClickRequest(String testMark) {
        JSONObject params = new JSONObject();
        try {
            params.put(TEST_MARK, testMark);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(DOUYIN_ONE_CLICK_REQUEST, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * error_code is an int here, unlike the success event's "0" string; test_mark, error_msg and
     * the config ids complete the payload.
     */
    public static void logDouyinOneClickFail(int errorCode, String errorMsg, String testMark) {
        JSONObject params = new JSONObject();
        try {
            params.put(TEST_MARK, testMark);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(DOUYIN_ONE_CLICK_FAIL, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Success always sends error_code "0" and an empty error_msg, so its keys line up with those
     * of the fail event.
     */
    public static void logDouyinOneClickSuccess(String testMark) {
        JSONObject params = new JSONObject();
        try {
            params.put(TEST_MARK, testMark);
            params.put(ERROR_CODE, "0");
            params.put(ERROR_MSG, "");
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(DOUYIN_ONE_CLICK_SUCCESS, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * login_status and account_cnt are sent as given. sendLog runs after the try, so it is reached
     * even if a put throws.
     */
    public static void logAccountStatus(String loginStatus, int accountCount) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_status", loginStatus);
            params.put("account_cnt", accountCount);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_ACCOUNT_STATUS, params);
    }

    /**
     * is_support goes out as a string, for example 1 becomes "1". The send follows the try.
     */
    public static void logCheckMobileOneClick(int isSupport) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_support", String.valueOf(isSupport));
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_CHECK_MOBILE_ONE_CLICK, params);
    }

    /**
     * is_continue goes out as a string; login_show_duration is added only when non-zero.
     */
    public static void logGuestContinue(int isContinue, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_continue", String.valueOf(isContinue));
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (duration != 0) {
                params.put(LOGIN_SHOW_DURATION, duration);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_GUEST_CONTINUE, params);
    }

    /**
     * Thin wrapper that sends the check-mobile password result through logSimpleResult.
     */
    public static void logCheckMobilePwdRes(String errorCode, String errorMsg) {
        logSimpleResult(BSDK_CHECK_MOBILE_PWD_RES, errorCode, errorMsg);
    }

    /**
     * Thin wrapper that sends the password login result through logSimpleResult.
     */
    public static void logPwdLoginRes(String errorCode, String errorMsg) {
        logSimpleResult(BSDK_PWD_LOGIN_RES, errorCode, errorMsg);
    }

    /**
     * The int code is stringified and an empty message becomes "". send_code_scenario is passed as
     * given.
     */
    public static void logSendCodeRes(int errorCode, String errorMsg, String sendCodeScenario) {
        JSONObject params = new JSONObject();
        try {
            params.put(ERROR_CODE, String.valueOf(errorCode));
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put("send_code_scenario", sendCodeScenario);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_SEND_CODE_RES, params);
    }

    /**
     * Thin wrapper that sends the mobile passport login result through logSimpleResult.
     */
    public static void logMobilePassportLoginRes(String errorCode, String errorMsg) {
        logSimpleResult(BSDK_MOBILE_PASSPORT_LOGIN_RES, errorCode, errorMsg);
    }

    /**
     * An empty errorCode becomes "0". result is "1" for code "0" and "0" otherwise, so "1203"
     * gives result "0". When type equals the platform literal compared below, platform is added,
     * and auth_list is added only on success.
     */
    public static void logAuthorizedPassportLoginRes(String errorCode, String errorMsg, long duration,
                                                     String type, String authList) {
        JSONObject params = new JSONObject();
        try {
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = "0";
            }
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(DURATION, duration);
            if ("0".equals(errorCode)) {
                params.put("result", "1");
            } else {
                params.put("result", "0");
            }
            if ("douyin".equals(type)) {
                params.put("platform", type);
                if ("0".equals(errorCode)) {
                    params.put("auth_list", authList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_AUTHORIZED_PASSPORT_LOGIN_RES, params);
    }

    /**
     * Same as logAuthorizedPassportLoginRes, with the same result and platform rules, but without
     * login_id.
     */
    public static void logAuthorizedPassportLoginResAlt(String errorCode, String errorMsg, long duration,
                                                        String type, String authList) {
        JSONObject params = new JSONObject();
        try {
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = "0";
            }
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(DURATION, duration);
            if ("0".equals(errorCode)) {
                params.put("result", "1");
            } else {
                params.put("result", "0");
            }
            if ("douyin".equals(type)) {
                params.put("platform", type);
                if ("0".equals(errorCode)) {
                    params.put("auth_list", authList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_AUTHORIZED_PASSPORT_LOGIN_RES, params);
    }

    /**
     * An empty code becomes "0" and an empty message becomes "". test_mark and is_support (as a
     * string) follow, then the config ids.
     */
    public static void logCheckDouyinOneClickRes(String errorCode, String errorMsg, String testMark, int isSupport) {
        JSONObject params = new JSONObject();
        try {
            params.put(ERROR_CODE, TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put(TEST_MARK, testMark);
            params.put("is_support", String.valueOf(isSupport));
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_CHECK_DOUYIN_ONE_CLICK_RES, params);
    }

    /**
     * Same code and message defaults as logSimpleResult. login_way and login_from are added only
     * when non-empty.
     */
    public static void logLoginRes(String errorCode, String errorMsg, String loginWay, String loginFrom) {
        JSONObject params = new JSONObject();
        try {
            params.put(ERROR_CODE, TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            if (!TextUtils.isEmpty(loginWay)) {
                params.put(LOGIN_WAY, loginWay);
            }
            if (!TextUtils.isEmpty(loginFrom))
                params.put(LOGIN_FROM, loginFrom);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BSDK_LOGIN_RES, params);
    }

    /**
     * A null info sends login_way ""; otherwise it sends the name mapped from info.userType. type
     * goes under account_type and uiFlag is taken from the caller.
     */
    public static void logAccountBinding(UserInfoData info, int uiFlag, String type){
        try {
            JSONObject params = new JSONObject();
            String toFlag = info == null? "":LoginTypeMapper.getLoginWayName(info.userType);
            params.put(LOGIN_WAY,toFlag);
            params.put(UI_FLAG, uiFlag);
            params.put(ACCOUNT_TYPE, type);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_BINDING, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as logAccountBinding but without login_id.
     */
    public static void logAccountForciblyBinding(UserInfoData info, int uiFlag, String type){
        try {
            JSONObject params = new JSONObject();
            String toFlag = info== null? "":LoginTypeMapper.getLoginWayName(info.userType);
            params.put(LOGIN_WAY,toFlag);
            params.put(UI_FLAG, uiFlag);
            params.put(ACCOUNT_TYPE, type);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_FORCIBLY_BINDING, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as logAccountBinding, written in a different order, under account_untie.
     */
    public static void logAccountUntie(UserInfoData info, int uiFlag, String type){
        try {
            JSONObject params = new JSONObject();
            String toFlag = info==null?"":LoginTypeMapper.getLoginWayName(info.userType);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, toFlag);
            params.put(UI_FLAG, uiFlag);
            params.put(ACCOUNT_TYPE, type);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_UNTIE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty-object payload.
     */
    public static void logQuoteAccountRead(){
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(QUOTE_ACCOUNT_READ, new JSONObject());
    }

    /**
     * Shared builder for several result events. An empty code becomes "0", an empty message
     * becomes "", then login_id and ui_flag are added. The send follows the try.
     */
    private static void logSimpleResult(String eventName, String errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(ERROR_CODE, TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            params.put(ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(eventName, params);
    }


    /**
     * way is added only when non-empty. A JSONException is swallowed without logging, and the
     * event is still sent.
     */
    public static void logLoginShowClose(String way, String page) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(way)) {
                params.put("way", way);
            }
            params.put(PAGE, page);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } catch (JSONException e) {
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog("login_show_close", params);
    }

    /**
     * 帐号管理界面打开
     */
    public static void logBindManageCardShow() {
        // Empty-object payload.
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(ACCOUNT_BINDING_MANAGE_CARD_SHOW, new JSONObject());
    }

    /**
     * 帐号管理界面关闭
     */
    public static void logBindManageCardClose() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(ACCOUNT_BINDING_MANAGE_CARD_CLOSE, new JSONObject());
    }

    /**
     * 帐号管理界面点击绑定/解绑按钮
     */
    public static void logAccountBindingBindClick(boolean isUnbind, int accountType) {
        // action is "unbind" or "bind" from the flag, and account_type is the mapped name. The
        // catch is empty, so a failing put drops the event with no log.
        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, isUnbind ? UNBIND : BIND);
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_BIND_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 三方帐号绑定结果
     */
    public static void logAccountBindingBindResultByType(boolean isSuccess, int accountType, int errorCode, String errorMsg, int uiFlag) {
        // Maps the int type to its name and delegates.
        String loginWayName = LoginTypeMapper.getLoginWayName(accountType);
        logAccountBindingBindResult(isSuccess, loginWayName, errorCode, errorMsg, uiFlag);
    }

    /**
     * bind_result is "1" on success and "2" otherwise. login_way is the config's current login
     * way, while account_type is the account being bound.
     */
    public static void logAccountBindingBindResult(boolean isSuccess, String accountType, int errorCode, String errorMsg, int uiFlag) {
        JSONObject params = new JSONObject();
        try {
            params.put(BIND_RESULT, isSuccess ? "1" : "2");
            params.put(ACCOUNT_TYPE, accountType);
            params.put(ERROR_CODE, String.valueOf(errorCode));
            params.put(ERROR_MSG, errorMsg);
            params.put(UI_FLAG, uiFlag);
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_BIND_RESULT, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 解绑确认弹窗展示
     */
    public static void logAccountBindingUnbindCardShow(int accountType) {
        // Only the mapped account_type is sent.
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_UNBIND_CARD_SHOW, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 解绑确认弹窗点击取消
     */
    public static void logAccountBindingUnbindCancelClick(int accountType) {
        // Same single-key payload as the unbind card show.
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_UNBIND_CANCEL_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 解绑确认弹窗点击确认
     */
    public static void logAccountBindingUnbindConfirmClick(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_UNBIND_CONFIRM_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 帐号管理界面解绑结果
     */
    public static void logAccountBindingUnbindResult(boolean isSuccess, int accountType, int errorCode, String errorMsg, int uiFlag) {
        // Same shape as the bind result but keyed unbind_result ("1" or "2"). account_type is
        // mapped from an int here instead of passed as a name.
        JSONObject params = new JSONObject();
        try {
            params.put(UNBIND_RESULT, isSuccess ? "1" : "2");
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            params.put(ERROR_CODE, String.valueOf(errorCode));
            params.put(ERROR_MSG, errorMsg);
            params.put(UI_FLAG, uiFlag);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_UNBIND_RESULT, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * The reserve, known, conflict show, conflict cancel and conflict confirm events all send only
     * the mapped account_type, and all swallow JSON failures.
     */
    public static void logAccountBindingReserveShow(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_RESERVE_SHOW, params);
        } catch (JSONException ex) {
        }
    }

    public static void logAccountBindingKnownClick(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_KNOWN_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    public static void logAccountBindingConflictShow(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_CONFLICT_SHOW, params);
        } catch (JSONException ex) {
        }
    }

    public static void logAccountBindingConflictCancelClick(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_CONFLICT_CANCEL_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    public static void logAccountBindingConflictConfirmClick(int accountType) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACCOUNT_TYPE, LoginTypeMapper.getLoginWayName(accountType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(ACCOUNT_BINDING_CONFLICT_CONFIRM_CLICK, params);
        } catch (JSONException ex) {
        }
    }

    /**
     * 实名认证界面点击douyin一键登陆
     */
    public static void logDouyinRealNameOneKeyClick() {
        // Sends with null params. The event-name constants are declared after this method, which
        // is fine for static final fields.
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(DOUYIN_REAL_NAME_ONE_KEY_CLICK, null);
    }

    /**
     * 实名认证界面点击douyin手动输入认证
     */
    public static void logDouyinRealNameManualInputClick() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(DOUYIN_REAL_NAME_MANUAL_INPUT_CLICK, null);
    }

    private static final String DOUYIN_REAL_NAME_ONE_KEY_CLICK = "douyin_real_name_one_key_click";
    private static final String DOUYIN_REAL_NAME_MANUAL_INPUT_CLICK = "douyin_real_name_manual_input_click";

    /**
     * MONET is always added here, with no flavor check. The send follows the try, so an exception
     * is logged through Timber and the partial payload still goes out.
     */
    public static void logBaskMobileOneClickRequestStart() {
        JSONObject params = new JSONObject();
        try {
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put("MONET", getNetworkType());
        } catch (Exception e) {
            Timber.tag("gsdk").e(e);
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(BASK_MOBILE_ONE_CLICK_REQUEST_START, params);
    }

    /**
     * The send is inside the try, so any exception is logged to Timber and the event is dropped.
     */
    public static void logBaskMobileOneClickRequestEnd(String errorCode, String errorMsg, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put(DURATION, duration);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put("MONET", getNetworkType());
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BASK_MOBILE_ONE_CLICK_REQUEST_END, params);
        } catch (Exception e) {
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * Sends only the two arrays, each omitted when null; no login_id or ui_flag.
     */
    public static void logDouyinOneClickLoginShow(String[] loginWaysShowed, String[] loginWaysHidden) {
        JSONObject params = new JSONObject();
        try {
            if (loginWaysShowed != null) {
                JSONArray loginWayShowed = new JSONArray();
                for (int i = 0; i < loginWaysShowed.length; i++) {
                    loginWayShowed.put(loginWaysShowed[i]);
                }
                params.put(LOGIN_WAY_SHOWED, loginWayShowed);
            }
            if (loginWaysHidden != null) {
                JSONArray loginWayHidden = new JSONArray();
                for (int i = 0; i < loginWaysHidden.length; i++) {
                    loginWayHidden.put(loginWaysHidden[i]);
                }
                params.put(LOGIN_WAY_HIDDEN, loginWayHidden);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog("bsdk_douyin_one_click_login_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * status is 1 or 0 from the boolean. JSON failures are swallowed without a log.
     */
    public static void logCheckPhoneNumberSegment(boolean status, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", status ? 1 : 0);
            params.put(DURATION, duration);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(CHECK_PHONE_NUMBER_SEGMENT, params);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns "closed" by default, and keeps it when airplane mode is 1, the SIM is absent, mobile
     * data is off, or an early step throws. With data on it becomes "unknown", and with
     * READ_PHONE_STATE granted a known network type turns it into 2G, 3G, 4G or 5G.
     */
    private static String getNetworkType() {
        String networkType = "closed";
        try {
            // The default 0 is used when the setting cannot be found, which counts as airplane
            // mode off.
            int airplaneMode = Settings.System.getInt(ModuleManager.INSTANCE.getAppContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            Timber.tag("gsdk").d("ariplane mode: " + airplaneMode);
            if (airplaneMode != 1) {
                TelephonyManager telMgr = (TelephonyManager) ModuleManager.INSTANCE.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                // An absent SIM only logs and keeps "closed".
                if (!isSimReady(telMgr)) {
                    Timber.tag("gsdk").d("isSimCradReady: false");
                } else {
                    // getDataEnabled is looked up by reflection on the runtime class. A missing
                    // method throws NoSuchMethodException, which the catch below turns into
                    // "closed".
                    Method method = telMgr.getClass().getDeclaredMethod("getDataEnabled");
                    Boolean dataEnabled = (Boolean) method.invoke(telMgr);
                    Timber.tag("gsdk").d("data enabled: " + dataEnabled);
                    // A null Boolean would fail on unboxing here and also end in the catch with
                    // "closed".
                    if (dataEnabled) {
                        networkType = "unknown";
                        // Without the permission the result stays "unknown" and the switch is
                        // skipped.
                        if (ActivityCompat.checkSelfPermission(ModuleManager.INSTANCE.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            // Example: a value of 13 matches NETWORK_LTE and yields "4G", and 20
                            // yields "5G". An unlisted value such as 16 keeps "unknown".
                            switch (telMgr.getNetworkType()) {
                                case NetworkType.NETWORK_GPRS:
                                case NetworkType.NETWORK_CDMA:
                                case NetworkType.NETWORK_EDGE:
                                case NetworkType.NETWORK_IDEN:
                                case NetworkType.NETWORK_1xRTT:
                                    networkType = "2G";
                                    break;
                                case NetworkType.NETWORK_UMTS:
                                case NetworkType.NETWORK_HSDPA:
                                case NetworkType.NETWORK_HSPA:
                                case NetworkType.NETWORK_HSUPA:
                                case NetworkType.NETWORK_EVDO_0:
                                case NetworkType.NETWORK_EVDO_A:
                                case NetworkType.NETWORK_EVDO_B:
                                case NetworkType.NETWORK_EHRPD:
                                case NetworkType.NETWORK_HSPAP:
                                    networkType = "3G";
                                    break;
                                case NetworkType.NETWORK_LTE:
                                    networkType = "4G";
                                    break;
                                case NetworkType.NETWORK_NR:
                                    networkType = "5G";
                                    break;
                                default:
                            }
                        }
                        Timber.tag("gsdk").d("mobile data type: " + networkType);
                    }
                }
            }
        } catch (Exception exception) {
            // An exception raised after the switch to "unknown" returns "unknown"; an earlier one
            // returns "closed".
            Timber.tag("gsdk").w(exception);
        }
        return networkType;
    }

    /**
     * Sends the original page, direct page and button id as given, with login_id and ui_flag.
     */
    public static void logLinkDirect(String original_page, String direct_page, String buttonId) {
        JSONObject params = new JSONObject();
        try {
            params.put(ORIGINAL_PAGE, original_page);
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(DIRECT_PAGE, direct_page);
            params.put(BUTTON_ID, buttonId);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(LINK_DIRECT, params);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * check if sim card is get ready;
     *
     * @return false only if the SIM state is reported as absent
     */
    private static boolean isSimReady(final TelephonyManager telMgr) {
        boolean isReady;
        if (telMgr != null) {
            try {
                int simState = telMgr.getSimState();
                isReady = (simState != TelephonyManager.SIM_STATE_ABSENT);
            } catch (Exception e) {
                Timber.tag("gsdk").e(e);
                // A failure while reading the state also counts as ready, so getNetworkType goes
                // on to the data check.
                isReady = true;
            }
        } else {
            // A null manager counts as ready, so getNetworkType reaches the reflection call on it,
            // fails there, and returns "closed".
            isReady = true;
        }
        return isReady;
    }

    /**
     * Int codes compared with the value TelephonyManager.getNetworkType() returns in
     * getNetworkType. Only the values listed here map to a generation label.
     */
    private static class NetworkType {
        public static final int NETWORK_GPRS = 1;
        public static final int NETWORK_EDGE = 2;
        public static final int NETWORK_UMTS = 3;
        public static final int NETWORK_CDMA = 4;
        public static final int NETWORK_EVDO_0 = 5;
        public static final int NETWORK_EVDO_A = 6;
        public static final int NETWORK_1xRTT = 7;
        public static final int NETWORK_HSDPA = 8;
        public static final int NETWORK_HSUPA = 9;
        public static final int NETWORK_HSPA = 10;
        public static final int NETWORK_IDEN = 11;
        public static final int NETWORK_EVDO_B = 12;
        public static final int NETWORK_LTE = 13;
        public static final int NETWORK_EHRPD = 14;
        public static final int NETWORK_HSPAP = 15;
        public static final int NETWORK_NR = 20;
    }

    /**
     * status is 0 when isSendCodeCall is true and 1 otherwise. scene goes under the "scence" key,
     * and login_way is read from config.
     */
    public static void logBsdkGetVerificationCodeStartWithScene(int vcCodeType, boolean isSendCodeCall, String scene) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put("status", isSendCodeCall ? 0 : 1);
            params.put("scence", scene);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_GET_VERIFICATION_CODE_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Success variant with the same keys as the start event, minus status.
     */
    public static void logBsdkGetVerificationCodeSuccessWithScene(int vcCodeType, String scene) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put("scence", scene);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_GET_VERIFICATION_CODE_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Fail variant. error_code is an int here, and a null errorMsg drops error_msg.
     */
    public static void logBsdkGetVerificationCodeFailWithScene(int vcCodeType, int errorCode, String errorMsg, String scene) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            params.put("scence", scene);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_GET_VERIFICATION_CODE_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * status is 0 when isValid and 1 otherwise, so an invalid entry reports 1.
     */
    public static void logBsdkPassportCheckInfoRequest(int vcCodeType, boolean isValid) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put("status", isValid ? 0 : 1);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_CHECK_INFO_REQUEST, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Success carries only the ids, login_way, ui_flag and vc_code_type.
     */
    public static void logBsdkPassportCheckInfoSuccess(int vcCodeType) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_CHECK_INFO_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkPassportCheckInfoFail(int vcCodeType, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_CHECK_INFO_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Account-info trio. The request sends ids and login_way only; success adds has_password as 1
     * or 0; fail adds has_password and the error pair.
     */
    public static void logGetAccountInfoRequest() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(GET_ACCOUNT_INFO_REQUEST, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logGetAccountInfoSuccess(boolean hasPassword) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put("has_password", hasPassword ? 1 : 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(GET_ACCOUNT_INFO_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logGetAccountInfoFail(boolean hasPassword, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put("has_password", hasPassword ? 1 : 0);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(GET_ACCOUNT_INFO_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * status is 0 for a send-code call and 1 otherwise, as in the scene-based verification-code
     * start event.
     */
    public static void logBsdkPassportRegisterCall(int vcCodeType, boolean isSendCodeCall) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put("status", isSendCodeCall ? 0 : 1);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_REGISTER_CALL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkPassportRegisterSuccess(int vcCodeType) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_REGISTER_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * errorCode and errorMsg are written as given; a null message drops its key.
     */
    public static void logBsdkPassportRegisterFail(int errorCode, String errorMsg, int vcCodeType) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(VC_CODE_TYPE, vcCodeType);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog(BSDK_PASSPORT_REGISTER_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Register trio without vc_code_type. Each payload holds login_id, login_way and ui_flag from
     * config.
     */
    public static void logBsdkRegisterCall() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_REGISTER_CALL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkRegisterSuccess() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_REGISTER_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkRegisterFail(int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_REGISTER_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

// =====================================================================================================================

    /**
     * 帐号管理主界面展示
     */
    public static void logAccountAdminShow(String way) {
        // source holds way. Exceptions are logged at error level through Timber.
        try {
            JSONObject params = new JSONObject();
            params.put("source", way);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_ADMIN_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * 帐号管理界面点击密码设置入口
     */
    public static void logAccountAdminPasswordSetClick(boolean isMobileBind) {
        // is_mobile_bind is the string "1" or "0".
        try {
            JSONObject params = new JSONObject();
            params.put("is_mobile_bind", isMobileBind ? "1" : "0");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_ADMIN_PASSWORD_SET_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * errorCode + "" turns the int into a string, for example 5 becomes "5".
     */
    public static void logAccountAdminPasswordSetAlert(int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_ADMIN_PASSWORD_SET_ALERT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * 帐号管理界面点击第三方绑定
     *
     * @param type 绑定类型
     */
    public static void logAccountAdmin3PartyBindClick(String type) {
        // The caller's type goes under 3rd_party_account_type.
        try {
            JSONObject params = new JSONObject();
            params.put("3rd_party_account_type", type);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_ADMIN_3PARTY_BIND_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * Empty-object payload. The same pattern is used for every show, click and countdown event in
     * this group except the new-number show.
     */
    public static void logBindVerifyOldNumShow() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyOldNumSmsSendClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_SMSSEND_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * is_success is the string "1" or "0", and error_code is stringified by concatenation. Every
     * SMS-send and confirm result logger in the bind-verify and password-set groups shares this
     * layout.
     */
    public static void logBindVerifyOldNumSmsSendResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_SMSSEND_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyOldNumSmsSendCountdownOver() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_SMSSEND_COUNTDOWN_OVER, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyOldNumConfirmClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_CONFIRM_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyOldNumConfirmResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_OLD_NUM_CONFIRM_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * Unlike the other show events in this group, the new-number show carries source.
     */
    public static void logBindVerifyNewNumShow(String way) {
        try {
            JSONObject params = new JSONObject();
            params.put(SOURCE, way);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyNewNumSmsSendClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_SMSSEND_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyNewNumSmsSendResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_SMSSEND_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyNewNumSmsSendCountdownOver() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_SMSSEND_COUNTDOWN_OVER, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyNewNumConfirmClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_CONFIRM_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logBindVerifyNewNumConfirmResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BIND_VERIFY_NEW_NUM_CONFIRM_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }


    /**
     * The password-set group reuses the empty-payload and result layouts of the bind-verify group.
     */
    public static void logPasswordSetShow() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logPasswordSetSmsSendClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_SMSSEND_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logPasswordSetSmsSendResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_SMSSEND_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logPasswordSetSmsSendCountdownOver() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_SMSSEND_COUNTDOWN_OVER, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logPasswordSetConfirmClick() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_CONFIRM_CLICK, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void logPasswordSetConfirmResult(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(PASSWORD_SET_CONFIRM_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * Empty payloads for the unbind-auth dialog and the bind-phone show events.
     */
    public static void log3PartyUnbindAuthShow() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(THIRD_PARTY_UNBIND_AUTH_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void log3PartyUnbindAuthShowCancel() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(THIRD_PARTY_UNBIND_AUTH_SHOW_CANCEL, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void log3PartyUnbindAuthShowUnbind() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(THIRD_PARTY_UNBIND_AUTH_SHOW_UNBIND, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    public static void log3PartyBindPhoneShow() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(THIRD_PARTY_BIND_PHONE_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

    /**
     * Adds 3rd_party_account_type and action_type to the shared result layout.
     */
    public static void log3PartyBindResult(boolean isSuccess, int errorCode, String errorMsg, String type, String action) {
        try {
            JSONObject params = new JSONObject();
            if (isSuccess) {
                params.put(IS_SUCCESS, "1");
            } else {
                params.put(IS_SUCCESS, "0");
            }
            params.put(ERROR_CODE, errorCode + "");
            params.put(ERROR_MSG, errorMsg);
            params.put("3rd_party_account_type", type);
            params.put("action_type", action);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(THIRD_PARTY_BIND_RESULT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").e(ex);
        }
    }

//=====================================================================================================================

    public static void logLoginManageCardShow(String deviceName) {
        // current_device_name is sent as given. Exceptions are printed, not logged through Timber.
        try {
            JSONObject params = new JSONObject();
            params.put("current_device_name", deviceName);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(LOGIN_MANAGE_CARD_SHOW, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * device_name and last_login_time go out as the given strings.
     */
    public static void logUnauthClick(String deviceName, String time) {
        try {
            JSONObject params = new JSONObject();
            params.put("device_name", deviceName);
            params.put("last_login_time", time);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(UNAUTH_CLICK, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null params, no payload.
     */
    public static void logUnauthConfirmCardShow() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(UNAUTH_CONFIRM_CARD_SHOW, null);
    }

    public static void logUnauthCancelClick() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(UNAUTH_CANCEL_CLICK, null);
    }

    public static void logUnauthConfirmClick(String deviceName, String time) {
        try {
            JSONObject params = new JSONObject();
            params.put("device_name", deviceName);
            params.put("last_login_time", time);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(UNAUTH_CONFIRM_CLICK, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five values, including is_success, are caller strings placed as given; a null one drops
     * its key.
     */
    public static void logUnauthResult(String deviceName, String time, String isSuccess, String errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put("device_name", deviceName);
            params.put("last_login_time", time);
            params.put(IS_SUCCESS, isSuccess);
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(UNAUTH_RESULT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logUserCenterCardShow() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_CARD_SHOW, null);
    }

    /**
     * card holds the card name and page_type is fixed at 1. logCardBackClick builds the same
     * payload.
     */
    public static void logCardCloseClick(String card_name) {
        try {
            JSONObject params = new JSONObject();
            params.put(CARD, card_name);
            params.put("page_type", 1);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(CARD_CLOSE_CLICK, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logCardBackClick(String card_name) {
        try {
            JSONObject params = new JSONObject();
            params.put(CARD, card_name);
            params.put("page_type", 1);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(CARD_BACK_CLICK, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the click event for a position through the switch. An unknown position leaves
     * eventName "" and sends that empty name with null params; a null position throws
     * NullPointerException from the String switch.
     */
    public static void logUserCenterButtonByPosition(String button_pos) {
        String eventName = "";
        switch (button_pos) {
            case ACCOUNT_SWITCH_ACCOUNT:
                eventName = USERCENTER_ACCOUNT_SWITCH_CLICK;
                break;
            case ACCOUNT_MANAGEMENT_POS:
                eventName = USERCENTER_ACCOUNT_MANAGE_CLICK;
                break;
            case LOGIN_MANAGEMENT_POS:
                eventName = USERCENTER_LOGIN_MANAGE_CLICK;
                break;
            case REALNAME_VERIFY_POS:
                eventName = USERCENTER_REAL_NAME_VERIFY_CLICK;
                break;
            case USER_AGREE_AND_PRIVATE_POS:
                eventName = USERCENTER_AGREE_ARTICLE_CLICK;
                break;
            case LOGOUT_POS:
                eventName = USERCENTER_ACCOUNT_LOGOUT_CLICK;
                break;
            case ACCOUNT_SECURITY:
                eventName = USERCENTER_ACCOUNT_SECURITY_CLICK;
                break;
        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, null);
    }

    /**
     * error_code and error_msg are put as given; a null value drops that key.
     */
    public static void logUserCenterLogoutResult(String errorCode, String errorMsg) {
        JSONObject param = new JSONObject();
        try {
            param.put(ERROR_CODE, errorCode);
            param.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCOUNT_LOGOUT_RESULT, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * status is 1 for true and 0 for false. The in-cooldown and required checks send the same
     * payload.
     */
    public static void logAgeGateIsPassed(boolean pass) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", pass ? 1 : 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(AGE_GATE_IS_PASSED, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").w(ex);
        }
    }

    public static void logAgeGateIsInCd(boolean pass) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", pass ? 1 : 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(AGE_GATE_IS_IN_CD, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").w(ex);
        }
    }

    public static void logAgeGateIsRequired(boolean pass) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", pass ? 1 : 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(AGE_GATE_IS_REQUIRED, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").w(ex);
        }
    }

    /**
     * Both not-required events send an empty payload.
     */
    public static void logAgeGateNotRequiredShow() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(AGE_GATE_NOT_REQUIRED_SHOW, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").w(ex);
        }
    }

    public static void logAgeGateNotRequiredQuit() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(AGE_GATE_NOT_REQUIRED_QUIT, params);
        } catch (Exception ex) {
            Timber.tag("gsdk").w(ex);
        }
    }

    /**
     * Only login_id and ui_flag are sent.
     */
    public static void logInputPhoneNumberStart() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(INPUT_PHONE_NUMBER_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * input_type is fixed at 0.
     */
    public static void logInputVerificationCodeStart() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            params.put("input_type", 0);

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(INPUT_VERIFICATION_CODE_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logInputPasswordStart() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(INPUT_PASSWORD_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * ui_flag is fixed at 1 for the switch-account events instead of being read from config.
     */
    public static void logSwitchAccBegin() {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, 1);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(SWITCHACC_BEGIN, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * login_status is 1 when valid and 2 otherwise.
     */
    public static void logSwitchAccCheckRes(boolean isValid) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, 1);
            params.put("login_status", isValid ? 1 : 2);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(SWITCHACC_CHECK_RES, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * is_success is 1 or 0, and null code and message become "". The message uses the
     * error_message key, not error_msg.
     */
    public static void logSwitchAccLogoutCurrentRes(boolean isSuccess, String errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(UI_FLAG, 1);
            params.put(IS_SUCCESS, isSuccess ? 1 : 0);
            params.put(ERROR_CODE, errorCode == null ? "" : errorCode);
            params.put("error_message", errorMsg == null ? "" : errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(SWITCHACC_LOGOUT_CURRENT_RES, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Both types are lowercased; a null type throws inside the try, so the exception is logged and
     * nothing is sent. Show and cancel use the same payload.
     */
    public static void logAccountBindingChangeConfirm(String curAccountType, String destnAccountType) {
        try {
            JSONObject params = new JSONObject();
            params.put(UI_FLAG, 1);
            params.put("cur_account_type", curAccountType.toLowerCase());
            params.put("destn_account_type", destnAccountType.toLowerCase());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_BINDING_CHANGE_CONFIRM, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccountBindingChangeCancel(String curAccountType, String destnAccountType) {
        try {
            JSONObject params = new JSONObject();
            params.put(UI_FLAG, 1);
            params.put("cur_account_type", curAccountType.toLowerCase());
            params.put("destn_account_type", destnAccountType.toLowerCase());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_BINDING_CHANGE_CANCEL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccountBindingChangeShow(String curAccountType, String destnAccountType) {
        try {
            JSONObject params = new JSONObject();
            params.put(UI_FLAG, 1);
            params.put("cur_account_type", curAccountType.toLowerCase());
            params.put("destn_account_type", destnAccountType.toLowerCase());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(ACCOUNT_BINDING_CHANGE_SHOW, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Empty payload.
     */
    public static void logResetCall() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(RESET_CALL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * is_success comes from isBind. reset_type is written only when errorCode is 0: for example
     * (0, msg, true, true) gives is_success 1 and reset_type "guest", while a non-zero code omits
     * reset_type.
     */
    public static void logResetResult(int errorCode, String errorMsg, boolean isBind, boolean isGuest) {
        try {
            JSONObject params = new JSONObject();
            if (isBind) {
                params.put(IS_SUCCESS, 1);
            } else {
                params.put(IS_SUCCESS, 0);

            }
            params.put(ERROR_CODE, errorCode);
            params.put(ERROR_MSG, errorMsg);
            if (errorCode == 0) {
                if (isGuest) {
                    params.put("reset_type", "guest");
                } else {
                    params.put("reset_type", "not_guest");
                }
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(RESET_RESULT, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Sends any given event name with login_id, login_way from config, and ui_flag fixed at 0.
     */
    public static void logLoginEventByName(String eventName) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Adds is_success as 1 or 0 and the error pair, with a null code becoming "0" and a null
     * message "". Empty strings are kept as they are.
     */
    public static void logLoginEventWithResult(String eventName, boolean isSuccess, String errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            params.put(UI_FLAG, 0);
            params.put(IS_SUCCESS, isSuccess ? 1 : 0);
            params.put(ERROR_CODE, errorCode == null ? "0" : errorCode);
            params.put(ERROR_MSG, errorMsg == null ? "" : errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * is_select is 1 or 0.
     */
    public static void logLoginPolicyAgreementClick(boolean selected) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_select", selected ? 1 : 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(LOGIN_POLICY_AGREEMENT_CLICK, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * The int login way is mapped to its name before sending.
     */
    public static void logLoginPolicyAgreementToast(int loginWay) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_WAY, LoginTypeMapper.getLoginWayName(loginWay));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(LOGIN_POLICY_AGREEMENT_TOAST, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }


    /**
     * error_code is a string and send_reason carries codeType. Only JSONException is caught.
     */
    public static void logSendEmailCode(int errorCode, String errorMsg, String codeType) {
        JSONObject param = new JSONObject();
        try {
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(ERROR_CODE, String.valueOf(errorCode));
            param.put(ERROR_MSG, errorMsg);
            param.put(SEND_REASON, codeType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(SEND_EMAIL_CODE, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like logLoginEventWithResult, but login_way is the name mapped from type 17 rather than the
     * config's login way.
     */
    public static void logEventWithResult(String eventName, boolean isSuccess, String errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, LoginTypeMapper.getLoginWayName(17));
            params.put(UI_FLAG, 0);
            params.put(IS_SUCCESS, isSuccess ? 1 : 0);
            params.put(ERROR_CODE, errorCode == null ? "0" : errorCode);
            params.put(ERROR_MSG, errorMsg == null ? "" : errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Sends the type-17 name as login_way, with login_id and ui_flag 0.
     */
    public static void logEventWithLoginWay(String eventName) {
        try {
            JSONObject params = new JSONObject();
            params.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put(LOGIN_WAY, LoginTypeMapper.getLoginWayName(17));
            params.put(UI_FLAG, 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * MONET from getNetworkType is added to the start and success events; otherwise both carry
     * only the ids.
     */
    public static void logBsdkMobileOneClickRequestStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put("MONET", getNetworkType());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_ONE_CLICK_REQUEST_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkMobileOneClickRequestSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put("MONET", getNetworkType());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_ONE_CLICK_REQUEST_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Error fields are added when error is non-null, then duration and MONET. The MONET lookup
     * runs again on each call.
     */
    public static void logBsdkMobileOneClickRequestFail(GSDKError error, long duration) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(DURATION, duration);
            param.put("MONET", getNetworkType());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_ONE_CLICK_REQUEST_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Start and success carry only login_id and ui_flag.
     */
    public static void logBsdkOneClickLoginStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_ONE_CLICK_LOGIN_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkOneClickLoginSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_ONE_CLICK_LOGIN_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Besides the error fields, this fail event adds login_type and login_way from config.
     */
    public static void logBsdkOneClickLoginFail(GSDKError error) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(LOGIN_TYPE, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            param.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_ONE_CLICK_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkClickNextButton() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_CLICK_NEXT_BUTTON, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * is_auto is sent as the given int.
     */
    public static void logBsdkGetVerificationCodeStart(int isAuto) {
        try {
            JSONObject param = new JSONObject();
            param.put("is_auto", isAuto);
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_GET_VERIFICATION_CODE_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkGetVerificationCodeSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_GET_VERIFICATION_CODE_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Error fields when present, plus duration.
     */
    public static void logBsdkGetVerificationCodeFail(GSDKError error, long duration) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(DURATION, duration);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_GET_VERIFICATION_CODE_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Sends an int code and message with vc_code_type. It shares the event name with
     * logBsdkGetVerificationCodeFail and the scene fail logger, so the keys present depend on
     * which builder ran.
     */
    public static void logBsdkGetVerificationCodeFailWithType(int errorCode, String errorMsg, int vcCodeType) {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(VC_CODE_TYPE, vcCodeType);
            param.put(ERROR_CODE, errorCode);
            param.put(ERROR_MSG, errorMsg);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_GET_VERIFICATION_CODE_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Mobile passport start and success carry only the ids.
     */
    public static void logBsdkMobilePassportLoginStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_PASSPORT_LOGIN_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkMobilePassportLoginSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_PASSPORT_LOGIN_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Error fields when present; no duration or login way.
     */
    public static void logBsdkMobilePassportLoginFail(GSDKError error) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_PASSPORT_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Int error_code variant of the same fail event.
     */
    public static void logBsdkMobilePassportLoginFailCode(int errorCode, String errorMsg) {
        try {
            JSONObject param = new JSONObject();
            param.put(ERROR_CODE, errorCode);
            param.put(ERROR_MSG, errorMsg);
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_MOBILE_PASSPORT_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * The password login trio follows the mobile passport pattern.
     */
    public static void logBsdkPwdLoginStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_PWD_LOGIN_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkPwdLoginSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_PWD_LOGIN_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkPwdLoginFail(GSDKError error) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_PWD_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * The authorized passport trio follows the same start, success and GSDKError fail pattern.
     */
    public static void logBsdkAuthorizedPassportLoginStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_AUTHORIZED_PASSPORT_LOGIN_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkAuthorizedPassportLoginSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_AUTHORIZED_PASSPORT_LOGIN_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkAuthorizedPassportLoginFail(GSDKError error) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_AUTHORIZED_PASSPORT_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Generic login start and success carry only the ids.
     */
    public static void logBsdkLoginStart() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_LOGIN_START, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logBsdkLoginSuccess() {
        try {
            JSONObject param = new JSONObject();
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_LOGIN_SUCCESS, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * The fail event adds login_way from config and login_from as passed; a null loginFrom drops
     * that key.
     */
    public static void logBsdkLoginFail(GSDKError error, String loginFrom) {
        try {
            JSONObject param = new JSONObject();
            if (error != null) {
                param.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                param.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                param.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                param.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                param.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(LOGIN_WAY, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            param.put(LOGIN_FROM, loginFrom);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(BSDK_LOGIN_FAIL, param);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Delegates with extra 0, so no extra object is sent.
     */
    public static void logUserCenterButtonClick(int pageLevel, String pageName, String buttonName, int idType) {
        logUserCenterButtonClickDetailed(pageLevel, pageName, buttonName, idType, 0);
    }

    /**
     * is_bind is 0 when idType is 1 and 1 for any other type, and user_type is the name mapped
     * from idType. page_id is the page map's entry for pageName and is dropped when the lookup
     * returns null. extra 3 sends {"associated_type":3}.
     */
    public static void logUserCenterButtonClickDetailed(int pageLevel, String pageName, String buttonName, int idType, int extra) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_level", pageLevel);
            params.put("page_id", Constants.getPageMap().get(pageName));
            params.put("page_name", pageName);
            params.put("button_name", buttonName);
            params.put("is_bind", idType == 1 ? 0 : 1);
            params.put("user_type", LoginTypeMapper.getLoginWayName(idType));
            params.put("timestamp", System.currentTimeMillis());
            JSONObject extraParam = new JSONObject();
            if (extra != 0) {
                extraParam.put("associated_type", extra);
            }

            // The extra object is attached only when it got a key, so extra 0 sends no extra at
            // all.
            if (extraParam.length() > 0) {
                params.put("extra", extraParam);
            }

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_BUTTON_CLICK, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Same page fields as the button click, minus button_name and is_bind.
     */
    public static void logUserCenterPageview(int pageLevel, String pageName, int idType) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_level", pageLevel);
            params.put("page_id", Constants.getPageMap().get(pageName));
            params.put("page_name", pageName);
            params.put("user_type", LoginTypeMapper.getLoginWayName(idType));
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_PAGEVIEW, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Only a timestamp taken when the event is built.
     */
    public static void logAccUpdGetVerification() {
        try {
            JSONObject params = new JSONObject();
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_GET_VERIFICATION, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccUpdGetVerificationSuccess(long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_GET_VERIFICATION_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Error fields when present, plus duration and timestamp.
     */
    public static void logAccUpdGetVerificationFail(GSDKError error, long duration) {
        try {
            JSONObject params = new JSONObject();
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_GET_VERIFICATION_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * input_type is fixed at 0 for the input and confirm events.
     */
    public static void logAccUpdInputVerification(long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("input_type", 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_INPUT_VERIFICATION, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccUpdClickConfirm(long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("input_type", 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_CLICK_COMFIRM, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * bind_type here is the mapped name, while the success and fail events put the raw int.
     */
    public static void logAccUpdBindStart(int bindType) {
        try {
            JSONObject params = new JSONObject();
            params.put("timestamp", System.currentTimeMillis());
            params.put("bind_type", LoginTypeMapper.getLoginWayName(bindType));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_BIND_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccUpdBindSuccess(long duration, int bindType) {
        try {
            JSONObject params = new JSONObject();
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            params.put("bind_type", bindType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_BIND_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * fail_path is "passport" when isSdk is true and "bsdk" otherwise.
     */
    public static void logAccUpdBindFail(GSDKError error, long duration, int bindType, boolean isSdk) {
        try {
            JSONObject params = new JSONObject();
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            params.put("bind_type", bindType);
            params.put("fail_path", isSdk ? "passport" : DEFAULT_FAIL_PATH);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCUPD_BIND_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * is_set_again is 1 when toSetPassword is true. Every accadm verification and password event
     * below carries it.
     */
    public static void logAccAdmGetVerification(boolean toSetPassword) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_GET_VERIFICATION, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmGetVerificationSuccess(boolean toSetPassword, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_GET_VERIFICATION_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmGetVerificationFail(boolean toSetPassword, GSDKError error, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_GET_VERIFICATION_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmInputNewPassword(boolean toSetPassword, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_INPUT_NEWPASSWORD, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmClickConfirm(boolean toSetPassword, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_CLICK_COMFIRM, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmPswSetSuccess(boolean toSetPassword, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_PSWSET_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmPswSetFail(boolean toSetPassword, GSDKError error, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_set_again", toSetPassword ? 1 : 0);
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_PSWSET_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmLinkQueryStart() {
        try {
            JSONObject params = new JSONObject();
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_LINK_QUERY_START, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * An empty or null bindInfo is sent as "-".
     */
    public static void logAccAdmLinkQuerySuccess(String bindInfo) {
        try {
            JSONObject params = new JSONObject();
            params.put("associated_app", TextUtils.isEmpty(bindInfo) ? "-" : bindInfo);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_LINK_QUERY_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    public static void logAccAdmLinkQueryFail(GSDKError error, long duration) {
        try {
            JSONObject params = new JSONObject();
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_LINK_QUERY_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * bind_action is the given int and bind_channel is the mapped account name.
     */
    public static void logAccAdmBindFunctionSuccess(int actionType, int accountType) {
        try {
            JSONObject params = new JSONObject();
            params.put("bind_action", actionType);
            params.put("bind_channel", LoginTypeMapper.getLoginWayName(accountType));

            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_BIND_FUNCTION_SUCCESS, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Adds the error fields and duration to the bind-function payload.
     */
    public static void logAccAdmBindFunctionFail(int actionType, int accountType, GSDKError error, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("bind_action", actionType);
            params.put("bind_channel", LoginTypeMapper.getLoginWayName(accountType));
            if (error != null) {
                params.put(ERROR_G_CODE, String.valueOf(error.getCode()));
                params.put(ERROR_G_MSG, error.getMessage() == null ? "" : error.getMessage());
                params.put(ERROR_CODE, String.valueOf(error.getExtraErrorCode()));
                params.put(ERROR_MSG, error.getExtraErrorMessage() == null ? "" : error.getExtraErrorMessage());
                params.put(ERROR_EXTRA, error.getAdditionalInfo() != null ? error.getAdditionalInfo() : "");
            }
            params.put(DURATION, duration);
            params.put("timestamp", System.currentTimeMillis());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(USERCENTER_ACCADM_BIND_FUNCTION_FAIL, params);
        } catch (Exception e) {
            Timber.tag("gsdk").w(e);
        }
    }

    /**
     * Sends duration with the ids under login_terms_show.
     */
    public static void logLoginTermsShow(long duration) {
        JSONObject param = new JSONObject();
        try {
            param.put(DURATION, duration);
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_terms_show", param);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * chState is flattened with Arrays.toString, so {1, 0} becomes "[1, 0]" and null becomes
     * "null". button_id takes currentChRate.
     */
    public static void logLoginTermsClick(int currentChRate, String currentChMsg, int totalCh, int[] chState) {
        JSONObject param = new JSONObject();
        try {
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            param.put(BUTTON_ID, currentChRate);
            param.put("button_name", currentChMsg);
            param.put("choose_num", totalCh);
            param.put("choose_list", Arrays.toString(chState));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_terms_click", param);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * agegate_type is the age int as given.
     */
    public static void logAgeGateTypeChoose(int age) {
        JSONObject param = new JSONObject();
        try {
            param.put("agegate_type", age);
            param.put(LOGIN_ID, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            param.put(UI_FLAG, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_type_choose", param);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
