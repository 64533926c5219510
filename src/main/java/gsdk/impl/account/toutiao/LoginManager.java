/*
 * Turns a third-party platform authorization into an SDK login and keeps the related user data
 * consistent. createAuthorizer returns a callback object whose onLoginSuccess builds a
 * UserInfoData from the authorization response, may offer to bind a visitor account, and then
 * hands off to loginWithPassport. loginWithPassport posts a login request, copies the
 * authorization fields onto the server's user data, saves it and reports to the AuthCallback.
 * handleSwitchAccountResult and handleBindResult react to finished network Resources with toasts,
 * logout, event reports and, for binds, a LoginViewModel2 update. The other methods convert
 * between TTUserInfo and UserInfoData and read bind maps and raw JSON, with CN builds filling more
 * fields than others.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Lazily created singleton reached only through getInstance, since the constructor is private. The
 * static currentUser and the instance field userInfoResponse are therefore shared by every caller
 * in the process.
 */
public class LoginManager implements PlatformAuthorizerFactory {
    /**
     * volatile so the double-checked locking in getInstance hands a fully built object to other
     * threads.
     */
    private volatile static LoginManager instance;

    private LoginManager() {

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;

    }


    /**
     * Bind-map platform names that resolveLoginType compares mName values against; the
     * buildUserInfo methods use the same values as literals.
     */
    public final static String taptapPlatform = "taptap";
    public static final String videoArticlePlatform = "video_article";
    /**
     * Passed through PlatformUtils.identity as the identity value of both the success and the
     * failure authorization reports.
     */
    private static final String successMessage = "success";
    private static final String loginTag = "gsdk_login";
    /**
     * Static, so one current user exists for the whole process; setCurrentUser also pushes its id
     * and token into the config service.
     */
    private static TTUserInfo currentUser;
    /**
     * Last bind result, written by handleBindResult and read through getUserInfoResponse; the
     * ERROR branch of handleBindResult reuses and overwrites this object.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Result codes handed to AccountEventReporter.logBindFinish for a finished or failed visitor
     * bind in bindVisitorAndLogin.
     */
    private int bindSuccessCode = 1;
    private int bindFailCode = 2;


    /**
     * 创建授权器
     */
    @Override
    public com.bytedance.sdk.account.platform.base.ResultCallback createAuthorizer(Context activity, final Platform authorizePlatform, final AuthCallback callback, final String loginMethod, final boolean isCheckBind) {
        // Stamps the creation time so the success and failure reports can include the elapsed
        // time. A null context returns null before any login way is recorded. Otherwise an
        // anonymous authorizer is built from the platform's id and name. The callback's kind
        // decides the flow: a UserInfoCallback only receives the locally built user data, while
        // any other callback goes on to the bind prompt and loginWithPassport. loginMethod and
        // isCheckBind are only carried through to loginWithPassport.
        final long start = System.currentTimeMillis();

        if (activity == null) {
            return null;
        }
        // Numeric platform code. It becomes userInfoData.loginWay and selects the CN early-failure
        // case for codes 4 and 14.
        final int uid = PlatformUtils.toPlatformCode(authorizePlatform);

        //更新不同平台的gsdk登录方式
        if (!(callback instanceof AuthCallback.UserInfoCallback)) {
            // A UserInfoCallback asks only for authorization, so it leaves the recorded login way
            // untouched. Every other callback records this platform's name first, and later
            // reports and resolveLoginType read it back.
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(uid));
        }

        //获取登录界面传过来的界面引用，用于绑定游客帐号时弹窗提示
        BaseGameActivity fa = null;
        // An activity is kept for the bind dialog and loading indicator only when the UI flag is
        // non-zero and the context is a BaseGameActivity. Otherwise fragmentActivity stays null
        // and those UI steps are skipped.
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag() != 0 && activity instanceof BaseGameActivity) {
            fa = (BaseGameActivity) activity;
        }
        // Final copy so the anonymous class and the dialog lambdas can capture it.
        final BaseGameActivity fragmentActivity = fa;

        final Context context = activity;
        // Captured for the bindVisitorAccount call made when the user picks the bind action in the
        // dialog.
        final com.bytedance.sdk.account.m accountManager = com.bytedance.sdk.account.g.instance();

        // Its overrides adjust the GooglePlay step and turn login success or error into the SDK
        // flow.
        com.bytedance.sdk.account.platform.x authorizer = new com.bytedance.sdk.account.platform.x(activity, authorizePlatform.getPlatformId(), authorizePlatform.getPlatformName()) {

            @Override
            public void onSuccess(Bundle params) {
                // For GooglePlay the Bundle's authCode is exchanged through ssoWithAuthCodeLogin,
                // whose callback overrides only delegate to super. Every other platform passes the
                // bundle unchanged to the default onSuccess.
                if (authorizePlatform == Platform.GooglePlay) {
                    com.bytedance.sdk.account.impl.k.instance().ssoWithAuthCodeLogin(authorizePlatform.getPlatformId(), authorizePlatform.getPlatformName(), params.getString("authCode"), 0L, null, new com.bytedance.sdk.account.platform.x.a_2() {
                        @Override
                        public void onSuccess(com.bytedance.sdk.account.api.call.h response) {
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(com.bytedance.sdk.account.api.call.h response, int error) {
                            super.onError(response, error);
                        }
                    });
                } else {
                    super.onSuccess(params);
                }
            }

            @Override
            public void onLoginSuccess(final com.bytedance.sdk.account.api.call.h response) {
                // Sent for every success before the callback kind is checked. It carries the time
                // since createAuthorizer and the granted_permission value from dataTip, or null
                // when dataTip is absent.
                AccountEventReporter.logAuthorizedPassportLoginRes(null, null, System.currentTimeMillis() - start, PlatformUtils.identity(successMessage), response.dataTip == null ? null : response.dataTip.getString("granted_permission"));

                //检测是否需要绑定
                final UserInfoData userInfoData = buildUserInfoFromApiResponse(response);
                // loginWay is set from the platform code rather than read from the response.
                // copyUserInfo later passes it on to the server data in CN builds when it is
                // non-zero.
                userInfoData.loginWay = uid;

                if (callback instanceof AuthCallback.UserInfoCallback) {//只做授权登录，调用完即返回
                    long resTime = System.currentTimeMillis();

                    // Wraps the locally built data in a fresh UserInfoResponse. No server request
                    // is made and nothing is saved on this path.
                    UserInfoResponse userInfoResponse = new UserInfoResponse();
                    userInfoResponse.data = userInfoData;
                    callback.onSuccess(userInfoResponse);
                    Timber.tag(loginTag).d("onLoginSuccess: 第三方授权登录成功");
                    return;
                }

                // The bind-visitor prompt appears only for a mobile-bound account (userType 2, see
                // resolveLoginType) whose raw data allows binding a visitor. If fragmentActivity
                // is null or finishing, no dialog is shown and login continues directly.
                if (userInfoData.userType == 2 && userInfoData.canBindVisitor) {
                    // With a live activity, the cleanApp config skips the dialog and logs in
                    // straight away behind a loading indicator. Otherwise the dialog's first
                    // action binds the visitor account and the second continues without binding.
                    if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp) {
                            fragmentActivity.showLoading();
                            loginWithPassport(fragmentActivity, authorizePlatform, callback, isCheckBind, response, userInfoData, loginMethod);
                            return;
                        }

                        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        // Texts are read from the application context, while the dialog itself is
                        // attached to the login activity.
                        new BaseDialogCancelable(fragmentActivity).show(appContext.getString(R.string.gsdk_account_bind_guest_account_tip),
                                appContext.getString(R.string.gsdk_account_go_bind), appContext.getString(R.string.gsdk_account_cancel),
                                () -> {
                                    bindVisitorAndLogin(fragmentActivity, accountManager, userInfoData, authorizePlatform, callback, isCheckBind, response, loginMethod, context);
                                },
                                () -> {
                                    continueLogin(fragmentActivity, authorizePlatform, callback, isCheckBind, response, userInfoData, loginMethod);
                                });
                        // Reported once the dialog is shown, whatever the user picks. The choice
                        // itself is reported separately by bindVisitorAndLogin (1) and
                        // continueLogin (2).
                        AccountEventReporter.logGuestBindShow();
                    } else {
                        // A finishing or absent activity gets no dialog, and login proceeds
                        // without the bind offer.
                        loginWithPassport(fragmentActivity, authorizePlatform, callback, isCheckBind, response, userInfoData, loginMethod);
                    }
                } else {
                    loginWithPassport(fragmentActivity, authorizePlatform, callback, isCheckBind, response, userInfoData, loginMethod);
                }
            }

            //绑定游客最终调用的方法
            private void bindVisitorAndLogin(final BaseGameActivity activity, final com.bytedance.sdk.account.m accountManager, final UserInfoData userInfoData, final Platform authorizePlatform, final AuthCallback loginCallback, final boolean isCheckBind, final com.bytedance.sdk.account.api.call.h response, final String loginMethod, Context c) {
                // Shows loading if it can, then asks accountManager to bind the visitor account.
                // Both success and failure end in loginWithPassport, so a failed bind does not
                // stop the login. Choice 1 is reported right after the request is issued, not when
                // it completes.
                if (activity != null) {
                    activity.showLoading();
                }

                // Shadows the outer start, so bind durations are measured from the bind request,
                // not from authorizer creation.
                final long start = System.currentTimeMillis();
                accountManager.bindVisitorAccount(new com.bytedance.sdk.account.api.callback.g() {
                    @Override
                    public void onError(com.bytedance.sdk.account.api.call.b callResponse, int error) {
                        // Both results are cast to d before handling. Each handler does nothing
                        // when the cast response is null, and in that case loginWithPassport is
                        // not reached from here.
                        onBindError((com.bytedance.sdk.account.api.response.d) callResponse, error);
                    }

                    @Override
                    public void onSuccess(com.bytedance.sdk.account.api.call.b callResponse) {
                        onBindSuccess((com.bytedance.sdk.account.api.response.d) callResponse);
                    }

                    // startBsdk and end are taken almost together. The per-step report gets
                    // startBsdk - start and the overall monitor gets end - start, both covering
                    // the bind request.
                    void onBindSuccess(com.bytedance.sdk.account.api.response.d apiResponse) {
                        long startBsdk = System.currentTimeMillis();
                        if (apiResponse != null) {
                            final long end = System.currentTimeMillis();
                            AccountEventReporter.logBindFinish(bindSuccessCode, null, null, 2);
                            // The per-step report needs the login source, so it is sent only for a
                            // LoginActivity. The overall duration is recorded every time.
                            if (null != activity && activity instanceof LoginActivity) {
                                // 第二步绑定游客帐号打点
                                LoginMonitor.reportAuthVisitorBindSuccess(userInfoData.userId, LoginWayResolver.resolve(2, ((LoginActivity) activity).getLoginSource()), startBsdk - start);
                            }
                            // 整个SDK 绑定游客帐号耗时打点
                            LoginMonitor.monitorBindVisitorDuration(end - start);

                            loginWithPassport(activity, authorizePlatform, loginCallback, isCheckBind, response, userInfoData, loginMethod);
                        }
                    }

                    // A toast and a bind-finish event are produced only when the response carries
                    // a message. The failure monitors use -100018 as the SDK-side code with the
                    // raw error beside it, and login then proceeds exactly as after a successful
                    // bind.
                    void onBindError(com.bytedance.sdk.account.api.response.d apiResponse, int error) {
                        if (apiResponse != null) {
                            if (!TextUtils.isEmpty(apiResponse.errorMsg)) {
                                GAccountToast.newBuilder(c, apiResponse.errorMsg);
                                AccountEventReporter.logBindFinish(bindFailCode, String.valueOf(error), apiResponse.errorMsg, 2);
                            }
                            if (null != activity && activity instanceof LoginActivity) {
                                LoginMonitor.reportAuthVisitorBindFailure(-100018, apiResponse.error, apiResponse.errorMsg, LoginWayResolver.resolve(2, ((LoginActivity) activity).getLoginSource()));
                            }
                            LoginMonitor.monitorBindVisitorError(-100018, error, apiResponse.errorMsg);
                            loginWithPassport(activity, authorizePlatform, loginCallback, isCheckBind, response, userInfoData, loginMethod);
                        }
                    }
                });
                AccountEventReporter.reportBindVisitorChoice(1);
            }

            //继续登录最终调用的方法
            private void continueLogin(final BaseGameActivity activity, final Platform authorizePlatform, final AuthCallback loginCallback, final boolean isCheckBind, final com.bytedance.sdk.account.api.call.h response, final UserInfoData userInfoData,
                                       final String loginMethod) {
                // Declining the bind only shows loading and logs in. Choice 2 is reported after
                // loginWithPassport has started its request.
                if (activity != null) {
                    activity.showLoading();
                }
                loginWithPassport(activity, authorizePlatform, loginCallback, isCheckBind, response, userInfoData, loginMethod);
                AccountEventReporter.reportBindVisitorChoice(2);
            }

            @Override
            public void onLoginError(final com.bytedance.sdk.account.api.call.h response) {
                Timber.tag(loginTag).d("onLoginFailed: 第三方授权登录失败:" + response.mDetailErrorCode + "," + response.error);
                // Detail code -105021 is promoted so that its code and message replace the
                // top-level ones before anything else reads them. For example, error 5 with detail
                // -105021 becomes error -105021.
                if (response != null && response.mDetailErrorCode == -105021) {
                    response.error = response.mDetailErrorCode;
                    response.errorMsg = response.mDetailErrorMsg;
                }

                // Start empty so that a null response still yields report values.
                String errorCode = "";
                String errorMsg = "";
                String detailErrorCode = "";
                String detailErrorMsg = "";

                if (response != null) {
                    errorCode = response.error + "";
                    errorMsg = response.errorMsg;
                    detailErrorCode = response.mDetailErrorCode + "";
                    detailErrorMsg = response.mDetailErrorMsg;
                }

                // errorCode is an int joined with "", so it is never empty once a response exists.
                // The fallbacks therefore apply only to a null response, which ends up with "-1".
                if (TextUtils.isEmpty(errorCode)) {
                    if (!TextUtils.isEmpty(detailErrorCode)) {
                        errorCode = detailErrorCode;
                    } else {
                        errorCode = "-1";
                    }
                }
                // The message falls back from errorMsg to the detail message and then to an empty
                // string, so null is never reported.
                if (!TextUtils.isEmpty(errorMsg)) {
                    errorMsg = errorMsg;
                } else if (!TextUtils.isEmpty(detailErrorMsg)) {
                    errorMsg = detailErrorMsg;
                } else {
                    errorMsg = "";
                }

                // Failure uses the same identity value as success, with the resolved code and
                // message and no permission value.
                AccountEventReporter.logAuthorizedPassportLoginRes(errorCode, errorMsg, System.currentTimeMillis() - start, PlatformUtils.identity(successMessage), null);
                // -100001 is the SDK code for every authorization failure here. The monitor also
                // gets the platform name and the tag passport_fail.
                LoginMonitor.reportAuthLoginBsdkDetailFailure(-100001, errorCode, errorMsg, detailErrorCode, detailErrorMsg, PlatformUtils.getPlatformName(uid), "passport_fail");

                String loginFailMsg;
                AccountLogger.debugFormat(loginTag, "auth login fail info: %s", describeResponse(response));
                // The user-facing text is chosen in this order. Detail code -100030 gives the
                // certificate-date text. A CN build with error -1001 gives the cancel text. Error
                // 7 keeps the server message. Detail codes -105020, -105021 or -105022 copy the
                // detail code into error and use the detail message. Anything else gets the
                // generic authorization-failed text.
                if (null != response && response.mDetailErrorCode == -100030) {
                    Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    loginFailMsg = appContext.getResources().getString(R.string.gsdk_account_cert_date_invalid);
                } else if (FlavorUtilKt.isCnFlavor() && null != response && response.error == -1001) {
                    Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    loginFailMsg = appContext.getResources().getString(R.string.gsdk_account_three_login_cancel);
                } else if (null != response && response.error == 7) {
                    loginFailMsg = response.errorMsg;
                } else if ((null != response && response.mDetailErrorCode == -105020) || response.mDetailErrorCode == -105021 || response.mDetailErrorCode == -105022) {
                    response.error = response.mDetailErrorCode;
                    loginFailMsg = response.mDetailErrorMsg;
                } else {
                    Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    loginFailMsg = appContext.getResources().getString(R.string.gsdk_account_authorization_failed);
                }

                // Built after the branches above, which may have rewritten response.error.
                String apiResponseMsg = ErrorCodeManager.errorResultToJson(response);
                // Authorization-only callbacks receive -100001 without the login-fail event sent
                // below.
                if (callback instanceof AuthCallback.UserInfoCallback) {
                    if (FlavorUtilKt.isCnFlavor()) {
                        callback.onError(-100001, loginFailMsg, apiResponseMsg);
                    } else {
                        callback.onError(-100001, loginFailMsg, apiResponseMsg);
                    }
                    return;
                }
                // In CN builds, platform codes 4 and 14 with LoginActivity.pendingFlag set clear
                // the flag and fail at once, skipping the login-fail event. All other failures log
                // that event with the current login way and login type first.
                if (FlavorUtilKt.isCnFlavor()) {
                    if ((uid == 4 || uid == 14) && LoginActivity.pendingFlag) {
                        LoginActivity.pendingFlag = false;
                        callback.onError(-100001, loginFailMsg, apiResponseMsg);
                        return;
                    }
                }

                AccountEventReporter.logLoginFailStrCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100001), errorCode, loginFailMsg, AccountEventReporter.buildErrorDetail(detailErrorCode, detailErrorMsg), response != null ? response.logId : null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                callback.onError(-100001, loginFailMsg, apiResponseMsg);

            }

            // Builds a one-line dump of the response's error, tip, log id and result fields for
            // the debug log. A null response yields an empty string.
            private String describeResponse(com.bytedance.sdk.account.api.call.h response) {
                if (null == response) {
                    return "";
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("UserApiResponse{");
                sb.append("error: ").append(response.error);
                sb.append(", errorMsg: ").append(response.errorMsg);
                sb.append(", mDetailErrorCode: ").append(response.mDetailErrorCode);
                sb.append(", mDetailErrorMsg: ").append(response.mDetailErrorMsg);
                sb.append(", errorTip: ").append(response.errorTip);
                sb.append(", dataTip: ").append(response.dataTip);
                sb.append(", confirmTip: ").append(response.confirmTip);
                sb.append(", logId: ").append(response.logId);
                sb.append(", result: ").append(response.result);
                sb.append('}');
                return sb.toString();
            }
        };
        // Only i18n builds pass the Platform's auth value to setAppAuth.
        if (FlavorUtilKt.isI18nFlavor()) {
            authorizer.setAppAuth(authorizePlatform.getAuth());
        }
        return authorizer;
    }

    /**
     * Reacts to a switch-account Resource; a null resource does nothing. Otherwise loading is
     * shown first when the activity is an IProgressDialog. ERROR hides loading, shows a
     * certificate-date or network message and reports -3000. SUCCESS acts on the response body.
     * LOADING and any other status leave the indicator showing.
     */
    @Override
    public void handleSwitchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> startResource, AccountRepositoryViewModel accountRepositoryViewModel, UserInfoData curUserInfoData) {
        // Used only for the switch-success duration.
        long start = System.currentTimeMillis();
        if (startResource != null) {
            boolean iProgressDialog = activity instanceof IProgressDialog;
            if (iProgressDialog) {
                IProgressDialog dialog = (IProgressDialog) activity;
                dialog.showLoading();
            }
            switch (startResource.status) {
                case ERROR:
                    if (iProgressDialog) {
                        IProgressDialog dialog = (IProgressDialog) activity;
                        dialog.dismissLoadingDialog();
                    }

                    // A certificate-date problem is recognised from the Resource's message text;
                    // every other error gets the generic network toast.
                    if (null != startResource && CertDateInvalidUtlis.isCertDateInvalid(startResource.message)) {
                        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        String certDateInvalidMsg = appContext.getResources().getString(R.string.gsdk_account_cert_date_invalid);
                        GAccountToast.newBuilder(activity, certDateInvalidMsg);
                    } else {
                        AccountResponses.showNetworkError(activity);
                    }
                    // Reports use the user's id and platform name when curUserInfoData is known,
                    // and -1 with an empty name otherwise.
                    if (curUserInfoData != null) {
                        AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000), -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetailWithCode(-3000, startResource.message), startResource.logId, "history");
                        LoginMonitor.reportAutoLoginFailure(-3000, startResource.message, curUserInfoData.userId, PlatformUtils.getPlatformName(curUserInfoData.userType), "switch_account_fail");
                    } else {
                        AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000), -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetailWithCode(-3000, startResource.message), startResource.logId, "history");
                        LoginMonitor.reportAutoLoginFailure(-3000, startResource.message, -1L, "", "switch_account_fail");
                    }
                    break;
                case SUCCESS:
                    TTSwitchAccountResponse ttResponse = startResource.data;
                    if (ttResponse != null) {
                        // Compared ignoring case, so "SUCCESS" also counts. The switched-to user
                        // goes to setVerifyTarget, and loading is not dismissed on this path.
                        if (ttResponse.message.equalsIgnoreCase("success")) {
                            accountRepositoryViewModel.setVerifyTarget(curUserInfoData);
                            LoginMonitor.monitorSwitchAccountSuccess(System.currentTimeMillis() - start, curUserInfoData.userId);
                        } else {
                            // On failure the server's error code and description drive both the
                            // monitor and the choice below.
                            int errorCode = ttResponse.data.error_code;
                            String errorMessage = ttResponse.data.description;
                            LoginMonitor.monitorSwitchAccountFail(errorCode, errorMessage, curUserInfoData.userId, null);
                            // Error codes 1 and 4 dismiss loading through a LoginActivity cast and
                            // log the user out. An i18n user of type 1 with connect_infos logs out
                            // by the user_type of the last connect entry; everyone else logs out
                            // by their loginWay.
                            if (errorCode == 1 || errorCode == 4) {
                                LoginActivity loginActivity = (LoginActivity) activity;
                                loginActivity.dismissLoadingDialog();
                                if (FlavorUtilKt.isI18nFlavor() && curUserInfoData.userType == 1 && curUserInfoData.connect_infos != null && curUserInfoData.connect_infos.size() > 0) {
                                    LogoutHelper.logoutByType(activity, curUserInfoData.connect_infos.get(curUserInfoData.connect_infos.size() - 1).user_type);
                                } else {
                                    LogoutHelper.logoutByType(activity, curUserInfoData.loginWay);
                                }
                            } else {
                                //弹吐司提示
                                if (ttResponse.data != null) {
                                    // Any other code shows the server description as a toast and
                                    // then hides loading when possible.
                                    GAccountToast.newBuilder(activity, ttResponse.data.description);
                                }
                                TTUserInfo userInfo = getCurrentUser();
                                if (null != userInfo) {
                                    userInfo.getUserType();
                                }
                                Timber.tag("gsdk").i(errorMessage);
                                if (iProgressDialog) {
                                    IProgressDialog dialog = (IProgressDialog) activity;
                                    dialog.dismissLoadingDialog();
                                }
                            }

                            // Every failed switch, whichever branch handled it, is reported with
                            // -100000 as the SDK code beside the server's code and description.
                            if (curUserInfoData != null) {
                                AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), errorCode, errorMessage, AccountEventReporter.buildErrorDetailWithCode(errorCode, errorMessage), startResource.logId, "history");
                                LoginMonitor.reportAutoLoginFailure(errorCode, errorMessage, curUserInfoData.userId, PlatformUtils.getPlatformName(curUserInfoData.userType), "switch_account_fail");
                            } else {
                                AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), errorCode, errorMessage, AccountEventReporter.buildErrorDetailWithCode(errorCode, errorMessage), startResource.logId, "history");
                                LoginMonitor.reportAutoLoginFailure(errorCode, errorMessage, -1L, "", "switch_account_fail");
                            }
                        }
                    } else {
                        // Without a body, the toast is shown only when the activity is an
                        // IProgressDialog, together with dismissing loading. The reports use
                        // -100000 and the text "ttResponse is null".
                        if (iProgressDialog) {
                            IProgressDialog dialog = (IProgressDialog) activity;
                            dialog.dismissLoadingDialog();
                            GAccountToast.newBuilder(activity, activity.getResources().getString(R.string.gsdk_account_switch_error));
                        }
                        if (curUserInfoData != null) {
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), -100000, "ttResponse is null", AccountEventReporter.buildErrorDetailWithCode(-100000, startResource.message), startResource.logId, "history");
                            LoginMonitor.reportAutoLoginFailure(-100000, "ttResponse is null", curUserInfoData.userId, PlatformUtils.getPlatformName(curUserInfoData.userType), "switch_account_fail");
                        } else {
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), -100000, "ttResponse is null", AccountEventReporter.buildErrorDetailWithCode(-100000, startResource.message), startResource.logId, "history");
                            LoginMonitor.reportAutoLoginFailure(-100000, "ttResponse is null", -1L, "", "switch_account_fail");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a bind Resource, but only when the fragment still has a context. Success copies
     * cached fields onto the server data, saves it and enables auto-login. A failed response
     * disables auto-login and reports. ERROR builds a network-error response. Any non-LOADING
     * status ends by posting the field userInfoResponse to the activity's LoginViewModel2, so
     * observers receive success, failure and network error alike; a success without data posts
     * null.
     */
    @Override
    public void handleBindResult(Fragment loginFragment, Resource<UserInfoResponse> startResource, List<Object> accountUserInfoDataList, int userType, String from) {
        long start = System.currentTimeMillis();
        if (loginFragment != null && loginFragment.getContext() != null && startResource != null) {
            // Fallback id for the failure monitors when the response has no data.
            long userId = -1;
            switch (startResource.status) {
                case SUCCESS:
                    long end = System.currentTimeMillis();
                    // Stored in the field so that getUserInfoResponse and the final LiveData post
                    // see this result.
                    userInfoResponse = startResource.data;
                    if (userInfoResponse != null) {
                        if (userInfoResponse.isSuccess()) {
                            UserInfoData userInfoData = userInfoResponse.data;
                            // Each cached UserInfoData with the same userId is passed to
                            // copyUserInfo as fromUser and the server data as toUser, so cached
                            // values such as ttUserId overwrite the server's. With several
                            // matches, the last one wins for the fields it copies.
                            for (Object ob : accountUserInfoDataList) {
                                if (ob instanceof UserInfoData) {
                                    UserInfoData infoData = (UserInfoData) ob;
                                    if (infoData.userId == userInfoData.userId) {
                                        copyUserInfo(infoData, userInfoData);
                                        userInfoResponse.data = userInfoData;
                                    }
                                }
                            }
                            // Saved after the merge, whether or not any cached entry matched.
                            new AccountRepository2().saveUserInfo(userInfoData);
                            SpUtil.setSharedPreferences("is_auto_login", true, loginFragment.getContext().getApplicationContext());
                            if (userInfoData != null) {
                                // Global multi-bind status, refreshed from every successful bind.
                                AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                                AccountEventReporter.logLoginRes(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), from);
                                LoginMonitor.monitorBindSuccess(userInfoData.userId, PlatformUtils.getPlatformName(userInfoData.userType), end - start);
                            }
                        } else {
                            // A failed bind turns auto-login off before reporting.
                            SpUtil.setSharedPreferences("is_auto_login", false, loginFragment.getContext().getApplicationContext());
                            // The monitor uses the response's user id when data is present, else
                            // -1, and names the platform from the userType argument.
                            LoginMonitor.reportAutoLoginFailure(userInfoResponse.code, userInfoResponse.message, userInfoResponse.data != null ? userInfoResponse.data.userId : userId, PlatformUtils.getPlatformName(userType), "bsdk_fail");
                            if (userInfoResponse != null) {
                                // The GSDKError built from the response supplies the extra code
                                // and message for both failure events.
                                GSDKError gsdkError = ErrorConverter.fromUserInfoResponse(userInfoResponse);
                                AccountEventReporter.logLoginRes(String.valueOf(gsdkError.getExtraErrorCode()), gsdkError.getMessage(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), from);
                                AccountEventReporter.logLoginFailError(gsdkError, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "history");
                            }
                            if (loginFragment != null) {
                                // Only codes that AccountResponses.isNetworkError accepts log out
                                // by the given userType; other failure codes only report.
                                if (AccountResponses.isNetworkError(userInfoResponse.code)) {
                                    LogoutHelper.logoutByType(loginFragment.getActivity(), userType);
                                }
                            }
                        }
                    }
                    break;
                case ERROR:
                    // The loading dialog is dismissed before any message is shown.
                    if (loginFragment.getActivity() instanceof IProgressDialog) {
                        IProgressDialog dialog = (IProgressDialog) loginFragment.getActivity();
                        dialog.dismissLoadingDialog();
                    }

                    if (null != startResource && CertDateInvalidUtlis.isCertDateInvalid(startResource.message)) {
                        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        String certDateInvalidMsg = appContext.getResources().getString(R.string.gsdk_account_cert_date_invalid);
                        GAccountToast.newBuilder(loginFragment.getActivity(), certDateInvalidMsg);
                    } else {
                        AccountResponses.showNetworkError(loginFragment.getActivity());
                    }

                    Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    String networkErrorMsg = appContext.getResources().getString(R.string.gsdk_account_network_error);

                    // A previous userInfoResponse is reused if one exists, keeping its data field.
                    // Only code -103001, the network message and errorCode -3000 are set.
                    if (null == userInfoResponse) {
                        userInfoResponse = new UserInfoResponse();
                    }
                    userInfoResponse.code = -103001;
                    userInfoResponse.message = networkErrorMsg;
                    userInfoResponse.errorCode = -3000;
                    AccountEventReporter.logLoginRes(String.valueOf(userInfoResponse.code), userInfoResponse.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), from);
                    AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(userInfoResponse.code), userInfoResponse.errorCode, userInfoResponse.message, userInfoResponse.errorMsg, startResource.logId, "history");
                    // The monitor reports -3000 with the Resource's own message rather than the
                    // localized text.
                    LoginMonitor.reportAutoLoginFailure(-3000, startResource.message, userInfoResponse.data != null ? userInfoResponse.data.userId : userId, PlatformUtils.getPlatformName(userType), "bsdk_fail");
                    break;
                default:
                    break;
            }
            // LOADING posts nothing. The ViewModel is scoped to the fragment's activity, so the
            // activity and its fragments share the result.
            if (Resource.Status.LOADING != startResource.status && null != loginFragment.getActivity()) {
                LoginViewModel2 loginViewModel = ViewModelProviders.of(loginFragment.getActivity()).get(LoginViewModel2.class);
                loginViewModel.getLoginResult().setValue(userInfoResponse);
            }
        }
    }

    /**
     * Field-by-field copy into a new TTUserInfo, and null for null input.
     */
    public TTUserInfo toTTUserInfo(UserInfoData data) {
        if (data == null) {
            return null;
        }
        TTUserInfo ttUserInfo = new TTUserInfo();
        ttUserInfo.setUserId(data.userId);
        ttUserInfo.setAvatarUrl(data.avatarUrl);
        ttUserInfo.setBound(data.isBound);
        ttUserInfo.setLoginTime(data.loginTime);
        ttUserInfo.setNickname(data.nickname);
        ttUserInfo.setPay(data.isPay);
        ttUserInfo.setSdkOpenId(data.sdkOpenId);
        ttUserInfo.setToken(data.token);
        ttUserInfo.setUserType(data.userType);
        ttUserInfo.setVerified(data.isVerified);
        ttUserInfo.setMobile(data.mobile);
        ttUserInfo.setHasPwd(data.hasPwd);
        ttUserInfo.setEmail(data.email);
        ttUserInfo.setAwemeName(data.awemeName);
        // Side effect: every conversion also pushes awemeName into the config service, replacing
        // the value stored there.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(ttUserInfo.awemeName);
        ttUserInfo.setCanBindVisitor(data.canBindVisitor);
        ttUserInfo.setLoginWay(data.loginWay);
        ttUserInfo.setConnectInfos(data.connect_infos);
        ttUserInfo.accountCode = data.accountCode;
        ttUserInfo.awemeSecPlatformUid = data.awemeSecPlatformUid;
        ttUserInfo.setPassportUid(data.ttUserId);
        ttUserInfo.setHuoshanName(data.huoshanName);
        ttUserInfo.setXiguaName(data.xiguaName);
        ttUserInfo.setTaptapName(data.taptapName);
        ttUserInfo.setCancelLogoff(data.cancelLogoff);
        return ttUserInfo;
    }

    /**
     * Reverse of toTTUserInfo, with the same awemeName side effect on the config service.
     */
    public UserInfoData toUserInfoData(TTUserInfo ttUserInfo) {
        if (ttUserInfo == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.userId = ttUserInfo.getUserId();
        data.avatarUrl = ttUserInfo.getAvatarUrl();
        data.isBound = ttUserInfo.isBound();
        data.loginTime = ttUserInfo.getLoginTime();
        data.nickname = ttUserInfo.getNickname();
        data.isPay = ttUserInfo.isPay();
        data.sdkOpenId = ttUserInfo.getSdkOpenId();
        data.token = ttUserInfo.getToken();
        data.userType = ttUserInfo.getUserType();
        data.isVerified = ttUserInfo.isVerified();
        data.mobile = ttUserInfo.getMobile();
        data.hasPwd = ttUserInfo.isHasPwd();
        data.email = ttUserInfo.getEmail();
        data.awemeName = ttUserInfo.getAwemeName();
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(data.awemeName);
        data.canBindVisitor = ttUserInfo.isCanBindVisitor();
        data.loginWay = ttUserInfo.getLoginWay();
        // Connect infos go through parseConnectInfos instead of a direct assignment.
        data.connect_infos = ttUserInfo.parseConnectInfos(ttUserInfo.getConnect_infos());
        data.accountCode = ttUserInfo.accountCode;
        data.awemeSecPlatformUid = ttUserInfo.awemeSecPlatformUid;
        data.ttUserId = ttUserInfo.getPassportUid();
        data.huoshanName = ttUserInfo.getHuoshanName();
        data.xiguaName = ttUserInfo.getXiguaName();
        data.taptapName = ttUserInfo.getTaptapName();
        return data;
    }

    /**
     * 从Passport 授权回调中去构造 UserInfoData
     */
    public UserInfoData buildUserInfoFromApiResponse(com.bytedance.sdk.account.api.call.h apiUserResponse) {
        // Returns null for a null response and an almost empty UserInfoData when userInfo is
        // missing. Outside CN builds only ttUserId is set. CN builds cast userInfo to c for name
        // and avatar, derive userType from the bind map, and fill password, visitor-bind, bound
        // nicknames and the sec uid from the bind map and raw data.
        if (apiUserResponse == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();

        if (null != apiUserResponse.userInfo) {
            data.ttUserId = apiUserResponse.userInfo.getUserId();
            if (FlavorUtilKt.isCnFlavor()) {
                data.nickname = ((com.ss.android.account.c) apiUserResponse.userInfo).getUserName();
                data.avatarUrl = ((com.ss.android.account.c) apiUserResponse.userInfo).getAvatarUrl();
                Map<String, com.ss.android.account.model2.a_2> bindMap = apiUserResponse.userInfo.getBindMap();
                data.userType = resolveLoginType(bindMap);
                // isBound is true exactly when resolveLoginType found a mobile binding (type 2).
                data.isBound = data.userType == 2;
                JSONObject data1 = apiUserResponse.userInfo.getRawData();
                data.hasPwd = hasPassword(data1);
                data.canBindVisitor = canBindVisitor(data1);
                // Unbound platforms yield empty strings from getBindNickname rather than null.
                data.mobile = getBindNickname(bindMap, "mobile");
                data.email = getBindNickname(bindMap, "email");
                data.awemeName = getBindNickname(bindMap, "aweme_v2");
                data.awemeSecPlatformUid = getAwemeSecUid(data1);
                data.huoshanName = getBindNickname(bindMap, "live_stream");
                data.xiguaName = getBindNickname(bindMap, "video_article");
                data.taptapName = getBindNickname(bindMap, "taptap");
            }
        }

        return data;
    }

    /**
     * 从Passport基础信息中去构造 UserInfoData
     */
    public UserInfoData buildUserInfoFromUser(com.bytedance.sdk.account.user.c user) {
        // Same shape as buildUserInfoFromApiResponse, but starting from a user object.
        if (user == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.ttUserId = user.getUserId();
        if (FlavorUtilKt.isCnFlavor()) {
            com.ss.android.account.c user2 = (com.ss.android.account.c) user;
            data.nickname = user2.screenName;
            if (TextUtils.isEmpty(data.nickname)) {
                // The nickname prefers screenName and falls back to getUserName when that is null
                // or empty.
                data.nickname = user2.getUserName();
            }
            data.avatarUrl = user2.getAvatarUrl();
            Map<String, com.ss.android.account.model2.a_2> bindMap = user.getBindMap();
            data.userType = resolveLoginType(bindMap);
            data.isBound = data.userType == 2;
            JSONObject rawData = user.getRawData();
            data.hasPwd = hasPassword(rawData);
            data.canBindVisitor = canBindVisitor(rawData);
            data.mobile = getBindNickname(bindMap, "mobile");
            data.email = getBindNickname(bindMap, "email");
            data.awemeName = getBindNickname(bindMap, "aweme_v2");
            data.awemeSecPlatformUid = getAwemeSecUid(rawData);
            data.huoshanName = getBindNickname(bindMap, "live_stream");
            data.xiguaName = getBindNickname(bindMap, "video_article");
            data.taptapName = getBindNickname(bindMap, "taptap");
        }
        return data;
    }


    /**
     * Copies fromUser onto toUser and does nothing if either is null. ttUserId, isScLogin,
     * encrypted and isCloudGameLogin are copied in every flavor; the profile and binding fields
     * only in CN builds.
     */
    public void copyUserInfo(UserInfoData fromUser, UserInfoData toUser) {
        if (fromUser == null || toUser == null) {
            return;
        }
        toUser.ttUserId = fromUser.ttUserId;
        toUser.isScLogin = fromUser.isScLogin;
        if (FlavorUtilKt.isCnFlavor()) {
            toUser.email = fromUser.email;
            toUser.mobile = fromUser.mobile;
            toUser.hasPwd = fromUser.hasPwd;
            toUser.userType = fromUser.userType;
            toUser.nickname = fromUser.nickname;
            toUser.avatarUrl = fromUser.avatarUrl;
            toUser.isBound = fromUser.isBound;
            toUser.awemeName = fromUser.awemeName;
            toUser.canBindVisitor = fromUser.canBindVisitor;
            // A zero loginWay is not copied, so toUser keeps its own. For example, fromUser 0 and
            // toUser 4 leaves 4.
            if (fromUser.loginWay != 0) {
                toUser.loginWay = fromUser.loginWay;
            }
            toUser.awemeSecPlatformUid = fromUser.awemeSecPlatformUid;
            toUser.huoshanName = fromUser.huoshanName;
            toUser.xiguaName = fromUser.xiguaName;
            toUser.taptapName = fromUser.taptapName;
        }
        toUser.encrypted = fromUser.encrypted;
        toUser.isCloudGameLogin = fromUser.isCloudGameLogin;
    }


    /**
     * 把授权回调中的绑定信息合并到已有的 UserInfoData
     */
    public UserInfoData mergeUserInfo(final com.bytedance.sdk.account.api.response.aj authResponse, final UserInfoData userInfoData) {
        // Copies mobile and the bound platform names from the auth response into the given data.
        // Unbound platforms overwrite them with the empty strings getBindNickname returns. Neither
        // argument may be null, since both objects are dereferenced directly.
        UserInfoData data = LoginManager.getInstance().buildUserInfoFromAuthResponse(authResponse);
        userInfoData.mobile = data.mobile;
        // userType becomes 2 when the merged mobile is non-empty and otherwise keeps its old
        // value, so an existing type is never lowered here.
        userInfoData.userType = TextUtils.isEmpty(userInfoData.mobile) ? userInfoData.userType : 2;
        userInfoData.awemeName = data.awemeName;
        userInfoData.huoshanName = data.huoshanName;
        userInfoData.xiguaName = data.xiguaName;
        userInfoData.taptapName = data.taptapName;

        return userInfoData;
    }


    /**
     * 构造授权回调中带回来额用户信息
     */
    public UserInfoData buildUserInfoFromAuthResponse(final com.bytedance.sdk.account.api.response.ae authResponse) {
        // Unlike the other builders, it has no flavor check and always casts mUserInfo to c;
        // awemeSecPlatformUid is not set. A null response gives null.
        if (authResponse == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.ttUserId = authResponse.mUserInfo.getUserId();
        data.nickname = ((com.ss.android.account.c) authResponse.mUserInfo).getUserName();
        data.avatarUrl = ((com.ss.android.account.c) authResponse.mUserInfo).getAvatarUrl();

        Map<String, com.ss.android.account.model2.a_2> bindMap = authResponse.mUserInfo.getBindMap();
        data.userType = LoginManager.getInstance().resolveLoginType(bindMap);
        data.isBound = data.userType == 2;

        JSONObject data1 = authResponse.mUserInfo.getRawData();
        data.hasPwd = hasPassword(data1);
        data.canBindVisitor = canBindVisitor(data1);
        data.mobile = getBindNickname(bindMap, "mobile");
        data.email = getBindNickname(bindMap, "email");
        data.awemeName = getBindNickname(bindMap, "aweme_v2");
        data.huoshanName = getBindNickname(bindMap, "live_stream");
        data.xiguaName = getBindNickname(bindMap, "video_article");
        data.taptapName = getBindNickname(bindMap, "taptap");
        return data;
    }

    /**
     * 解析登录类型，绑定了手机号时直接返回手机号类型
     */
    public int resolveLoginType(Map<String, com.ss.android.account.model2.a_2> bindMap) {
        // Starts at 1 and walks the bind map. mobile ends the loop with 2. The other known names
        // set 4, 13, 14 or 16 and keep scanning, so without mobile the last known name in the
        // map's iteration order decides. For example, live_stream then aweme_v2 gives 4, and a
        // null map or no known names gives 1.
        int type = 1;
        if (null == bindMap) {
            return type;
        } else {
            for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : bindMap.entrySet()) {
                String platformKey = entry.getValue().mName;
                if (platformKey.equals("mobile")) {
                    type = 2;
                    break;
                } else if (platformKey.equals("aweme_v2")) {
                    type = 4;
                } else if (platformKey.equals("live_stream")) {
                    type = 13;
                } else if (platformKey.equals(videoArticlePlatform)) {
                    type = 14;
                } else if (platformKey.equals(taptapPlatform)) {
                    type = 16;
                }
            }
            //西瓜类型与当前登录方式不一致时，以当前登录方式为准
            if (type == 14) {
                // Type 14 is kept only when its platform name equals the recorded login way.
                // Otherwise the login way's own code replaces it; for example, a login way that
                // maps to 4 turns 14 into 4.
                if (!PlatformUtils.getPlatformName(type).equals(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay())) {
                    type = PlatformUtils.fromPlatformName(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
                }
            }
        }

        return type;
    }

    /**
     * 是否设置过密码
     */
    private boolean hasPassword(JSONObject rawData1) {
        // True only when has_password reads as the string "1". A missing key makes getString
        // throw, which is logged and counts as false, as does a null object.
        String has = null;
        try {
            if (rawData1 != null) {
                has = rawData1.getString("has_password");
            }
        } catch (JSONException e) {
            Timber.tag(loginTag).e(e);
        }

        if ("1".equals(has)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean canBindVisitor(JSONObject rawData1) {
        if (rawData1 != null) {
            // A missing key gives the default false, and a null object also gives false.
            return rawData1.optBoolean("can_bind_visitor_account", false);
        }

        return false;
    }

    /**
     * 解析指定平台已绑定的昵称
     */
    private String getBindNickname(Map<String, com.ss.android.account.model2.a_2> bindMap, String key) {
        // Returns the nickname of the first entry whose mName equals key, or an empty string when
        // the map is null or holds no such entry. A matching entry's nickname is returned as it
        // is.
        String nickname = "";

        if (null == bindMap) {
            return nickname;
        } else {
            for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : bindMap.entrySet()) {
                String platformKey = entry.getValue().mName;
                if (platformKey.equals(key)) {
                    nickname = entry.getValue().mNickname;
                    break;
                }
            }
        }

        return nickname;
    }

    /********************************* internal **********************************/
    public TTUserInfo getCurrentUser() {
        // Reads the static field, so every caller sees the same user.
        return currentUser;
    }

    /**
     * Passing null clears the user but leaves the id and token already stored in the config
     * service. A non-null user also pushes its id and token there.
     */
    public void setCurrentUser(TTUserInfo user) {
        LoginManager.currentUser = user;
        if (null != user) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(user.getUserId());
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setTtToken(user.getToken());
        }
    }

    public UserInfoResponse getUserInfoResponse() {
        return userInfoResponse;
    }

    /**
     * Sends the SDK login request and routes its outcome to callback. A live activity's loading
     * dialog is dismissed first through a LoginActivity cast, so a non-null, unfinished activity
     * here must be a LoginActivity. The request is wrapped in NetworkOnlyBoundResource and
     * observed with observeForever, which needs no lifecycle owner.
     */
    private void loginWithPassport(final android.app.Activity activity, final Platform authorizePlatform, final AuthCallback callback, boolean isCheckBind, final com.bytedance.sdk.account.api.call.h response, final UserInfoData userInfoData, final String loginMethod) {
        long start = System.currentTimeMillis();
        if (null != activity && !activity.isFinishing()) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.dismissLoadingDialog();
        }

        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // CN builds send only login_id and ui_flag to loginCn. Other builds add user_type
                // (the platform code) and is_check_bind=1 when requested, and choose
                // loginPrivatization or login by whether the privatization host is in use.
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                HashMap<String, Object> map = new HashMap<>();
                map.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                map.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                if (FlavorUtilKt.isCnFlavor()) {
                    return accountApi.loginCn(true, map);
                } else {
                    int uid = PlatformUtils.toPlatformCode(authorizePlatform);
                    map.put("user_type", uid);
                    if (isCheckBind) {
                        map.put("is_check_bind", 1);
                    }
                    if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                        return accountApi.loginPrivatization(true, map);
                    } else {
                        return accountApi.login(true, map);
                    }
                }
            }
        }.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> passportResource) {
                handleLoginResult(passportResource);
            }

            private void handleLoginResult(Resource<UserInfoResponse> passportResource) {
                // A null emission is ignored.
                if (null == passportResource) {
                    return;
                }
                // Default monitor tag, replaced below when the failure code counts as a blocked
                // login.
                String monitorTag = "bsdk_fail";

                switch (passportResource.status) {
                    case SUCCESS:
                        UserInfoResponse passportResult = passportResource.data;
                        if (passportResult != null) {
                            if (passportResult.code == 0) {//passport授权
                                long resTime = System.currentTimeMillis();
                                // The server data is copyUserInfo's target, so authorization-side
                                // fields such as ttUserId, and in CN builds the profile and
                                // binding fields, overwrite it before saving. The saved and the
                                // delivered object are the same.
                                UserInfoData userInfoData1 = passportResult.data;
                                copyUserInfo(userInfoData, userInfoData1);

                                new AccountRepository2().saveUserInfo(userInfoData1);
                                passportResult.data = userInfoData1;
                                Timber.tag(loginTag).d("onLoginSuccess: passport授权登录成功");
                                AccountEventReporter.logLoginRes(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginMethod);
                                // callback runs before multiBindStatus is stored, so code inside
                                // onSuccess still sees the previous status.
                                callback.onSuccess(passportResult);

                                //记录多绑状态
                                int uid = PlatformUtils.toPlatformCode(authorizePlatform);
                                // Platform code 2 leaves multiBindStatus unchanged.
                                if (2 != uid && userInfoData1 != null) {
                                    AccountConstants.AuthConfig.multiBindStatus = userInfoData1.multiBindStatus;
                                }
                            } else {
                                Timber.tag(loginTag).d("onLoginFail: passport授权登录失败");
                                AccountEventReporter.logLoginRes(String.valueOf(passportResult.code), passportResult.message, PlatformUtils.getPlatformName(PlatformUtils.toPlatformCode(authorizePlatform)), loginMethod);
                                // In i18n builds, a blocked-login code with the authorized user id
                                // available goes to onErrorWithUserId and skips the fail event.
                                // Every other failure logs that event and calls onError with the
                                // code's text as detail.
                                if (FlavorUtilKt.isI18nFlavor() && AccountResponses.isLoginBlocked(passportResult.code) && null != response && null != response.userInfo) {
                                    callback.onErrorWithUserId(passportResult.code, passportResult.message, response.userInfo.getUserId());
                                } else {
                                    AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", passportResult.code, passportResult.message, null, passportResource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    callback.onError(passportResult.code, passportResult.message, String.valueOf(passportResult.code));
                                }
                                // Failures for platform codes other than 2 are monitored.
                                if (2 != PlatformUtils.toPlatformCode(authorizePlatform)) {
                                    if (AccountResponses.isLoginBlocked(passportResult.code)) {
                                        monitorTag = "bsdk_check_bind_visitor_success";
                                    }
                                    LoginMonitor.reportAuthLoginBsdkFailure(passportResult.code, passportResult.code + "", passportResult.message, PlatformUtils.getPlatformName(PlatformUtils.toPlatformCode(authorizePlatform)), monitorTag);
                                }
                            }
                        }
                        break;
                    case ERROR:
                        // A network failure is reported as -3000. i18n builds only build a toast
                        // and do not call callback, while other builds call onError with -3000
                        // when a callback exists.
                        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        String networkErrorMsg = appContext.getResources().getString(R.string.gsdk_account_network_error);
                        AccountEventReporter.logLoginRes(String.valueOf(-3000), passportResource.message, PlatformUtils.getPlatformName(PlatformUtils.toPlatformCode(authorizePlatform)), loginMethod);

                        if (FlavorUtilKt.isI18nFlavor()) {
                            GAccountToast.newBuilder(activity, networkErrorMsg);
                        } else {
                            if (callback != null) {
                                callback.onError(-3000, networkErrorMsg, String.valueOf(-3000));
                            }
                        }
                        if (passportResource != null) {
                            // The event code comes from getNetErrorCode, and the Resource's
                            // throwable and request URL are attached.
                            AccountEventReporter.logLoginFailIntCodeWithThrowable(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", getNetErrorCode(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetailWithCode(response.error, response.errorMsg), passportResource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType(), passportResource.throwable, passportResource.requestUrl);

                            LoginMonitor.reportAuthLoginBsdkFailure(-3000, String.valueOf(-3000), passportResource.message, PlatformUtils.getPlatformName(PlatformUtils.toPlatformCode(authorizePlatform)), "bsdk_fail");
                        }

                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Returns -3000 unless the net service reports connection type -1 or 1, which give -3011. A
     * missing service keeps -3000.
     */
    private int getNetErrorCode() {
        int code = -3000;
        INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
        if (netService != null) {
            int networkType = netService.getNetEffectiveConnectionType();
            if (networkType == -1 || networkType == 1)
                code = -3011;
        }

        return code;
    }

    /**
     * Scans the raw data's connects array for the first entry whose platform is aweme_v2 and
     * returns its sec_platform_uid. Null input, a missing or null connects, a connects that is not
     * an array, or no match all give null. An entry that fails to parse is logged and skipped, and
     * the scan goes on.
     */
    private String getAwemeSecUid(JSONObject rawData1) {
        if (!(rawData1 != null && !rawData1.isNull("connects"))) {
            return null;
        }
        Timber.tag(loginTag).d("" + rawData1.toString());
        JSONArray jsonArray = null;
        try {
            jsonArray = rawData1.getJSONArray("connects");
        } catch (JSONException e) {
            Timber.tag(loginTag).e(e.getMessage());
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String platform = jsonArray.getJSONObject(i).getString("platform");
                    if (platform.equals("aweme_v2")) {
                        return jsonArray.getJSONObject(i).getString("sec_platform_uid");
                    }
                } catch (Exception ex) {
                    Timber.tag(loginTag).e(ex.getMessage());
                }
            }
        }
        return null;
    }
}
