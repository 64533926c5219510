/*
 * Builds JSON payloads for login, channel-login, account-init, logout, anti-addiction and
 * activation-code events and sends each through IMainInternalService.sendLog, fetching services
 * from ModuleManager at call time. Most login events stamp login_id and ui_flag from
 * IGameSdkConfigService, and several refresh the app-log custom headers before building the
 * payload. Login start, success and failure also notify LoginSceneReportManager, which times a
 * login from the two-argument sendLogin to loginSuccess. The failure event that takes a Throwable
 * gets network diagnostics from appendNetworkInfo, which classifies the throwable and can replace
 * the reported URL with one parsed from the error. Methods differ on whether a JSON error drops
 * the event or still sends a partial one.
 */
package com.bytedance.ttgame.channel.event;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.b;
import com.bytedance.frameworks.baselib.network.http.exception.c;
import com.bytedance.frameworks.baselib.network.http.exception.d;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.module.cloud.MigrateDataAppLog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import gsdk.impl.account.toutiao.LoginSceneReportManager;

public class AppLogEventUtils {

    /**
     * Set only when non-empty. sendLogin fills it from thirdAppId, while loginSuccess and the
     * loginFail variants read it from IGameSdkConfigService.getLoginType().
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String PHONE_LOGIN_TYPE = "phone_login_type";

    /**
     * Headers are refreshed first so they are in place before sendLog runs. Because sendLog sits
     * outside the try, a failing put still sends the event with whatever fields were added before
     * the failure.
     */
    public static void sendLoginCall() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_call", extra);
    }

    /**
     * Same payload and ordering as sendLoginCall, sent under "bsdk_login_call".
     */
    public static void sendBsdkLoginCall() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("bsdk_login_call", extra);
    }

    /**
     * Puts loginWays as given; org.json removes a key when put with null, so a null loginWays
     * omits login_way instead of sending "". The log and LoginSceneReportManager.loginCostStart
     * both sit inside the try, so a JSONException skips both. loginCostStart is keyed by
     * loginWays, the same key loginSuccess later passes to loginCostEnd.
     */
    public static void sendLogin(String loginWays, String thirdAppId) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("login_way", loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (!TextUtils.isEmpty(thirdAppId)) {
                extra.put(LOGIN_TYPE, thirdAppId);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login", extra);
            LoginSceneReportManager.loginCostStart(loginWays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records is_fast_login and maps a null loginWays or isFastLogin to "". Unlike the
     * two-argument form it does not call loginCostStart.
     */
    public static void sendLogin(String loginWays, String isFastLogin, String thirdAppId) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("is_fast_login", null == isFastLogin ? "" : isFastLogin);
            extra.put("login_way", null == loginWays ? "" : loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (!TextUtils.isEmpty(thirdAppId)) {
                extra.put(LOGIN_TYPE, thirdAppId);
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login", extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds growth_deepevent 1 and does not refresh custom headers. The success report and
     * loginCostEnd run in that order after sendLog, and all three are skipped if a put throws.
     */
    public static void loginSuccess(String loginWays) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("growth_deepevent", 1);
            extra.put("login_way", null == loginWays ? "" : loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                extra.put(LOGIN_TYPE, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_success", extra);
            LoginSceneReportManager.reportLoginSuccess(loginWays);
            LoginSceneReportManager.loginCostEnd(loginWays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null throwable and URL, so appendNetworkInfo adds only connection state; net_url is
     * then put with null, which leaves that key out.
     */
    public static void loginFail(GSDKError errorMsg, String loginWays, String logid) {
        loginFail(errorMsg, loginWays, logid, null, null);
    }

    /**
     * The error_* fields appear only for a non-null GSDKError, with codes turned into strings and
     * null texts into "". The catch takes Exception, so it also absorbs Exceptions rethrown from
     * appendNetworkInfo; any caught exception skips both sendLog and reportLoginFail, while an
     * Error passes out to the caller.
     */
    public static void loginFail(GSDKError errorMsg, String loginWays, String logid, Throwable throwable, String url) {
        JSONObject extra = new JSONObject();

        try {
            if (errorMsg != null) {
                extra.put("error_g_code", String.valueOf(errorMsg.getCode()));
                extra.put("error_g_msg", null == errorMsg.getMessage() ? "" : errorMsg.getMessage());
                extra.put("error_code", String.valueOf(errorMsg.getExtraErrorCode()));
                extra.put("error_msg", null == errorMsg.getExtraErrorMessage() ? "" : errorMsg.getExtraErrorMessage());
                extra.put("error_extra", null == errorMsg.getAdditionalInfo() ? "" : errorMsg.getAdditionalInfo());
            }
            extra.put("login_way", null == loginWays ? "" : loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            extra.put("logid", logid == null ? "" : logid);
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                extra.put(LOGIN_TYPE, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }
            extra.put("is_for_bsdkself", 0);
            appendNetworkInfo(extra, throwable, url);

            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_fail", extra);
            LoginSceneReportManager.reportLoginFail(loginWays);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: resultcode 1001 with a null resultmsg gives error_code "1001" and error_msg "". No
     * network info is added, but the failed scene is still reported.
     */
    public static void loginFail(String loginWays, int resultcode, String resultmsg, String logid) {
        JSONObject extra = new JSONObject();

        try {
            extra.put("error_code", String.valueOf(resultcode));
            extra.put("error_msg", null == resultmsg ? "" : resultmsg);
            extra.put("login_way", null == loginWays ? "" : loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            extra.put("logid", logid == null ? "" : logid);
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                extra.put(LOGIN_TYPE, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }
            extra.put("is_for_bsdkself", 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_fail", extra);
            LoginSceneReportManager.reportLoginFail(loginWays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds "detail" only when detailmsg is non-empty. Unlike the four-argument form, it does not
     * call LoginSceneReportManager.reportLoginFail.
     */
    public static void loginFail(String loginWays, int resultcode, String resultmsg, String detailmsg, String logid) {
        JSONObject extra = new JSONObject();

        try {
            extra.put("error_code", String.valueOf(resultcode));
            extra.put("error_msg", null == resultmsg ? "" : resultmsg);
            extra.put("login_way", null == loginWays ? "" : loginWays);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            extra.put("logid", logid == null ? "" : logid);
            if (!TextUtils.isEmpty(detailmsg)) {
                extra.put("detail", detailmsg);
            }
            if (!TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType())) {
                extra.put(LOGIN_TYPE, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            }
            extra.put("is_for_bsdkself", 0);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_fail", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection fields are added only when an INetService is registered: VPN and proxy as 1 or 0,
     * plus the effective connection type. The throwable is then tested against d, b, c,
     * IOException and anything else, in that order, and the first match decides
     * net_exception_type.
     */
    private static void appendNetworkInfo(JSONObject extra, Throwable throwable, String requestUrl) {
        if (extra == null) return;

        try {
            // The service is fetched again for each field rather than held in a local.
            if (ModuleManager.INSTANCE.getService(INetService.class) != null) {
                extra.put(
                        "net_vpn_enable",
                        ModuleManager.INSTANCE.getService(INetService.class).isVpnOn(ModuleManager.INSTANCE.getAppContext())
                                ? 1 : 0
                );
                extra.put(
                        "net_proxy_enable",
                        ModuleManager.INSTANCE.getService(INetService.class).isUsingProxy(ModuleManager.INSTANCE.getAppContext())
                                ? 1 : 0
                );
                extra.put(
                        "net_conn_type",
                        ModuleManager.INSTANCE.getService(INetService.class).getNetEffectiveConnectionType()
                );
            }

            // With no throwable, only the connection fields and net_url are added.
            if (throwable != null) {
                extra.put("net_error_msg", getErrorMessage(throwable));

                // Both stay 0 unless the b branch parses codes out of the error.
                int errorCode = 0;
                int quicErrorCode = 0;

                // d always reports exception type 0 with both codes 0.
                if (throwable instanceof d) {
                    extra.put("net_exception_type", 0);
                    extra.put("net_error_code", errorCode);
                    extra.put("net_quic_error_code", quicErrorCode);
                } else if (throwable instanceof b) {
                    // b reports type 1, and its codes and URL come from the JSON that is parsed
                    // from its a(). If that JSON has no "base" object, both codes stay 0 and the
                    // caller's URL is kept.
                    extra.put("net_exception_type", 1);
                    //parse the cronet info.
                    JSONObject jsonObject = new JSONObject(((b) throwable).a());
                    JSONObject base = jsonObject.optJSONObject("base");
                    if (base != null) {
                        JSONArray redirect_info = base.optJSONArray("redirect_info");
                        if (redirect_info != null && redirect_info.length() > 0) {
                            // The last redirect entry wins, so the reported URL is the final hop.
                            // optString returns "" for a missing key, which still replaces the
                            // caller's URL. An empty redirect_info array uses origin_url instead.
                            JSONObject lastInfo = (JSONObject) redirect_info.get(redirect_info.length() - 1);
                            requestUrl = lastInfo.optString("url");
                        } else {
                            requestUrl = base.optString("origin_url");
                        }

                        // Example: status "FAILED" with net_error -7 and no "quic" object gives
                        // net_error_code -7 and net_quic_error_code 0. Only a "SUCCESS" status
                        // takes the code from response.code instead, and that also defaults to 0
                        // when absent.
                        if ("SUCCESS".equals(base.optString("status"))) {
                            JSONObject response = jsonObject.optJSONObject("response");
                            if (response != null) {
                                errorCode = response.optInt("code");
                            }
                        } else {
                            errorCode = base.optInt("net_error");
                            JSONObject quic = jsonObject.optJSONObject("quic");
                            if (quic != null) {
                                // A missing or non-numeric connection_error reports 0.
                                quicErrorCode = quic.optInt("connection_error");
                            }
                        }
                    }
                    extra.put("net_error_code", errorCode);
                    extra.put("net_quic_error_code", quicErrorCode);
                } else {
                    // This put is replaced by the same key in whichever sub-branch runs below.
                    // Testing c before IOException means c takes precedence if a throwable
                    // satisfies both.
                    extra.put("net_error_code", errorCode);
                    if (throwable instanceof c) {
                        extra.put("net_exception_type", 2);
                        // The code reported is the value of c's own a().
                        extra.put("net_error_code", ((c) throwable).a());
                    } else if (throwable instanceof IOException) {
                        extra.put("net_exception_type", 3); //IOException
                        extra.put("net_error_code", 0);
                    } else {
                        extra.put("net_exception_type", 4); //Other Exceptions
                        extra.put("net_error_code", 0);
                    }
                    extra.put("net_quic_error_code", quicErrorCode);
                }
            }
            // Carries either the caller's URL or the one taken from b's JSON. A null value leaves
            // the key out.
            extra.put("net_url", requestUrl);
        } catch (Throwable e) {
            // rethrow never returns; its RuntimeException return type lets this throw statement
            // end the path for the compiler. Checked exceptions such as JSONException reach the
            // caller unwrapped.
            throw rethrow(e);
        }
    }

    /**
     * Returns "" for a null throwable. Otherwise it returns getMessage(), which may be null, cut
     * to its first 200 characters; for example, a 350-character message keeps characters 0 to 199.
     */
    private static String getErrorMessage(Throwable exception) {
        String result = "";
        if (exception != null) {
            result = exception.getMessage();
            if (!TextUtils.isEmpty(result) && result.length() > 200) {
                result = result.substring(0, 200);
            }
        }
        return result;
    }

    /**
     * duration is put as given, in whatever unit the caller measures. sendLog is outside the try,
     * so the event is sent even if a put fails.
     */
    public static void loginChannelSuccess(long duration) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("duration", duration);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_channel_success", extra);
    }

    /**
     * The int code is converted with Integer.toString so that error_code is a string, matching the
     * loginFail events.
     */
    public static void loginChannelFail(int errorCode, String errorMsg, long duration) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", Integer.toString(errorCode));
            extra.put("error_msg", null == errorMsg ? "" : errorMsg);
            extra.put("duration", duration);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_channel_fail", extra);
    }

    /**
     * Both values are put as given; a null leaves its key out instead of becoming "".
     */
    public static void loginChannelFail(String errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", errorCode);
            extra.put("error_msg", errorMsg);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_channel_fail", extra);
    }

    /**
     * Example: ("1001", "") gives {"detailErrorCode":"1001"}, and two empty inputs give "{}".
     */
    public static String combineExtraMsg(String errorCode, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                jsonObject.put("detailErrorCode", errorCode);
            }

            if (!TextUtils.isEmpty(errorMsg)) {
                jsonObject.put("detailErrorMsg", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Unlike the String form, the code is always present and is stored as a JSON number.
     */
    public static String combineExtraMsg(int loginType, String error_msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detailErrorCode", loginType);
            if (!TextUtils.isEmpty(error_msg)) {
                jsonObject.put("detailErrorMsg", error_msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sent with an empty payload.
     */
    public static void reportActivationCodeStatus() {
        JSONObject extra = new JSONObject();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("activation_code_restricted", extra);
    }

    /**
     * A failing put is silently ignored and the event is still sent, possibly without status.
     */
    public static void reportActivationCodeResult(int status) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("status", status);
        } catch (Exception e) {
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("activation_code_convert_result", extra);
    }

    /**
     * A type outside 0 and 1 falls through the switch and sends nothing.
     */
    public static void sendLogoutResult(int type, String error_code, String error_msg) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", error_code);
            extra.put("error_msg", error_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 0: account switch, 1: account logout
        switch (type) {
            case 0: {
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("usercenter_account_switch_result", extra);
                break;
            }
            case 1: {
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("usercenter_account_logout_result", extra);
                break;
            }
        }
    }

    /**
     * Here ui_flag holds the auto flag as 1 or 0, not the configuration value used by the login
     * events, and type is sent as a string.
     */
    public static void sendAntiAddictionAlert(int type, boolean auto, String info) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", String.valueOf(type));
            extra.put("ui_flag", auto ? 1 : 0);
            extra.put("content", info);
        } catch (JSONException e) {

        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("anti_addiction_alert", extra);
    }

    /**
     * The known-click and check-details-click events share this shape: type as a string, and still
     * sent if the put fails.
     */
    public static void sendAntiAddictionKnownClick(int type) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", String.valueOf(type));
        } catch (JSONException e) {

        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("anti_addiction_known_click", extra);
    }

    public static void sendAntiAddictionCheckDetailClick(int type) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", String.valueOf(type));
        } catch (JSONException e) {

        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("anti_addiction_checkdetails_click", extra);
    }

    /**
     * The three migration methods delegate their arguments unchanged to MigrateDataAppLog.
     */
    public static void appLogTableMigrateJudge(boolean needMigrate, boolean isAccountSuccess, boolean isExistPre, String result) {
        MigrateDataAppLog.appLogTableMigrateJudge(needMigrate, isAccountSuccess, isExistPre, result);
    }

    public static void appLogTableMigrateStart(String did, String openId) {
        MigrateDataAppLog.appLogTableMigrateStart(did, openId);
    }

    public static void appLogTableMigrateEnd(int resultCode, int resultCount, long networkTime, long dbStartTime, long dbEndTime, String strDid, String strAuthCode, String strOpenId) {
        MigrateDataAppLog.appLogTableMigrateEnd(resultCode, resultCount, networkTime, dbStartTime, dbEndTime, strDid, strAuthCode, strOpenId);
    }

    /**
     * Headers are refreshed before the payload is built. The event is sent even if a put fails.
     */
    public static void sendLoginAccountInitStart() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_account_init_start", extra);
    }

    /**
     * source and duration are put as given alongside the login identifiers.
     */
    public static void sendLoginAccountInitSuccess(String source, long duration) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();
        try {
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            extra.put("source", source);
            extra.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_account_init_success", extra);
    }

    /**
     * Carries the same error fields as the GSDKError form of loginFail, plus duration. Unlike
     * loginFail, sendLog is outside the try, so the event goes out even after a put fails.
     */
    public static void sendLoginAccountInitFail(GSDKError errorMsg, long duration) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        JSONObject extra = new JSONObject();

        try {
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            extra.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            if (errorMsg != null) {
                extra.put("error_g_code", String.valueOf(errorMsg.getCode()));
                extra.put("error_g_msg", null == errorMsg.getMessage() ? "" : errorMsg.getMessage());
                extra.put("error_code", String.valueOf(errorMsg.getExtraErrorCode()));
                extra.put("error_msg", null == errorMsg.getExtraErrorMessage() ? "" : errorMsg.getExtraErrorMessage());
                extra.put("error_extra", null == errorMsg.getAdditionalInfo() ? "" : errorMsg.getAdditionalInfo());
            }

            extra.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_account_init_fail", extra);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
