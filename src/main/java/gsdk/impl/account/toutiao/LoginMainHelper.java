/*
 * Drives logins started from the login screen and reports their outcomes. loginWithType shows
 * loading, runs TikTok pre-checks and calls LoginServiceHolder; its AuthCallback pushes every
 * result into LoginViewModel2's login result and sets the shared "is_auto_login" preference.
 * observeVisitorStatus feeds visitor-status updates to handleVisitorStatus, which either re-enters
 * loginWithType with the bound platform or queries the current user. loginWithPlatform posts a
 * direct login request, turns the reply into an ICallback success or failure, and reports failures
 * through reportLoginFailure.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.HashMap;
import java.util.List;

public class LoginMainHelper {
    /**
     * True only when the cloud config value gate_type equals 6; the value is cast to Integer and
     * unboxed, so it must be present and numeric.
     */
    public static boolean isMultiCheckBox() {
        boolean isMultiCheckBox = ((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("gate_type")) == 6;
        Log.d("LoginMainHelper", "isMutiCheckBox: " + isMultiCheckBox);
        return isMultiCheckBox;
    }

    public static void loginWithType(Activity activity, int type, boolean isAutoLogin) {
        // Loading is shown only for a live LoginActivity; later steps still cast activity to
        // LoginActivity or FragmentActivity, so callers pass that screen.
        if (activity != null && !activity.isFinishing() && activity instanceof LoginActivity) {
            ((LoginActivity) activity).showLoading();
        }

        // TikTok login
        if (type == 15) {
            // Type 15 needs the plugin registered as "tiktok" and an installed app that supports
            // authorization; either failure is posted to the login result as an error response and
            // no login starts.
            IThirdAuthorizeService thirdAuthorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (thirdAuthorizeService == null) {
                //TikTok plugin not installed
                UserInfoResponse responsePlR = new UserInfoResponse();
                responsePlR.code = -105022;
                responsePlR.message = activity.getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of(((LoginActivity) activity)).get(LoginViewModel2.class).getLoginResult().setValue(responsePlR);
                return;
            } else if (!thirdAuthorizeService.isAppInstalledAndSupportAuthorization(activity)) {
                //TikTok not installed
                UserInfoResponse responseTkR = new UserInfoResponse();
                responseTkR.code = -105021;
                responseTkR.message = activity.getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of(((LoginActivity) activity)).get(LoginViewModel2.class).getLoginResult().setValue(responseTkR);
                return;
            }
        }

        // The login is reported under the platform name for the type, with the fixed source
        // "history", which is also passed to the login call below.
        AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(type), 1, "", false, "history");
        // PlatformUtils maps the numeric type to a Platform; every outcome comes back through the
        // AuthCallback below.
        LoginServiceHolder.getInstance().login(
                activity,
                PlatformUtils.toPlatform(type),
                new AuthCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse result) {
                        // Loading is dismissed before the result is posted, so observers of the
                        // login result see the dialog already closed.
                        if (activity != null && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                        ViewModelProviders.of(((LoginActivity) activity)).get(LoginViewModel2.class).getLoginResult().setValue(result);
                        // A successful login enables auto-login for the next start; every error
                        // path below disables it.
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                    @Override
                    public void onError(int errorCode, String message, String detailError) {
                        //统一处理成onErrorWithUserId
                        onErrorWithUserId(errorCode, message, -1L);
                        if (activity != null && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onErrorWithUserId(int errorCode, String message, long ttUserId) {
                        if (activity != null && !activity.isFinishing() && activity instanceof LoginActivity) {
                            ((LoginActivity) activity).dismissLoadingDialog();
                        }
                        UserInfoResponse responseR = new UserInfoResponse();
                        responseR.code = errorCode;
                        responseR.message = message;
                        // The user id is attached only when known, so observers must handle a null
                        // data on error responses.
                        if (ttUserId != -1L) {
                            UserInfoData data = new UserInfoData();
                            data.ttUserId = ttUserId;
                            responseR.data = data;
                        }
                        ViewModelProviders.of(((FragmentActivity) activity)).get(LoginViewModel2.class).getLoginResult().setValue(responseR);
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                },
                "history",
                isAutoLogin
        );
    }

    public static void observeVisitorStatus(Activity activity) {
        if (activity == null || activity.isFinishing() || !(activity instanceof LoginActivity)|| ((LoginActivity) activity).getLoginViewModel() == null) {
            return;
        }

        final LiveData<Resource<VisitorStatusResponse>> visitorStatusLiveData = ((LoginActivity) activity).getLoginViewModel().getVisitorStatus();
        if (visitorStatusLiveData != null) {
            visitorStatusLiveData.observe((LoginActivity) activity, new Observer<Resource<VisitorStatusResponse>>() {
                @Override
                public void onChanged(Resource<VisitorStatusResponse> res) {
                    handleResource(res);
                }

                public void handleResource(Resource<VisitorStatusResponse> visitorLoginResult) {
                    handleVisitorStatus(activity, visitorLoginResult);
                }
            });
        }
    }

    /**
     * Sends one direct login request for the given platform and reports its result only through
     * callback, which may be null. newData is merged into the returned user data before it is
     * saved. oldT is passed through to failure reporting only.
     */
    public static void loginWithPlatform(final Platform type, final ICallback<UserInfoResponse> callback, UserInfoData newData, String oldT) {
        AccountApi api = ModuleManager.INSTANCE
                .getService(IRetrofitService.class)
                .createAccountBsdkRetrofit()
                .create(AccountApi.class);
        // The request carries the platform code plus the login id and UI flag from the game SDK
        // config.
        HashMap<String, Object> parameters = new HashMap();
        parameters.put("user_type", PlatformUtils.toPlatformCode(type));
        parameters.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        parameters.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        Call<UserInfoResponse> call;
        // The privatization setting of the retrofit service chooses between the two login
        // endpoints; both take the same parameters.
        if (ModuleManager.INSTANCE
                .getService(IRetrofitService.class).useAccountPrivatizationHost()) {
            call = api.loginI18nNoUiPrivatization(true, parameters);
        } else {
            call = api.loginI18nNoUi(true, parameters);
        }
        call.enqueue(
                new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> res) {
                        // A missing response, a non-2xx response and a 2xx one without a body are
                        // reported alike: code -103001, error code -3000, the localized
                        // network-error text, and the raw error body as errorMsg.
                        if (null == res || !res.isSuccessful() || null == res.body()) {
                            String error = null;
                            if (null != res && null != res.errorBody()) {
                                error = res.errorBody().toString();
                            }

                            UserInfoResponse response = buildErrorResponse(
                                    -103001,
                                    -3000,
                                    ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error),
                                    error);
                            // Failures are reported under the configured login way, together with
                            // oldT and the x-tt-logid header of the response when there is one.
                            reportLoginFailure(response.detailErrorCode, response.detailErrorMsg, oldT, getLogId(res));

                            if (callback != null) {
                                callback.onFailed(response);
                            }
                            return;
                        }

                        final UserInfoResponse body = res.body();

                        // Only code 0 is a success; the saved user data is also what the callback
                        // receives.
                        if (body.code == 0) {
                            UserInfoData data = body.data;
                            // Merges newData and the returned data with copyUserInfo, then saves
                            // the result through AccountRepository2 before the callback runs.
                            LoginManager.getInstance().copyUserInfo(newData, data);
                            new AccountRepository2().saveUserInfo(data);
                            body.data = data;
                            AccountEventReporter.logLoginRes(
                                    null,
                                    null,
                                    PlatformUtils.getPlatformName(data.userType),
                                    null);
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        } else {
                            reportLoginFailure(body.code, body.message, oldT, getLogId(res));
                            // Platform code 2 skips this extra report; for other platforms,
                            // blocked codes are reported as bsdk_check_bind_visitor_success and
                            // all others as bsdk_fail.
                            if (2 != PlatformUtils.toPlatformCode(type)) {
                                String detailLoginType = "";
                                if (AccountResponses.isLoginBlocked(body.code)) {
                                    detailLoginType = "bsdk_check_bind_visitor_success";
                                } else {
                                    detailLoginType = "bsdk_fail";
                                }
                                LoginMonitor.reportAuthLoginBsdkFailure(body.code, body.code + "", body.message, PlatformUtils.getPlatformName(PlatformUtils.toPlatformCode(type)), detailLoginType);
                            }
                            // The body is rewritten only when a callback exists: the raw server
                            // code moves to errorCode, the message to errorMsg, and code becomes
                            // the mapped SDK code.
                            if (callback != null) {
                                body.errorCode = body.code;
                                body.code = ServerErrorCodeMapping.convertServerErrorCode(body.code);
                                body.errorMsg = body.message;
                                callback.onFailed(body);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        // Transport failures get the same codes and text as failed responses; the
                        // exception message becomes errorMsg, and no log id is available.
                        UserInfoResponse response = buildErrorResponse(
                                -103001,
                                -3000,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error),
                                t.getMessage());
                        reportLoginFailure(response.detailErrorCode, response.detailErrorMsg, oldT, null);

                        if (callback != null) {
                            callback.onFailed(response);
                        }
                    }
                }
        );
    }

    /**
     * Fills the two code and message pairs of a UserInfoResponse: code and message for the caller,
     * errorCode and errorMsg for detail.
     */
    private static UserInfoResponse buildErrorResponse(int code, int errorCode, String message, String errorMsg) {
        UserInfoResponse response = new UserInfoResponse();
        response.code = code;
        response.message = message;
        response.errorCode = errorCode;
        response.errorMsg = errorMsg;
        return response;
    }

    /**
     * Sends one failure to three sinks: the login result event, the integer-code failure event
     * with log id and oldT, and the monitor with type bsdk_fail.
     */
    private static void reportLoginFailure(int detailErrorCode, String detailErrorMsg, String oldT, String logId) {
        String loginWay = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay();
        AccountEventReporter.logLoginRes(String.valueOf(detailErrorCode), detailErrorMsg, loginWay, null);
        AccountEventReporter.logLoginFailIntCode(loginWay, "", detailErrorCode, detailErrorMsg, null, logId, oldT);
        LoginMonitor.reportAuthLoginBsdkFailure(detailErrorCode, detailErrorCode + "", detailErrorMsg, loginWay, "bsdk_fail");
    }

    /**
     * Returns the value of the x-tt-logid header, or null when there is no response or no such
     * header; the name must match exactly, and if it repeats the last value wins.
     */
    private static String getLogId(SsResponse resp) {
        if (resp == null) {
            return null;
        }
        List<Header> headers = resp.headers();
        String logId = null;
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                String name = header.getName();
                if ("x-tt-logid".equals(name)) {
                    logId = header.getValue();
                }
            }
        }

        return logId;
    }

    /**
     * ERROR, and SUCCESS with missing data or a non-zero code, are handled alike: a network error
     * is shown, auto-login is cleared, and a -3000 visitor failure is reported. Any other status,
     * or code 0 without inner data, changes nothing.
     */
    private static void handleVisitorStatus(final Activity activity,Resource<VisitorStatusResponse> visitorLoginResult) {
        if (visitorLoginResult == null) {
            return;
        }
        switch (visitorLoginResult.status) {
            case ERROR:
                AccountLogger.debugFormat("gsdk_login", "visitorLoginResult -> error, message:%s", visitorLoginResult.message);
                AccountResponses.showNetworkError(activity);
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                LoginMonitor.reportVisitorLoginFailure(-3000, visitorLoginResult.message, "login_error");
                break;
            case SUCCESS:
                if (visitorLoginResult.data == null || visitorLoginResult.data.code != 0) {
                    AccountLogger.debugFormat("gsdk_login", "visitorLoginResult -> error, message:%s", visitorLoginResult.message);
                    AccountResponses.showNetworkError(activity);
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    LoginMonitor.reportVisitorLoginFailure(-3000, visitorLoginResult.message, "login_error");
                } else if (visitorLoginResult.data.data != null) {
                    // A bound visitor logs in again with its bound platform type as a non-auto
                    // login; auto-login is cleared first, and a later successful login sets it
                    // again.
                    if (visitorLoginResult.data.data.bindStatus) {
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        loginWithType(activity, visitorLoginResult.data.data.bindType, false);
                    } else {
                        // For an unbound visitor the account-result observer is attached before
                        // queryCurrentUser starts, so its result reaches handleVisitorLoginResult;
                        // each pass through here adds another observer.
                        if (activity == null || activity.isFinishing() || !(activity instanceof LoginActivity)) {
                            return;
                        }
                        ((LoginActivity) activity).getLoginViewModel().getAccountResult().observe((LoginActivity) activity, new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(Resource<UserInfoResponse> resource) {
                                handleUserInfoResource(resource);
                            }

                            public void handleUserInfoResource(Resource<UserInfoResponse> res) {
                                ((LoginActivity) activity).handleVisitorLoginResult(res);
                            }
                        });

                        ((LoginActivity) activity).getLoginViewModel().queryCurrentUser(false);
                    }
                }
                break;
            default:
                break;
        }
    }

}
