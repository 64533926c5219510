/*
 * Sends an account login verification request to the account service and turns the returned
 * SdkUserInfo into a UserInfoResult carrying a GSDKError. It handles activation-code
 * re-verification, access-token exchange, logout, and reading the last saved account. The
 * verifyLogin overloads enqueue the request and show a loading dialog on bsdk channels. On success
 * they store the session through adapt, post a LoginEvent and record analytics. On failure they
 * clear the session with resetUserInfo and show a toast or dialog. A -3001 extra error code hands
 * control to an OpenVerfiyActivationCodeView, whose result goes through handleActivationCodeVeify,
 * the same method verifyActivationCode feeds. Shared state lives in IGameSdkConfigService: the
 * logging-in flag, login type, login id, unique id and access token.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.AccountUtil;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.ExchangeData;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every network method here is asynchronous, so instance fields such as mExtras are read later,
 * when the response callback runs, not when the request is made.
 */
public class AccountLoader {
    private static final String TAG = "AccountLoader";

    // 账号相关登陆步骤打印
    private static final String LOGIN_TAG = "gsdk_login";

    /**
     * Used only to parse the string that the activation-code view returns into an SdkUserInfo.
     */
    private Gson gson = new Gson();
    /**
     * Built by both constructors from IRetrofitService. Every request method creates its LoginApi
     * from this client.
     */
    private IRetrofit retrofit;

    /**
     * Optional caller-supplied values, null when the no-argument constructor is used. Every read
     * checks for null first. The "userId" entry is cast to long for monitoring, and the other keys
     * are copied into ExtraData by adapt.
     */
    private HashMap<String, Object> mExtras = null;

    public AccountLoader(HashMap<String, Object> extras) {
        this.mExtras = extras;
        this.retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit();
    }

    public AccountLoader() {
        this.retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit();
    }

    /**
     * Delegates with isSupportPoorNetwork false and isLogin true. So login analytics are always
     * sent, the failure dialog can appear, and user info is reset on failure.
     */
    public void verifyLogin(final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback, final OpenVerfiyActivationCodeView openAction) {
        verifyLogin(activity, params, callback, false, openAction, true);
    }

    /**
     * isLogin false skips the loginSuccess and loginFail events, the failure dialog and
     * resetUserInfo, but still delivers the result to the callback. isSupportPoorNetwork true
     * drops the login way from failure events, and in onFailure it skips the loginFail event
     * entirely.
     */
    public void verifyLogin(final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback, final boolean isSupportPoorNetwork, final OpenVerfiyActivationCodeView openAction, boolean isLogin) {

        try {

            // Captured before the request so the success branch can report elapsed time. For
            // example, a start of 1000 and a response at 2200 send 1200 ms to
            // channelLoginSuccessMonitor.
            long startTime = System.currentTimeMillis();

            // Only non-bsdk channels send this login event here; bsdk channels report their login
            // way later in loginSuccess.
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }

            LoginApi api = retrofit.create(LoginApi.class);
            // A raw map is used because it is also handed to openAction, so the activation-code
            // view can resend the same fields plus its own.
            Map params1 = new HashMap();

            params1.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            params1.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            params1.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            params1.put("channel_id", params.getChannelId());
            params1.put("data", params.getData());
            // is_quote is sent only when true; when false the key is simply absent from the
            // request.
            if (params.isQuote()) {
                params1.put("is_quote", params.isQuote());
            }

            params1.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params1.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            //是否切换私有化域名
            Call<SdkUserInfo> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? api.loginPrivatization(true, params1) : api.login(true, params1);

            // The loading dialog is shown only for bsdk channels, and every response, failure and
            // exception path dismisses it under the same condition.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }

            // The request runs asynchronously, so this method returns before any callback method
            // is invoked.
            call.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    // The dialog is dismissed first, so it closes even when there is no callback
                    // to notify.
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    // With no callback the method returns here, so nothing below runs: no
                    // adaptation, no session storage and no reset of the logging-in flag.
                    if (callback == null)
                        return;

                    // A null body still yields a result, because getGSDKErrorFromServerErr returns
                    // -105999 in that case, which sends control to the failure branch.
                    UserInfoResult result = AccountLoader.this.adapt(response.body(), params, getGSDKErrorFromServerErr(response.body()));

                    // Cleared before branching, so every outcome that reaches this point leaves
                    // the logging-in flag false.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);

                    // Code 0 means success. getGSDKErrorFromServerErr keeps the raw 0 as both the
                    // main and the extra code.
                    if (result.gsdkError.getCode() == 0) {
                        long currentTime = System.currentTimeMillis();
                        // The caller is told first, then the LoginEvent is posted and the account
                        // is marked as logged in.
                        callback.onSuccess(result);
                        EventBus.getDefault().post(new LoginEvent());
                        LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                        if (isBsdkChannel()) {
                            // Only bsdk channels persist the fusion user record, which
                            // getLatestUserInfo later reads back by user id.
                            FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData(), ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
                        }
                        // loginSuccess is reported only for real logins. bsdk passes the stored
                        // login way; other channels pass null.
                        if (isLogin) {
                            if (isBsdkChannel()) {
                                AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
                            } else {
                                AppLogEventUtils.loginSuccess(null);
                            }
                        }
                        // Casting the boxed "userId" entry to long can throw if it is missing or
                        // not a Long. The try keeps such a failure from stopping the state updates
                        // that follow.
                        try {
                            if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginSuccessMonitor((long) AccountLoader.this.mExtras.get("userId"), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), currentTime - startTime);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), currentTime - startTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }

                        // 保存请求成功时登陆方式
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");

                        // 更新登录标记
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
                        // Runs after setLoginId, so the first-login display time starts again from
                        // zero for the next session.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 1, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else if (result.gsdkError.getExtraErrorCode() == -3001) {
                        // 激活码校验
                        AppLogEventUtils.reportActivationCodeStatus();
                        // The -3001 extra code asks for an activation code. This callback receives
                        // the view's result string and finishes the login through
                        // handleActivationCodeVeify.
                        IChannelCallback<String> verifyCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int i, String data) {
                                SdkUserInfo sdkUserInfo;
                                try {
                                    sdkUserInfo = gson.fromJson(data, SdkUserInfo.class);
                                } catch (Exception e) {
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }
                                String logId = null;
                                try {
                                    // The log id is optional. A missing key, non-JSON text or a
                                    // non-object value throws and is ignored, leaving logId null.
                                    logId = new JsonParser().parse(data).getAsJsonObject().get("ttLogId").getAsString();
                                } catch (Exception e) {

                                }

                                // When parsing produced null, the original -3001 error is reused
                                // so handleActivationCodeVeify still gets a non-null error.
                                GSDKError gsdkError = sdkUserInfo != null ? new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage()) : result.gsdkError;
                                // The activity is passed so the loading dialog is dismissed. This
                                // overload has no extra callback, so null is passed.
                                handleActivationCodeVeify(activity, sdkUserInfo, params, startTime, callback, logId, null, gsdkError);
                            }
                        };
                        // open returns true when the view was shown, in which case the caller
                        // waits for verifyCallback. Otherwise the original -3001 failure is
                        // reported at once.
                        if (openAction != null && openAction.open(activity, params1, params, verifyCallback)) {
                            // 弹出激活码输入页面成功
                        } else {
                            // 弹出激活码输入页面失败, 按照原错误提示处理
                            callback.onFailed(result);
                            // 监控登陆失败
                            if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                                // The monitor call includes the caller's user id only when mExtras
                                // supplies one; otherwise the two-argument form is used.
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), (long) AccountLoader.this.mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                            }
                        }
                    } else {
                        // This is the remaining failure branch: any non-zero code other than
                        // -3001. Analytics are sent only for real logins.
                        if (isLogin) {
                            // The CN flavor passes the whole GSDKError. Other flavors pass the
                            // extra code and message separately, and both add the x-tt-logid
                            // header value.
                            if (FlavorUtilKt.isCnFlavor()) {
                                AppLogEventUtils.loginFail(result.gsdkError, (isBsdkChannel() && !isSupportPoorNetwork) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay() : null, getTTLogId(response));
                            } else {
                                if (isBsdkChannel() && !isSupportPoorNetwork) {
                                    AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), getTTLogId(response));
                                } else {
                                    AppLogEventUtils.loginFail(null, result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), getTTLogId(response));
                                }
                            }
                        }
                        // A dialog is shown only for a live activity, an extra code that
                        // ChannelLoginErrorCode marks as needing one, and a real login. In that
                        // case callback.onFailed is deferred until the dialog is dismissed.
                        if (activity != null && !activity.isFinishing() && (ChannelLoginErrorCode.isFailNeedDialog(result.gsdkError.getExtraErrorCode())) && isLogin) {
                            // A non-empty appeal URL in the response data selects the punish
                            // dialog, which offers a customer-service page.
                            if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getAppealUrl())) {
                                showPunishDialog(activity, result, response.body().getData().getAppealUrl(), callback, null);
                            } else {
                                // The login-fail dialog reports the failure only from its dismiss
                                // action.
                                new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).showLoginFailDialog(result.gsdkError.getMessage(), () -> callback.onFailed(result));
                            }
                        } else {
                            // The toast needs an activity, but the callback is notified
                            // immediately whether or not one exists.
                            if (activity != null)
                                GAccountToast.newBuilder(activity, result.gsdkError.getMessage());
                            callback.onFailed(result);
                        }
                        // 监控登陆失败
                        if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                            // Failure monitoring runs in every branch here, independent of whether
                            // a dialog is still open.
                            MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), (long) AccountLoader.this.mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                        }

                        // 保存请求失败时登陆方式
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                        // Only real logins clear the stored session after a server-side failure.
                        if (isLogin) {
                            resetUserInfo();
                        }
                    }
                }

                // This path handles transport failures, where no server response body exists.
                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    // 更改糖果正在登录状态
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);

                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    //网络请求错误
                    UserInfoResult result = getErrorResult(null);
                    if (callback != null) {
                        callback.onFailed(result);
                    }
                    // The failing request URL is attached when the call and its request are
                    // available, and null otherwise.
                    if (!isSupportPoorNetwork && isLogin) {
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(result.gsdkError, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), null, t, call == null || call.request() == null ? null : call.request().getUrl());
                        } else {
                            AppLogEventUtils.loginFail(result.gsdkError, null, null, t, call == null || call.request() == null ? null : call.request().getUrl());
                        }
                    }
                    // Monitoring always uses -3000 here, even when getErrorResult chose -3011 for
                    // the callback.
                    if (t != null) {
                        // 监控登陆失败
                        if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(), (long) AccountLoader.this.mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }

                    // 保存请求错误时登陆方式
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");

                    // As in the response path, only a real login resets the stored session.
                    if (isLogin) {
                        resetUserInfo();
                    }
                }
            });
        } catch (Exception e) {
            // Reached only by synchronous exceptions thrown while building or enqueueing the
            // request. The callback is not invoked on this path; only the dialog, login type and
            // logging-in flag are restored.
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            // 保存请求异常时登陆方式
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");

            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }

    /**
     * Behaves like a real login (isLogin true) but also reports to extraCallback: the channel uid
     * on success, and the extra error code as a string on failure. It never sends is_quote.
     * extraCallback is invoked without a null check, so callers must pass one.
     */
    public void verifyLogin(final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback, final IExtraAccountCallback<String> extraCallback, final boolean isSupportPoorNetwork, final OpenVerfiyActivationCodeView openAction) {
        try {

            long startTime = System.currentTimeMillis();

            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }

            LoginApi api = retrofit.create(LoginApi.class);
            Map params1 = new HashMap();

            params1.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            params1.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            params1.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            params1.put("channel_id", params.getChannelId());
            params1.put("data", params.getData());
            params1.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params1.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

            //是否切换私有化域名
            Call<SdkUserInfo> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? api.loginPrivatization(true, params1) : api.login(true, params1);

            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }

            call.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    if (callback == null)
                        return;
                    // 更改糖果正在登录状态
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);

                    UserInfoResult result = AccountLoader.this.adapt(response.body(), params, getGSDKErrorFromServerErr(response.body()));

                    if (result.gsdkError.getCode() == 0) {
                        long currentTime = System.currentTimeMillis();
                        callback.onSuccess(result);
                        // The success path assumes the body and its data are present, which a zero
                        // code from the server is expected to guarantee.
                        extraCallback.onSuccess(response.body().getData().getChannel_uid());
                        EventBus.getDefault().post(new LoginEvent());
                        LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                        if (isBsdkChannel()) {
                            FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData(), ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
                        }

                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
                        } else {
                            AppLogEventUtils.loginSuccess(null);
                        }

                        try {
                            if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginSuccessMonitor((long) AccountLoader.this.mExtras.get("userId"), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), currentTime - startTime);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), currentTime - startTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }

                        // 保存请求成功时登陆方式
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");

                        // 标记头条已登陆成功
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 2, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else if (result.gsdkError.getExtraErrorCode() == -3001) {
                        // 激活码校验
                        AppLogEventUtils.reportActivationCodeStatus();
                        // Unlike the first overload, extraCallback is carried through, so
                        // handleActivationCodeVeify also reports the channel uid or the error to
                        // it.
                        IChannelCallback<String> verifyCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int i, String data) {
                                SdkUserInfo sdkUserInfo;
                                try {
                                    sdkUserInfo = gson.fromJson(data, SdkUserInfo.class);
                                } catch (Exception e) {
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }
                                String logId = null;
                                try {
                                    logId = new JsonParser().parse(data).getAsJsonObject().get("ttLogId").getAsString();
                                } catch (Exception e) {

                                }

                                GSDKError gsdkError = sdkUserInfo != null ? new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage()) : result.gsdkError;
                                handleActivationCodeVeify(activity, sdkUserInfo, params, startTime, callback, logId, extraCallback, gsdkError);
                            }
                        };
                        if (openAction != null && openAction.open(activity, params1, params, verifyCallback)) {
                            // 弹出激活码输入页面成功
                        } else {
                            // 弹出激活码输入页面失败, 按照原错误提示处理
                            callback.onFailed(result);
                            // 监控登陆失败
                            if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), (long) AccountLoader.this.mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                            }
                        }
                    } else {
                        // The non-CN flavor here does not check isSupportPoorNetwork, so bsdk
                        // channels always report their login way.
                        if (FlavorUtilKt.isCnFlavor()) {
                            AppLogEventUtils.loginFail(result.gsdkError, (isBsdkChannel() && !isSupportPoorNetwork) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay() : null, getTTLogId(response));
                        } else {
                            if (isBsdkChannel()) {
                                AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), getTTLogId(response));
                            } else {
                                AppLogEventUtils.loginFail(null, result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), getTTLogId(response));
                            }
                        }

                        // 保持登陆状态为死亡
                        AccountLoader.this.resetUserInfo();

                        // The session is already reset at this point, so the stored user info is
                        // cleared whether a dialog appears or not. The isLogin condition does not
                        // apply in this overload.
                        if (activity != null && !activity.isFinishing() && (ChannelLoginErrorCode.isFailNeedDialog(result.gsdkError.getExtraErrorCode()))) {
                            if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getAppealUrl())) {
                                // The extra callback is passed so both callbacks fail when either
                                // punish-dialog button is used.
                                showPunishDialog(activity, result, response.body().getData().getAppealUrl(), callback, extraCallback);
                            } else {
                                new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).showLoginFailDialog(result.gsdkError.getMessage(),
                                        () -> {
                                            callback.onFailed(result);
                                            // extraCallback gets the numeric extra code as a
                                            // string, for example "-3002" for an extra code of
                                            // -3002.
                                            extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                                        });
                            }
                        } else {
                            if (activity != null)
                                GAccountToast.newBuilder(activity, result.gsdkError.getMessage());
                            callback.onFailed(result);
                            // Both callbacks fail at once when no dialog is shown.
                            extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                        }
                        // 监控登陆失败
                        if (AccountLoader.this.mExtras != null && AccountLoader.this.mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage(), (long) AccountLoader.this.mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(result.gsdkError.getExtraErrorCode(), result.gsdkError.getExtraErrorMessage());
                        }

                        // 保存请求失败时登陆方式
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                    }
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }

                    // 更改糖果正在登录状态
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);

                    //网络请求错误
                    UserInfoResult result = getErrorResult(null);
                    if (callback != null) {
                        callback.onFailed(result);
                        // On transport failure extraCallback receives the localized network-error
                        // text instead of a numeric code.
                        extraCallback.onFailed(
                                ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                    }
                    if (FlavorUtilKt.isCnFlavor()) {
                        AppLogEventUtils.loginFail(result.gsdkError, (isBsdkChannel() && !isSupportPoorNetwork) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay() : null, null);
                    } else {
                        if (!isSupportPoorNetwork && isBsdkChannel()) {
                            // Non-CN flavors report a fixed -3000 with the throwable's message.
                            AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), -3000, t.getMessage(), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, t.getMessage(), null);
                        }
                    }

                    // 保存请求错误时登陆方式
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");

                    // 保持登陆状态为死亡
                    AccountLoader.this.resetUserInfo();
                }
            });
        } catch (Exception e) {
            // Only synchronous exceptions land here; neither callback is invoked.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            // 保存请求异常时登陆方式
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }

    /**
     * Resends the login request with a parameter map prepared by the activation-code view. Every
     * outcome is reported through handleActivationCodeVeify with a null activity, so no dialog is
     * touched.
     */
    public void verifyActivationCode(Map<String, Object> params, VerifyLoginParams loginParams, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback) {
        long startTime = System.currentTimeMillis();

        LoginApi api = retrofit.create(LoginApi.class);
        Call<SdkUserInfo> call = api.login(true, params);

        //是否切换私有化域名
        call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? api.loginPrivatization(true, params) : api.login(true, params);

        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                // The log id is read from the headers before the body check, so it is available
                // even for an empty body.
                String logId = getTTLogId(response);
                if (response.body() != null) {
                    // The activation-code result is reported as 1 for a zero server code and 0
                    // otherwise, before the login outcome is handled.
                    if (response.body().getCode() == 0) {
                        AppLogEventUtils.reportActivationCodeResult(1);
                    } else {
                        AppLogEventUtils.reportActivationCodeResult(0);
                    }
                    handleActivationCodeVeify(null, response.body(), loginParams, startTime, callback, logId, extraCallback, getGSDKErrorFromServerErr(response.body()));
                } else {
                    AppLogEventUtils.reportActivationCodeResult(0);
                    SdkUserInfo userInfo = new SdkUserInfo();
                    userInfo.setCode(-3000);
                    userInfo.setMessage(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_error));
                    GSDKError gsdkError = new GSDKError(-103001, userInfo.getMessage(), userInfo.getCode(), userInfo.getMessage());
                    // Because the extra code is -3000, handleActivationCodeVeify takes its
                    // network-error branch.
                    handleActivationCodeVeify(null, userInfo, loginParams, startTime, callback, logId, extraCallback, gsdkError);
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                // A transport failure is reported exactly like an empty body, but without a log
                // id.
                AppLogEventUtils.reportActivationCodeResult(0);
                SdkUserInfo userInfo = new SdkUserInfo();
                userInfo.setCode(-3000);
                userInfo.setMessage(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_error));
                GSDKError gsdkError = new GSDKError(-103001, userInfo.getMessage(), userInfo.getCode(), userInfo.getMessage());
                handleActivationCodeVeify(null, userInfo, loginParams, startTime, callback, null, extraCallback, gsdkError);
            }
        });
    }

    /**
     * Finishes a login that needed an activation code, for both the view callback and
     * verifyActivationCode. A zero code stores the session via adapt and signals success. Other
     * codes reset the session and fail both callbacks. The login type is cleared in every case
     * except a null callback.
     */
    private void handleActivationCodeVeify(Activity activity, SdkUserInfo userInfo, VerifyLoginParams params, long startTime, IAccountCallback<UserInfoResult> callback, String logId, IExtraAccountCallback<String> extraCallback, GSDKError gsdkError) {
        if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
            AccountUtil.dissmissDialog(activity);
        }
        if (callback == null)
            return;
        // adapt stores the access token, open id and related fields only when the info has data
        // and its code is not -1011.
        UserInfoResult result = AccountLoader.this.adapt(userInfo, params, gsdkError);

        if (result.gsdkError.getCode() == 0) {
            long currentTime = System.currentTimeMillis();
            callback.onSuccess(result);

            if (extraCallback != null) {
                // Success assumes userInfo has data; the channel uid is sent only when an extra
                // callback exists.
                extraCallback.onSuccess(userInfo.getData().getChannel_uid());
            }
            EventBus.getDefault().post(new LoginEvent());
            LatestLoginInfoManager.setGsdkAccountIsLogin(true);

            // Only bsdk channels persist the fusion record from the verified data.
            if (isBsdkChannel()) {
                FusionUserInfoDataManager.saveFusionUserInfo(userInfo.getData(), ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao());
            }

            if (isBsdkChannel()) {
                AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
            } else {
                AppLogEventUtils.loginSuccess(null);
            }

            // 标记头条已登陆成功
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0);
            LoginLogger.d(TAG, "handleActivationCodeVeify -> update login id, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } else {
            // A -4001 extra code also shows a toast with the server message, using the application
            // context.
            if (result.gsdkError.getExtraErrorCode() == -4001 && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
                GAccountToast.newBuilder(ModuleManager.INSTANCE.getAppContext(), result.gsdkError.getMessage());
            }

            // Extra codes other than -3000 report the real error. -3000 is replaced by a fresh
            // network error from getErrorResult(null), whose extra code may become -3011.
            if (result.gsdkError.getExtraErrorCode() != -3000) {
                // 保持登陆状态为死亡
                AccountLoader.this.resetUserInfo();

                callback.onFailed(result);
                if (extraCallback != null) {
                    extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                }
            } else {
                callback.onFailed(getErrorResult(null));
                if (extraCallback != null) {
                    // For -3000, extraCallback receives the localized network-error text rather
                    // than a code.
                    extraCallback.onFailed(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                }

                // 保持登陆状态为死亡
                AccountLoader.this.resetUserInfo();
            }

            // Failure analytics are sent after the callbacks. Here bsdk channels always pass their
            // login way, with no poor-network exception.
            if (FlavorUtilKt.isCnFlavor()) {
                AppLogEventUtils.loginFail(result.gsdkError, isBsdkChannel() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay() : null, logId);
            } else {
                if (isBsdkChannel()) {
                    // The -105999 and "gsdk error is null." fallbacks apply only if the GSDKError
                    // passed in was null.
                    AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), result.gsdkError != null ? result.gsdkError.getCode() : -105999, result.gsdkError != null ? result.gsdkError.getMessage() : "gsdk error is null.", logId);
                } else {
                    AppLogEventUtils.loginFail(null, result.gsdkError != null ? result.gsdkError.getCode() : -105999, result.gsdkError != null ? result.gsdkError.getMessage() : "gsdk error is null.", logId);
                }
            }
        }

        // 保存请求成功时登陆方式
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
    }

    /**
     * Exchanges the given code for a session. On success the open id and access token are stored;
     * otherwise both are overwritten with empty strings.
     */
    public void exchangeAccessToken(String token, IAccountCallback<ExchangeTokenResponse> callback) {
        LoginApi api = retrofit.create(LoginApi.class);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", token);
        Call<ExchangeTokenResponse> call = api.exchangeAccessToken(true, params);
        call.enqueue(new Callback<ExchangeTokenResponse>() {
            @Override
            public void onResponse(Call<ExchangeTokenResponse> call, SsResponse<ExchangeTokenResponse> response) {
                // Success requires a response, a body, isSuccess() on that body and non-null data.
                // Failing any one of these leads to the failure branch.
                if (response != null && response.body() != null && response.body().isSuccess() && response.body().data != null) {
                    ExchangeData data = response.body().data;
                    exchangeSetResult(data.sdkOpenId, data.accessToken);
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // Any failed exchange stores empty values first, so a stale token does not
                    // survive even when there is no callback.
                    exchangeSetResult("", "");
                    if (callback == null)
                        return;
                    if (response != null) {
                        // The server's body is forwarded as-is, and may be null when the response
                        // had no body.
                        callback.onFailed(response.body());
                    } else {
                        // The -1 / "unknown" result is used only when the response object itself
                        // is null.
                        callback.onFailed(getTokenErrorResult(-1, "unknown"));
                    }
                }

            }

            @Override
            public void onFailure(Call<ExchangeTokenResponse> call, Throwable t) {
                // A transport failure also clears the stored values and reports -3000 with the
                // localized network message.
                exchangeSetResult("", "");
                if (callback != null) {
                    callback.onFailed(getTokenErrorResult(
                            -3000,
                            ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources()
                                    .getString(R.string.gsdk_account_network_error)));
                }
            }
        });
    }

    /**
     * Writes the open id and access token. The app-log custom headers are refreshed only when
     * setUniqueId returns true.
     */
    private void exchangeSetResult(String sdkOpenId, String accessToken) {
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUniqueId(sdkOpenId)) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAccessToken(accessToken);
    }

    /**
     * Logs out on the server with the stored access token as "token". putAll runs afterwards, so a
     * caller-supplied "token" key replaces the stored one.
     */
    public void logout(final Context context, HashMap<String, Object> params, final IAccountCallback<UserInfoResult> callback) {
        LoginApi api = retrofit.create(LoginApi.class);

        HashMap<String, Object> rpcParam = new HashMap<>();
        rpcParam.put("token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        rpcParam.putAll(params);

        Call<SdkUserInfo> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? api.logoutPrivatization(true, rpcParam) : api.logout(true, rpcParam);

        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                SdkUserInfo sdkUserInfo = response.body();
                // Only a body with code 0 counts as a logged-out server session; a null body or
                // any other code goes to the failure branch.
                if (sdkUserInfo != null && sdkUserInfo.getCode() == 0) {
                    // 上报账号登出
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("logout", new JSONObject());

                    // dealLogout runs before the callback, so the local session is already cleared
                    // when the caller hears of success.
                    dealLogout(context);

                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = new GSDKError(sdkUserInfo.getCode(), sdkUserInfo.getMessage());

                    // In this method's response path the callback is used without a null check, so
                    // callers must pass one. onFailure does check for null.
                    callback.onSuccess(result);
                    Timber.tag(LOGIN_TAG).d("gsdk logout success");
                } else {
                    // A non-null body gives a mapped server error. A null body gives the generic
                    // network error built by getErrorResult(null).
                    callback.onFailed(getErrorResult(sdkUserInfo));
                    if (sdkUserInfo != null) {
                        Timber.tag(LOGIN_TAG).d("gsdk logout fail code = %d", sdkUserInfo.getCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                Timber.tag(LOGIN_TAG).d("gsdk logout fail, network timeout");
                if (callback != null) {
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
    }

    /**
     * Always returns a result carrying the given error. Only when the info has data, params are
     * present and the code is not -1011 does it also store the session in the config service and
     * fill result.data. Otherwise result.data stays unset.
     */
    private UserInfoResult adapt(SdkUserInfo sdkUserInfo, VerifyLoginParams params, GSDKError gsdkError) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = gsdkError;
        if (sdkUserInfo != null && sdkUserInfo.getData() != null && params != null && sdkUserInfo.getCode() != -1011) {
            UserInfo userInfo = new UserInfo();

            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUserCreateTime(sdkUserInfo.getData().getCreateTime());

            IGameSdkConfigService sdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            // The app-log custom headers are refreshed only when setUniqueId returns true, as in
            // exchangeSetResult.
            if (sdkConfigService.setUniqueId(sdkUserInfo.getData().getSdkOpenId())) {
                ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            }
            sdkConfigService.setAccessToken(sdkUserInfo.getData().getAccessToken());
            sdkConfigService.setUserCreateTime(sdkUserInfo.getData().getCreateTime());
            sdkConfigService.setsIsVerify(sdkUserInfo.getData().isVerified());
            sdkConfigService.setAgeType(sdkUserInfo.getData().getAgeType());

            userInfo.setToken(sdkUserInfo.getData().getAccessToken());
            ExtraData extraData = new ExtraData();
            // 用户类型 1 为游客
            extraData.setGuest(1 == params.getUserType());
            // A userType of 1 marks a guest; for example 1 gives guest=true, and 2 gives
            // guest=false.
            extraData.setUserType(params.getUserType());
            extraData.setVerified(sdkUserInfo.getData().isVerified());
            // The cloud value is cast to Integer; a value of another type would throw here,
            // outside the try below.
            extraData.setIdentityType((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("identity_type"));

            if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
                extraData.setChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel);
            }
            if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
                // The guest-entrance flag defaults to true when the preference was never written.
                extraData.setGuestEntrance(SpUtil.getSharedPreferences("is_guest_entrance", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true));
            }
            // The casts run in sequence inside one try, so the first entry of a wrong type aborts
            // the rest. For example, a non-Boolean "isBound" leaves loginTime, hasPwd, mobile and
            // the later fields unset.
            if (mExtras != null) {
                try {
                    extraData.setUserId((Long) mExtras.get("userId"));
                    extraData.setNickname((String) mExtras.get("nickName"));
                    extraData.setAvatarUrl((String) mExtras.get("avatarUrl"));
                    extraData.setToken((String) mExtras.get("token"));
                    extraData.setBound((Boolean) mExtras.get("isBound"));
                    extraData.setLoginTime((Long) mExtras.get("loginTime"));
                    extraData.setHasPwd((Boolean) mExtras.get("hasPwd"));
                    extraData.setMobile((String) mExtras.get("mobile"));
                    if (mExtras.containsKey("i18n_bind_infos")) {
                        extraData.setI18nBindData((List<ExtraBindData>) mExtras.get("i18n_bind_infos"));
                    }
                    extraData.setBindType((Integer) mExtras.get("bindType"));
                    extraData.setBindStatus((Integer) mExtras.get("bindStatus"));
                    if (mExtras.get("accountCode") != null) {
                        extraData.setAccountCode((String) mExtras.get("accountCode"));
                    }
                } catch (Exception e) {
                    Timber.tag(LOGIN_TAG).e(e);
                }
            }
            // These run after the mExtras copy, so the params user id always replaces any "userId"
            // taken from mExtras.
            extraData.setChannelId(params.getChannelId());
            extraData.setUserId(params.getUserId());

            // params.getData() must be a JSON object string; anything else throws here, outside
            // any try. cancel_logoff is optional.
            JsonElement cancelLogoffElement = new JsonParser().parse(params.getData()).getAsJsonObject().get("cancel_logoff");
            // Missing or false cancel_logoff gives false; only a JSON value that reads as true
            // gives true.
            extraData.setCancelLogoff((cancelLogoffElement != null && cancelLogoffElement.getAsBoolean()) ? true : false);

            userInfo.setExtraData(extraData);

            result.data = userInfo;
        }
        return result;
    }

    /**
     * Clears the stored session after failures and on logout. The create time is blanked first,
     * then the config service's own reset runs.
     */
    private void resetUserInfo() {
        // 登陆失败也清空user creat time
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUserCreateTime("");

        // 清空accessToken uniqueId
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
    }

    /**
     * A server response maps its code through ServerErrorCodeMapping and keeps the raw code as the
     * extra code. Without one, the result is -103001 with an extra code from getNetworkErrorCode
     * and the localized network message.
     */
    private UserInfoResult getErrorResult(SdkUserInfo sdkUserInfo) {
        UserInfoResult result = new UserInfoResult();
        if (sdkUserInfo != null) {
            result.gsdkError = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(sdkUserInfo.getCode()), sdkUserInfo.getMessage(), sdkUserInfo.getCode(), sdkUserInfo.getMessage());
        } else {
            result.gsdkError = new GSDKError(
                    -103001,
                    ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error),
                    getNetworkErrorCode(),
                    ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
        }
        return result;
    }

    /**
     * Returns -3011 when the effective connection type is -1 or 1. It returns -3000 for every
     * other type and when INetService is unavailable.
     */
    private int getNetworkErrorCode() {
        INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
        if (netService != null && (netService.getNetEffectiveConnectionType() == -1 || netService.getNetEffectiveConnectionType() == 1)) {
            return -3011;
        }
        return -3000;
    }

    /**
     * Builds a local failure body for exchangeAccessToken with the given code and message, without
     * a server response.
     */
    private ExchangeTokenResponse getTokenErrorResult(int code, String errMsg) {
        ExchangeTokenResponse response = new ExchangeTokenResponse();
        response.code = code;
        response.message = errMsg;
        return response;
    }

    /**
     * True only for the channel op strings "bsdk" and "bsdkintl". It assumes getSdkConfig() is
     * non-null.
     */
    private boolean isBsdkChannel() {
        return "bsdk".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp()) ||
                "bsdkintl".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
    }

    /**
     * Scans every header with a case-sensitive name match. If x-tt-logid appears more than once,
     * the last value wins; no match or a null response gives null.
     */
    public static String getTTLogId(SsResponse response) {
        if (response == null) {
            return null;
        }
        String logId = null;
        List<Header> headers = response.headers();
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if ("x-tt-logid".equals(header.getName())) {
                    logId = header.getValue();
                }
            }
        }
        return logId;
    }

    /**
     * Reads the database on the AsyncTask pool, then delivers the result on executor 3 of
     * IMainInternalService. If that service is missing, or any exception is thrown, the callback
     * is never called.
     */
    public static void getLatestUserInfo(final ILoginInfoCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LatestUserInfo latest = new LatestUserInfo();
                    IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);

                    // The first history entry is treated as the most recent login.
                    List<UserInfoData> userInfoData = databaseService.getUserInfoDao().getHistoryAccountByThread();
                    FusionUserInfoDao fusionUserInfoDao = databaseService.getFusionUserInfoDao();

                    if (userInfoData != null && userInfoData.size() > 0) {
                        UserInfoData lastestLoginData = userInfoData.get(0);
                        if (!TextUtils.isEmpty(lastestLoginData.userId + "")) {
                            // The fusion record is looked up by the string form of the user id
                            // saved at login.
                            List<FusionUserInfoData> fusionUserInfoData = fusionUserInfoDao.getFusionUserInfo(lastestLoginData.userId + "");
                            if (fusionUserInfoData != null && fusionUserInfoData.size() > 0) {
                                // Without a matching fusion record, the callback receives an empty
                                // LatestUserInfo rather than partial data.
                                latest = initLatestUserInfo(fusionUserInfoData.get(0), lastestLoginData);
                            }
                        }
                    }

                    // Copied into an effectively final local so the inner Runnable can capture it.
                    LatestUserInfo finalLatestUserInfo = latest;

                    IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                    if (mainService != null) {
                        mainService.getExecutor(3).execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(finalLatestUserInfo);
                            }
                        });
                    }
                } catch (Exception e) {
                    LoginLogger.w(TAG, "getLatestUserInfo -> database error: " + e);
                }
            }
        });
    }

    /**
     * Either argument may be null. A null fu leaves the open id and token unset, while
     * gameUserInfo is always attached, even when empty.
     */
    public static LatestUserInfo initLatestUserInfo(FusionUserInfoData fu, UserInfoData ud) {
        LatestUserInfo latestUserInfo = new LatestUserInfo();
        GameUserInfo gameUserInfo = new GameUserInfo();

        if (fu != null) {
            latestUserInfo.sdkOpenId = fu.sdkOpenId;
            latestUserInfo.token = fu.accessToken;
        }

        if (ud != null) {
            gameUserInfo.userType = ud.userType;
            // Guest status follows the same rule as adapt: user type 1 is a guest.
            gameUserInfo.isGuest = ud.userType == 1;
            gameUserInfo.isVerified = ud.isVerified;
            gameUserInfo.userId = String.valueOf(ud.userId);
            // Channel id and channel come from the current SDK config, not from the stored record.
            gameUserInfo.channelId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
            gameUserInfo.channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel;

            // Both a null and an empty connection list become null, so callers see no empty lists.
            if (ud.connect_infos == null || ud.connect_infos.isEmpty()) {
                gameUserInfo.connect_infos = null;
            } else {
                List<ExtraBindData> list = new ArrayList<>();
                for (ConnectInfoData connectInfoData : ud.connect_infos) {
                    ExtraBindData bindData = new ExtraBindData();
                    bindData.userId = connectInfoData.puid;
                    bindData.user_type = connectInfoData.user_type;
                    bindData.avatar_url = connectInfoData.avatar_url;
                    bindData.nickname = connectInfoData.nickname;
                    list.add(bindData);
                }
                gameUserInfo.connect_infos = list;
            }
            gameUserInfo.conflictUserId = String.valueOf(ud.conflictUserId);
            gameUserInfo.accountCode = ud.accountCode;
            gameUserInfo.loginTime = ud.loginTime;
        }

        latestUserInfo.gameUserInfo = gameUserInfo;

        return latestUserInfo;
    }

    /**
     * Returns true when the activation-code view was shown; false makes verifyLogin report the
     * original -3001 failure. The string later passed to verifyCallback is parsed as SdkUserInfo
     * JSON, with an optional ttLogId field.
     */
    public interface OpenVerfiyActivationCodeView {
        boolean open(Activity activity, Map<String, Object> loginParams, VerifyLoginParams params, IChannelCallback<String> verifyCallback);
    }

    /**
     * The logout broadcast carries the unique id read before resetUserInfo runs. The existing
     * comment there says that call clears the unique id, so moving the broadcast after it would
     * send an emptied value.
     */
    public void dealLogout(Context context) {
        if (context != null) {
            // sdk维度登出
            Intent intent = new Intent("com.bytedance.ttgame.module.account.LOGOUT");
            intent.putExtra("gsdk_sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        if (context != null) {
            // Auto login is switched off so the cleared session is not restored on the next start.
            SpUtil.setSharedPreferences("is_auto_login", false, context.getApplicationContext());
        }

        //标记未登录
        LatestLoginInfoManager.setGsdkAccountIsLogin(false);

        resetUserInfo();
    }

    /**
     * Both actions end the login as failed. The first notifies at once; the second opens the
     * appeal address in a web view and notifies when that page's callback fires. Each callback is
     * null-checked, so either may be absent.
     */
    private void showPunishDialog(Activity activity, UserInfoResult result,
                                  String address, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback) {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        new BaseDialogCancelable(activity)
                .show(
                        result.gsdkError.getMessage(),
                        context.getResources().getString(R.string.gsdk_account_login_fail_tip),
                        context.getResources().getString(R.string.gsdk_account_contact_service),
                        () -> {
                            if (callback != null) {
                                callback.onFailed(result);
                            }
                            if (extraCallback != null) {
                                extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                            }
                        },
                        () -> ModuleManager.INSTANCE.getService(IWebViewService.class).showWebViewWithCallback(
                                activity,
                                context.getResources().getString(R.string.gsdk_account_customer_service),
                                address,
                                null,
                                () -> {
                                    if (callback != null) {
                                        callback.onFailed(result);
                                    }
                                    if (extraCallback != null) {
                                        extraCallback.onFailed(String.valueOf(result.gsdkError.getExtraErrorCode()));
                                    }
                                })
                );
    }

    /**
     * A code of 0 keeps 0 as both the main and the extra code. For a non-zero code such as 1234,
     * the main code is convertServerErrorCode(1234) and the extra code stays 1234. A null info
     * gives -105999.
     */
    private GSDKError getGSDKErrorFromServerErr(SdkUserInfo userInfo) {
        GSDKError gsdkError;
        if (userInfo != null) {
            int code = userInfo.getCode();
            String msg = userInfo.getMessage();

            if (code == 0) {
                gsdkError = new GSDKError(code, msg, code, msg);
            } else {
                gsdkError = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(code), msg, code, msg);
            }
        } else {
            gsdkError = new GSDKError(-105999, "sdkUserInfo is null");
        }
        return gsdkError;
    }
}
