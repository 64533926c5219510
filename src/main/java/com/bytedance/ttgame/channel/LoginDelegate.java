/*
 * Runs every account operation of the SDK layer, such as login, switch, bind, unbind, succession
 * codes, account codes and guest release, through either the wrapped channel or the account
 * service from ModuleManager, and adapts each raw result into the caller's result type. Successful
 * logins hand a TTUserInfoResult to loginVerify, which builds extra data and VerifyLoginParams for
 * AccountLoader.verifyLogin. Bind and unbind successes go to fetchUserInfoResult instead, which
 * rebuilds the result from the fusion user info stored in the database. mStartTime, the
 * poor-network fields and the activation-code fields are shared across calls.
 * verifyActivationCodeWithoutUI reuses whatever the last deferred verification stored.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.FusionUserInfoDataManager;
import com.bytedance.ttgame.channel.account.MonitorRbiUtils;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.activationcode.ui.ActivationCodeActivity;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channel.utils.AccountUtil;
import com.bytedance.ttgame.channelapi.IChannelAccount;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTBindInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IPanelCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfoForCloudGame;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 渠道登录类，调用真正的渠道
 */
public class LoginDelegate {
    /**
     * The channel that login() calls. Its isTTSdkAccount() result picks the verification path,
     * loginVerify or loginVerifyForOutChannel.
     */
    private IChannelAccount realChannel;

    public LoginDelegate(IChannelAccount realChannel) {
        this.realChannel = realChannel;
    }

    /**
     * Set true only in autoLoginWithPoorNetwork once the account service step succeeds. The
     * weak-network failure branch reads it to choose loginFail over loginChannelFail, and
     * gameLoginSuccess reads it to skip a second channel-success event. Each exit of that flow
     * sets it back to false.
     */
    private boolean isChannelSuccessInPoorNetwork;

    /**
     * Uptime stamp taken at the start of most login entry points. Reported durations are
     * uptimeMillis() minus this value, so a second login started before the first one's callback
     * arrives moves the first one's baseline too.
     */
    private long mStartTime;

    /**
     * User info captured during poor-network auto login: resp.data on success, or exception.data
     * on a -3000 failure. It is read back when verification fails with -3000, and cleared on every
     * outcome of that flow.
     */
    private TTUserInfo weakNetTTUserInfo = null;

    /**
     * Verification map that an OpenVerfiyActivationCodeView callback stores when it gets no
     * Activity. verifyActivationCodeWithoutUI adds "activation_code" to it and resubmits.
     */
    private Map<String, Object> paramMap = null;

    /**
     * Stored together with paramMap. Inside the open(...) callbacks it is written as
     * LoginDelegate.this.params, because the callback parameter of the same name shadows it.
     */
    private VerifyLoginParams params = null;

    /**
     * Extra data map of the login whose activation step was deferred.
     * verifyActivationCodeWithoutUI wraps it in a new AccountLoader when it is non-null.
     */
    private HashMap<String, Object> extraData = null;

    /**
     * Holds only the callback of the most recently opened activation-code panel; each
     * openActivationCodePanel call replaces it. getOpenActivateCodePanelCallback exposes it.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback = null;

    /**
     * Starts the channel login. The result map may carry "tt_sdk_raw" (a TTUserInfoResult),
     * "extra" (the raw channel payload) and "code"/"message" on failure. Success goes to
     * loginVerify only for TT SDK accounts whose raw result is present; every other success goes
     * to loginVerifyForOutChannel. Risk info is reported as soon as the channel call returns, not
     * when the result arrives.
     */
    public void login(final Activity context, final IAccountCallback<UserInfoResult> callback,
                      final IPanelCallback panelCallback) {
        mStartTime = SystemClock.uptimeMillis();

        realChannel.login(context, "", new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int errorCode, Map<String, Object> error) {
                TTUserInfoResult userInfoResult = null;
                // The raw result is absent for other channels, so userInfoResult stays null there
                // and the later branches must handle null.
                if (error.containsKey("tt_sdk_raw")) {
                    userInfoResult = (TTUserInfoResult) error.get("tt_sdk_raw");
                }
                // Computed once before branching, so the success and failure events report the
                // same duration.
                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                if (errorCode == 0) {
                    AppLogEventUtils.loginChannelSuccess(loginChannelTime);
                    // Both conditions are needed. A TT SDK account whose map lacks "tt_sdk_raw"
                    // falls into the else branch and is verified as an external channel using the
                    // "extra" string.
                    if (realChannel.isTTSdkAccount() && userInfoResult != null) {
                        loginVerify(context, userInfoResult, callback, true);
                    } else {
                        //其他渠道的登录，需要先解析渠道返回的数据，验证token
                        loginVerifyForOutChannel(context, (String) error.get("extra"), callback);
                    }
                } else if (realChannel.isTTSdkAccount()) {
                    // A failure event is logged only when the raw result carries a gsdkError. With
                    // errorCode 2 and a non-null panelCallback, the method returns after the
                    // panel-closed notice, so callback.onFailed is not called. With a null
                    // panelCallback, code 2 goes on to the event and onFailed like any other
                    // error.
                    if (userInfoResult != null && userInfoResult.gsdkError != null) {
                        // 2: panel closed by the user
                        if (errorCode == 2) {
                            if (panelCallback != null) {
                                panelCallback.OnPanelClosedByUser();
                                return;
                            }
                        }
                        AppLogEventUtils.loginChannelFail(userInfoResult.gsdkError.getExtraErrorCode(),
                                userInfoResult.gsdkError.getExtraErrorMessage(),
                                loginChannelTime);
                    }
                    // When the raw result is null, getErrorResult(null) produces the -105999 error
                    // with the localized client-error string.
                    callback.onFailed(getErrorResult(userInfoResult));
                } else {
                    // Defaults to -1 and an empty message when the channel omits the keys. The
                    // casts require the map values to be Integer and String, otherwise a
                    // ClassCastException is thrown.
                    int code = -1;
                    String message = "";
                    if (error.containsKey("code")) {
                        code = (Integer) error.get("code");
                    }
                    if (error.containsKey("message")) {
                        message = (String) error.get("message");
                    }
                    UserInfoResult result = new UserInfoResult();
                    result.gsdkError = new GSDKError(code, message);
                    callback.onFailed(result);
                    LoginLogger.d("gsdk_account_service", "channel login fail, errorCode:%s, errorMsg:%s", code, message);
                }
            }
        });

        // Runs right after realChannel.login returns, whatever the eventual outcome.
        ModuleManager.INSTANCE.getService(ISecureService.class).reportRiskInfo("login");
    }

    /**
     * Logs out through AccountLoader with "channel_id" set to the config's channelOp, or
     * "bsdkintl" when the SDK config is null.
     */
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        AccountLoader loader = new AccountLoader();
        HashMap<String, Object> extraData = new HashMap<>();
        String channel = "bsdkintl";
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null){
            channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
        }
        extraData.put("channel_id", channel);
        loader.logout(context, extraData, callback);
    }

    /**
     * Opens the visitor bind panel and returns 0 straight away, before the panel reports anything,
     * so the return value says nothing about the bind result. A successful bind is turned into a
     * UserInfoResult through fetchUserInfoResult, that is, from the database rather than by
     * re-verifying.
     */
    public int bindUser(Context context, IAccountCallback<UserInfoResult> callback, final IPanelCallback panelCallback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openVisitorBindPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult data) {
                fetchUserInfoResult(data, callback);
            }

            @Override
            public void onFailed(TTUserInfoResult error) {
                if (error != null) {
                    // Code 2 with a panelCallback present only notifies that the panel closed.
                    // Without a panelCallback it is reported through onFailed like any other
                    // error.
                    if (error.gsdkError != null && error.gsdkError.getCode() == 2) {
                        if (panelCallback != null) {
                            panelCallback.OnPanelClosedByUser();
                            return;
                        }
                    }
                    // A missing data object or bindType 0 gives the generic error result. Any
                    // other bindType goes to adaptBindResult, which exposes the bind status and
                    // type in ExtraData.
                    if (error.data == null || error.data.getBindType() == 0){
                        callback.onFailed(getErrorResult(error));
                    } else{
                        callback.onFailed(adaptBindResult(error));
                    }
                } else {
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
        return 0;
    }

    /**
     * Builds a failure result that carries only gsdkError plus bindStatus and bindType in a fresh
     * ExtraData; every other field keeps its default. bindUser calls it only with a non-null error
     * whose data is non-null.
     */
    private UserInfoResult adaptBindResult(TTUserInfoResult error){
        UserInfoResult result = new UserInfoResult();
        if (error != null) {
            result.gsdkError = error.gsdkError;
        }
        UserInfo resultInfo = new UserInfo();
        ExtraData extraData = new ExtraData();
        if (error.data != null){
            extraData.setBindStatus(error.data.getBindStatus());
            extraData.setBindType(error.data.getBindType());
        }
        resultInfo.setExtraData(extraData);
        result.data = resultInfo;
        return result;
    }

    /**
     * Rebuilds a full UserInfoResult after a bind-style operation. A database lookup by user id
     * runs on getExecutor(0), and every success or failure is handed to getExecutor(3). If the
     * input or its data is null, the method fails at once on the calling thread instead.
     */
    private void fetchUserInfoResult(final TTUserInfoResult ttUserInfoResult, final IAccountCallback<UserInfoResult> callback) {
        LoginLogger.d("gsdk_bind", "fetchUserInfoResult()");
        if (ttUserInfoResult != null && ttUserInfoResult.data != null) {
            // Both executors are fetched before submitting, so the background task can hand its
            // callbacks to mainExecutor without looking the service up again.
            final ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(0);
            final ExecutorService mainExecutor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    IDatabaseService iDatabaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
                    // Three guards follow: a null database service, a null DAO, and an empty or
                    // null row list. Each one posts getErrorResult(null) and stops.
                    if (iDatabaseService == null) {
                        LoginLogger.d("gsdk_bind", "fetchUserInfoResult -> callback failed, dbService is null");
                        mainExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(getErrorResult(null));
                            }
                        });
                        return;
                    }
                    FusionUserInfoDao fusionUserInfoDao = iDatabaseService.getFusionUserInfoDao();
                    if (fusionUserInfoDao == null) {
                        LoginLogger.d("gsdk_bind", "fetchUserInfoResult -> callback failed, fusionUserInfoDao is null");
                        mainExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(getErrorResult(null));
                            }
                        });
                        return;
                    }
                    // The numeric user id is looked up as its decimal string; for example, user id
                    // 12345 queries "12345".
                    List<FusionUserInfoData> fusionUserInfoList = fusionUserInfoDao.getFusionUserInfo(String.valueOf(ttUserInfoResult.data.getUserId()));
                    if (fusionUserInfoList == null || fusionUserInfoList.isEmpty()) {
                        LoginLogger.d("gsdk_bind", "fetchUserInfoResult -> callback failed, fusionUserInfoList is null or empty, fusionUserInfoList:%s", fusionUserInfoList);
                        mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(getErrorResult(null));
                            }
                        });
                        return;
                    }
                    // Only the first row is used, and it supplies the access token. Which row
                    // comes first depends on the DAO query.
                    FusionUserInfoData loginResult = fusionUserInfoList.get(0);
                    final UserInfoResult userInfoResult = new UserInfoResult();
                    // Success is signalled by code 0 with "success"; the block below fills the
                    // data.
                    userInfoResult.gsdkError = new GSDKError(0, "success");
                    {
                        UserInfo userInfo = new UserInfo();

                        ExtraData extraData = new ExtraData();

                        // Guest is derived from userType: userType 1 sets guest true, and any
                        // other value sets it false. The raw userType is stored as well.
                        extraData.setGuest(ttUserInfoResult.data.getUserType() == 1);

                        extraData.setUserType(ttUserInfoResult.data.getUserType());

                        extraData.setVerified(ttUserInfoResult.data.isVerified());

                        // The cloud value is cast to Integer, so it has to be an Integer or null,
                        // otherwise a ClassCastException is thrown.
                        extraData.setIdentityType((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).
                                fetchValue("identity_type"));

                        // When the SDK config is null, channel stays unset here, while channelId
                        // further down falls back to "bsdkintl".
                        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
                            extraData.setChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel);
                        }
                        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
                            // Guest entrance is read from shared preferences only when an app
                            // context is available; otherwise it stays unset.
                            extraData.setGuestEntrance(SpUtil.getSharedPreferences("is_guest_entrance",
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true));
                        }

                        extraData.setUserId(ttUserInfoResult.data.getUserId());
                        extraData.setNickname(ttUserInfoResult.data.getNickname());
                        extraData.setAvatarUrl(ttUserInfoResult.data.getAvatarUrl());
                        extraData.setToken(ttUserInfoResult.data.getToken());
                        extraData.setBound(ttUserInfoResult.data.isBound());
                        extraData.setLoginTime(ttUserInfoResult.data.getLoginTime());
                        extraData.setHasPwd(ttUserInfoResult.data.isHasPwd());
                        extraData.setMobile(ttUserInfoResult.data.getMobile());
                        extraData.setBindType(ttUserInfoResult.data.getBindType());
                        extraData.setBindStatus(ttUserInfoResult.data.getBindStatus());

                        // Each connect info is converted in list order. A null element becomes a
                        // null ExtraBindData entry, and a non-TTBindInfo element fails the cast.
                        if (ttUserInfoResult.data.getConnect_infos() != null) {
                            List<ExtraBindData> extraBindData = new ArrayList<>();
                            for (int i = 0; i < ttUserInfoResult.data.getConnect_infos().size(); i++) {
                                extraBindData.add(changeTTBindInfo2ExtraBindInfo((TTBindInfo) ttUserInfoResult.data.getConnect_infos().get(i)));
                            }
                            extraData.setI18nBindData(extraBindData);
                        }

                        String channelOp = "bsdkintl";
                        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
                            channelOp = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
                        }
                        extraData.setChannelId(channelOp);
                        userInfo.setExtraData(extraData);

                        // The top-level token comes from the database row's accessToken, while
                        // ExtraData's token above comes from the account service result, so the
                        // two can differ.
                        userInfo.setToken(loginResult.accessToken);
                        userInfoResult.data = userInfo;
                    }

                    LoginLogger.d("gsdk_bind", "fetchUserInfoResult -> callback success, userInfoResult:%s", userInfoResult);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(userInfoResult);
                        }
                    });
                }
            });
        } else {
            // The failure is reported synchronously here, unlike the executor-posted failures
            // above.
            LoginLogger.d("gsdk_bind",
                    "fetchUserInfoResult -> callback failed, ttUserInfoResult is null or ttUserInfoResult.data is null, ttUserInfoResult:%s", ttUserInfoResult);
            callback.onFailed(getErrorResult(null));
        }
    }

    /**
     * Treats the user as logged in when the config holds a unique id; null or "" counts as logged
     * out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }

    /**
     * Opens the account switch panel. A successful choice is verified with loginVerify. The cast
     * to Activity on success requires the context to be an Activity, otherwise a
     * ClassCastException is thrown.
     */
    public void switchLogin(final Context context, final ISwitchCallback<UserInfoResult> callback,
                            final IPanelCallback panelCallback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Adapter that null-checks the caller's switch callback, so loginVerify and AccountLoader
        // can call an IAccountCallback unconditionally.
        final IAccountCallback<UserInfoResult> accountCallback = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(UserInfoResult info) {
                if (callback != null) {
                    callback.onFailed(info);
                }
            }

            @Override
            public void onSuccess(UserInfoResult info) {
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        };

        accountService.openSwitchAccountPanel(context, new ICallback<TTUserInfoResult>() {

            @Override
            public void onSuccess(TTUserInfoResult resp) {
                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                AppLogEventUtils.loginChannelSuccess(loginChannelTime);
                loginVerify((Activity) context, resp, accountCallback, true);
            }

            @Override
            public void onFailed(TTUserInfoResult exception) {
                // Code 2 with a panelCallback only notifies the close and returns. Other errors
                // log a channel-fail event when gsdkError exists, then reach the caller's callback
                // if there is one.
                if (exception != null && exception.gsdkError != null) {
                    if (exception.gsdkError.getCode() == 2) {
                        if (panelCallback != null) {
                            panelCallback.OnPanelClosedByUser();
                            return;
                        }
                    }
                    long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                    AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                            exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                }
                if (callback != null) {
                    callback.onFailed(getErrorResult(exception));
                }
            }
        });
    }

    /**
     * 校验第三方账号登录信息，获取 token
     */
    private void loginVerifyForOutChannel(Activity context, String extra,
                                          final IAccountCallback<UserInfoResult> callback) {
        LoginLogger.d("gsdk_account_service", "loginVerify -> start verify login for out channel");
        // Starts empty because an external channel carries no parsed user fields. It is final so
        // the open(...) callback can store it on the field when activation has to be deferred.
        final HashMap<String, Object> extraData = new HashMap<>();
        final AccountLoader loader = new AccountLoader(extraData);
        VerifyLoginParams params = new VerifyLoginParams();
        // Channel id is the config's channelOp, or "bsdkintl" when the SDK config is null,
        // matching logout and loginVerify.
        params.setChannelId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                != null ? ModuleManager.INSTANCE.getService(IMainInternalService.class).
                getSdkConfig().getChannelOp() :
                "bsdkintl");
        // The channel's raw "extra" string is sent unparsed as the verify payload; it may be null
        // if the map had no "extra".
        params.setData(extra);
        // The quote flag is set only for the i18n flavor with login way "quote"; otherwise it
        // keeps its default.
        if (FlavorUtilKt.isI18nFlavor()){
            if ("quote".equals(ModuleManager.INSTANCE.getService(
                    IGameSdkConfigService.class).getLoginWay())){
                params.setQuote(true);
            }
        }

        // Verifies with isBdLogin false and popup shown. The callback opens the activation-code
        // panel and returns true when it receives an Activity. With no Activity it stores the map,
        // params and extraData on the fields and returns false, leaving
        // verifyActivationCodeWithoutUI to finish later.
        loader.verifyLogin(context, params, callback, false, new AccountLoader.OpenVerfiyActivationCodeView() {
            @Override
            public boolean open(Activity context, Map<String, Object> map, VerifyLoginParams params, IChannelCallback<String> callback) {
                if (context == null) {
                    context = null;
                }
                if (context != null) {
                    // The panel's SdkUserInfo goes back to AccountLoader as JSON via Gson, with
                    // result code 0 on success and -1 on failure.
                    openActivationCodePanel(context, map,new ICallback<SdkUserInfo>() {

                        @Override
                        public void onSuccess(SdkUserInfo sdkUserInfo) {
                            callback.onResult(0, new Gson().toJson(sdkUserInfo));
                        }

                        @Override
                        public void onFailed(SdkUserInfo sdkUserInfo) {
                            callback.onResult(-1, new Gson().toJson(sdkUserInfo));
                        }
                    });
                    return true;
                } else {
                    paramMap = map;
                    LoginDelegate.this.params = params;
                    LoginDelegate.this.extraData = extraData;
                    return false;
                }
            }
        }, true);
    }

    /**
     * Convenience overload that always passes isBdLogin false.
     */
    private void loginVerify(Activity activity, TTUserInfoResult resp,
                             final IAccountCallback<UserInfoResult> callback, boolean isShowPopup) {
        loginVerify(activity, resp, callback, false, isShowPopup);
    }

    /**
     * 校验 tt 登录、密码登录token
     *
     * @param activity    The context.
     * @param resp        {@link TTUserInfoResult}
     * @param callback    {@link IAccountCallback}
     * @param isBdLogin
     * @param isShowPopup
     */
    private void loginVerify(final Activity activity, TTUserInfoResult resp,
                            final IAccountCallback<UserInfoResult> callback, boolean isBdLogin,
                            boolean isShowPopup) {
        // With no result or data there is nothing to verify, so the caller gets the generic
        // -105999 error.
        if (resp == null || resp.data == null) {
            callback.onFailed(getErrorResult(null));
            return;
        }
        // Key names here become AccountLoader's extra data. This map is also what gets stored on
        // the field if activation is deferred.
        final HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("userId", resp.data.getUserId());
        extraData.put("nickName", resp.data.getNickname());
        extraData.put("avatarUrl", resp.data.getAvatarUrl());
        extraData.put("token", resp.data.getToken());
        extraData.put("userType", resp.data.getUserType());
        extraData.put("isBound", resp.data.isBound());
        extraData.put("loginTime", resp.data.getLoginTime());
        extraData.put("hasPwd", resp.data.hasPwd);
        extraData.put("mobile", resp.data.getMobile());
        extraData.put("bindType", resp.data.getBindType());
        extraData.put("bindStatus", resp.data.getBindStatus());
        extraData.put("accountCode", resp.data.accountCode);

        // Bind infos go under "i18n_bind_infos" only when the list exists; otherwise the key is
        // absent rather than empty.
        if (resp.data.getConnect_infos() != null) {
            List<ExtraBindData> i18nBindInfos = new ArrayList<>();
            for (int i = 0; i < resp.data.getConnect_infos().size(); i++) {
                i18nBindInfos.add(changeTTBindInfo2ExtraBindInfo((TTBindInfo) resp.data.getConnect_infos().get(i)));
            }
            extraData.put("i18n_bind_infos", i18nBindInfos);
        }

        final AccountLoader loader = new AccountLoader(extraData);
        final VerifyLoginParams params = new VerifyLoginParams();
        // The same channel-id fallback as the external-channel path.
        params.setChannelId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                != null ? ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getSdkConfig().getChannelOp() :
                "bsdkintl");
        params.setUserType(resp.data.getUserType());
        params.setUserId(resp.data.getUserId());
        // Payload is JSON holding the id as a string plus the token; for example, user 12345 with
        // token "abc" gives {"user_id":"12345","token":"abc"}. If put throws, data stays unset and
        // verification still proceeds.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", String.valueOf(resp.data.getUserId()));
            object.put("token", resp.data.getToken());
            params.setData(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The quote flag is set under the same i18n flavor and "quote" login way rule as the
        // external path.
        if (FlavorUtilKt.isI18nFlavor()){
            if ("quote".equals(ModuleManager.INSTANCE.getService(
                    IGameSdkConfigService.class).getLoginWay())){
                params.setQuote(true);
            }
        }
        // Most entry points pass a null activity. The callback handles both a present and an
        // absent Activity, depending on what AccountLoader hands to open(...).
        loader.verifyLogin(activity, params, callback, isBdLogin, new AccountLoader.OpenVerfiyActivationCodeView() {
            @Override
            public boolean open(Activity context, Map<String, Object> map, VerifyLoginParams params,
                    IChannelCallback<String> calllback) {
                if (context == null) {
                    context = null;
                }
                if (context != null) {
                    openActivationCodePanel(context, map, new ICallback<SdkUserInfo>() {

                        @Override
                        public void onSuccess(SdkUserInfo sdkUserInfo) {
                            calllback.onResult(0, new Gson().toJson(sdkUserInfo));
                        }

                        @Override
                        public void onFailed(SdkUserInfo sdkUserInfo) {
                            calllback.onResult(-1, new Gson().toJson(sdkUserInfo));
                        }
                    });
                    return true;
                } else {
                    // This is the deferral state that verifyActivationCodeWithoutUI later reads; a
                    // newer deferral overwrites it.
                    paramMap = map;
                    LoginDelegate.this.params = params;
                    LoginDelegate.this.extraData = extraData;
                    return false;
                }
            }
        }, isShowPopup);
    }

    /**
     * Starts ActivationCodeActivity with the verification map serialized by Gson under "params".
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context, which is why the flag is added only in that case. Each call replaces the stored
     * panel callback.
     */
    private void openActivationCodePanel(Context context, Map<String, Object> map, ICallback<SdkUserInfo> callback) {
        openActivateCodePanelCallback = callback;
        Intent intent = new Intent(context, ActivationCodeActivity.class);
        Gson gson = new Gson();
        intent.putExtra("params", gson.toJson(map));
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public ICallback<SdkUserInfo> getOpenActivateCodePanelCallback() {
        return openActivateCodePanelCallback;
    }

    /**
     * Converts a raw result into a failure. A non-null input keeps its gsdkError, which may itself
     * be null, and copies the conflict user id, user type and user id when data exists. A null
     * input yields code -105999 with the localized client-error string, read through the core
     * service's app context.
     */
    private UserInfoResult getErrorResult(TTUserInfoResult resp) {
        UserInfoResult result = new UserInfoResult();
        if (resp != null) {
            result.data = new UserInfo();
            result.data.setExtraData(new ExtraData());
            if (resp.data != null) {
                result.data.getExtraData().setConflictUserId(resp.data.getConflictUserId());
                result.data.getExtraData().setUserType(resp.data.getUserType());
                result.data.getExtraData().setUserId(resp.data.getUserId());
            }
            result.gsdkError = resp.gsdkError;
        } else {
            result.gsdkError = new GSDKError(-105999,
                    ModuleManager.INSTANCE.getService(ICoreInternalService.class)
                            .getAppContext().getResources().getString(R.string.gsdk_account_client_error));
        }
        return result;
    }

    /**
     * Logs in through the account service with the given loginType and no panel. Success is
     * verified with a null activity, so any activation-code step is deferred rather than shown.
     * Risk info is reported once the call returns.
     */
    public void loginWithoutUI(Activity activity, int loginType,
                               final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).loginWithoutUI(activity, loginType,
                new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            if (exception != null && exception.gsdkError != null) {
                                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(
                                        exception.gsdkError.getExtraErrorCode(),
                                        exception.gsdkError.getExtraErrorMessage(),
                                        loginChannelTime);
                            }
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                        loginVerify(null, resp, callback, true);
                    }
                });
        ModuleManager.INSTANCE.getService(ISecureService.class).reportRiskInfo("login");
    }

    /**
     * Creates a visitor account and verifies it the same way as loginWithoutUI, but without the
     * risk report.
     */
    public void createVisitor(Activity activity, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).createVisitor(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onFailed(TTUserInfoResult exception) {
                if (callback != null) {
                    if (exception != null && exception.gsdkError != null) {
                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(
                                exception.gsdkError.getExtraErrorCode(),
                                exception.gsdkError.getExtraErrorMessage(),
                                loginChannelTime);
                    }
                    callback.onFailed(getErrorResult(exception));
                }
            }

            @Override
            public void onSuccess(TTUserInfoResult resp) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, resp, callback, true);
            }
        });
    }

    /**
     * Passes straight through to the account service with the caller's callback.
     */
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getHistoryAccounts(callback);
    }

    /**
     * Deletes a history entry by user id. The list is loaded first and the first non-null entry
     * whose userId matches is passed, with the caller's callback, to the account service. A
     * missing match gives onFailed(false).
     */
    public void deleteHistoryAccount(final long userId, final ICallback<Boolean> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onFailed(List<UserInfoData> exception) {
                callback.onFailed(false);
            }

            @Override
            public void onSuccess(List<UserInfoData> data) {
                if (callback == null) {
                    return;
                }
                // An empty or null history also turns off the "is_auto_login" preference, after
                // the failure is reported.
                if (data == null || data.size() == 0) {
                    callback.onFailed(false);
                    SpUtil.setSharedPreferences("is_auto_login", false,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && data.get(i).userId == userId) {
                        accountService.deleteHistoryAccount(data.get(i), callback);
                        return;
                    }
                }
                callback.onFailed(false);
            }
        });
    }

    /**
     * Switches to a stored history account without UI. The login type is set to "history" before
     * the lookup, so it stays set even when the lookup fails. Failures before the switch call pass
     * null to onFailed.
     */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("history");
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onFailed(List<UserInfoData> exception) {
                callback.onFailed(null);
            }

            @Override
            public void onSuccess(List<UserInfoData> data) {
                if (callback == null) {
                    return;
                }
                UserInfoData info = null;
                if (data == null || data.size() == 0) {
                    callback.onFailed(null);
                    return;
                }
                // Takes the first matching entry and stops, so duplicate user ids resolve to the
                // earliest one.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && data.get(i).userId == userId) {
                        info = data.get(i);
                        break;
                    }
                }
                if (info != null) {
                    ModuleManager.INSTANCE.getService(ITTAccountService.class).switchAccountWithoutUI(info,
                            new ICallback<TTUserInfoResult>() {
                                @Override
                                public void onFailed(TTUserInfoResult exception) {
                                    if (exception != null && exception.gsdkError != null) {
                                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                        AppLogEventUtils.loginChannelFail(
                                                exception.gsdkError.getExtraErrorCode(),
                                                exception.gsdkError.getExtraErrorMessage(),
                                                loginChannelTime);
                                    }
                                    callback.onFailed(getErrorResult(exception));
                                }

                                @Override
                                public void onSuccess(TTUserInfoResult resp) {
                                    AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                                    // The switched account is verified like a fresh login, with
                                    // timing measured from the start of switchAccount.
                                    loginVerify(null, resp, callback, true);
                                }
                            });
                } else {
                    callback.onFailed(null);
                }
            }
        });
    }

    /**
     * Forwards the auto-login check to the account service.
     */
    public boolean isAutoLogin() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).isAutoLogin();
    }

    /**
     * Auto login without UI. Unlike most entry points, both the success event and verification are
     * skipped when callback is null.
     */
    public void autoLoginWithoutUI(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).autoLoginWithoutUI(
                new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            if (exception != null && exception.gsdkError != null) {
                                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                                        exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                            }
                            callback.onFailed(getErrorResult(exception));
                        }

                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        if (callback != null) {
                            AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                            loginVerify(null, resp, callback, true);
                        }
                    }
                });
    }

    /**
     * Auto login that can fall back to locally stored user info. The account service result is
     * captured in weakNetTTUserInfo and then verified, or on failure passed to callbackResult.
     * When verification or the service fails with -3000 and user info was captured, the fusion
     * user info is loaded from the database. The local result is then reported through callback
     * and gameLoginSuccess; any other failure resets the login state.
     */
    public void autoLoginWithPoorNetwork(final Activity activity,
                                         final IAccountCallback<PeerNetworkUserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();

        // Shared outcome handler for both the service failure and the verification result, so one
        // place decides between fallback and reset.
        final IAccountCallback<UserInfoResult> callbackResult = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(final UserInfoResult userInfoResult) {
                weakNetTTUserInfo = null;
                // A normal success is reported with an empty unique id; only the local fallback
                // passes the config's unique id.
                PeerNetworkUserInfoResult result = AccountUtil.Companion.invertToPeerNetworkInfo("",
                        userInfoResult);
                callback.onSuccess(result);
                SpUtil.setSharedPreferences("is_auto_login", true,
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                isChannelSuccessInPoorNetwork = false;
            }

            @Override
            public void onFailed(final UserInfoResult exception) {
                // -3000: weak network, fall back to the locally cached user info
                if (exception != null && exception.gsdkError != null &&
                        exception.gsdkError.getExtraErrorCode() == -3000 && weakNetTTUserInfo != null) {

                    // The captured user id is turned into a string by concatenation, for example
                    // 12345 becomes "12345".
                    FusionUserInfoDataManager.loadFusionUserInfoFromDb("" + weakNetTTUserInfo.getUserId(),
                            new ICallback<FusionUserInfoData>() {
                                @Override
                                public void onFailed(FusionUserInfoData data) {
                                    // The callback runs inline when already on the main looper, or
                                    // when there is no usable activity. Otherwise it is posted
                                    // with runOnUiThread. With a null activity off the main
                                    // thread, it therefore runs on the loader's thread.
                                    if (Looper.getMainLooper() == Looper.myLooper() || activity == null
                                            || activity.isFinishing()) {
                                        callback.onFailed(AccountUtil.Companion.invertToPeerNetworkInfo("",
                                                exception));
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailed(AccountUtil.Companion.invertToPeerNetworkInfo("",
                                                        exception));
                                            }
                                        });
                                    }
                                    // If the channel step had succeeded (flag true), the failure
                                    // came from verification and is logged as loginFail with the
                                    // login way. Otherwise it is logged as loginChannelFail with
                                    // the elapsed time.
                                    if (exception != null && exception.gsdkError != null) {
                                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                        if (isChannelSuccessInPoorNetwork) {
                                            AppLogEventUtils.loginFail(ModuleManager.INSTANCE.
                                                            getService(IGameSdkConfigService.class).getLoginWay(),
                                                    exception.gsdkError.getExtraErrorCode(),
                                                    exception.gsdkError.getExtraErrorMessage(), null);
                                        } else {
                                            AppLogEventUtils.loginChannelFail(
                                                    exception.gsdkError.getExtraErrorCode(),
                                                    exception.gsdkError.getExtraErrorMessage(),
                                                    loginChannelTime);
                                        }
                                    }
                                    // Reset order matters: the user info is cleared in the config
                                    // and the account API before the app log headers are rebuilt,
                                    // so the headers no longer carry the old user.
                                    isChannelSuccessInPoorNetwork = false;
                                    SpUtil.setSharedPreferences("is_auto_login", false,
                                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                    weakNetTTUserInfo = null;
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                                    ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).setTTUserInfo(null);
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                                }

                                @Override
                                public void onSuccess(final FusionUserInfoData data) {
                                    // Must read weakNetTTUserInfo before it is nulled two steps
                                    // below, because both the result and setTTUserInfo depend on
                                    // it.
                                    UserInfoResult userInfoResult = FusionUserInfoDataManager.successFromLoadLocalData(
                                            data, weakNetTTUserInfo);

                                    // Restores the cached TT user info, so gameLoginSuccess can
                                    // copy its id and token into the config.
                                    ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).setTTUserInfo(weakNetTTUserInfo);

                                    weakNetTTUserInfo = null;

                                    if (Looper.getMainLooper() == Looper.myLooper() || activity == null
                                            || activity.isFinishing()) {
                                        callback.onSuccess(AccountUtil.Companion.invertToPeerNetworkInfo(
                                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                                                userInfoResult));
                                    } else {
                                        final UserInfoResult finalUserInfoResult = userInfoResult;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(AccountUtil.Companion.invertToPeerNetworkInfo(
                                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                                                        finalUserInfoResult));
                                            }
                                        });
                                    }

                                    // Marks auto login as available because the local fallback
                                    // succeeded, then runs the common login-success bookkeeping
                                    // with this flow's start time.
                                    SpUtil.setSharedPreferences("is_auto_login", true,
                                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                    gameLoginSuccess(userInfoResult, mStartTime);
                                }
                            });

                } else {
                    // Non-weak-network failures, or -3000 with no captured info, drop straight to
                    // a full reset.
                    weakNetTTUserInfo = null;

                    if (exception != null && exception.gsdkError != null) {
                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                                exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                        // Besides the channel-fail event, the failure is also sent through the app
                        // log transfer with "auto" as the last argument.
                        ModuleManager.INSTANCE.getService(IAppLogTransfer.class).sendLoginFail(ModuleManager.INSTANCE.
                                        getService(IGameSdkConfigService.class).getLoginWay(), "",
                                exception.gsdkError.getExtraErrorCode(),
                                exception.gsdkError.getExtraErrorMessage(), "", null, "auto");
                    }
                    if (callback != null) {
                        callback.onFailed(AccountUtil.Companion.invertToPeerNetworkInfo(
                                "", exception));
                    }
                    isChannelSuccessInPoorNetwork = false;
                    SpUtil.setSharedPreferences("is_auto_login", false,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                    ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).setTTUserInfo(null);
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                }
            }
        };

        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                autoLoginWithPoorNetwork(new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        // The error result is built before the data is captured; capturing only
                        // changes what callbackResult's fallback can use.
                        UserInfoResult result = getErrorResult(exception);
                        // Only a -3000 failure that carries data enables the local fallback. Any
                        // other failure leaves weakNetTTUserInfo untouched, and callbackResult
                        // then clears it in its else branch.
                        if (exception != null && exception.gsdkError != null &&
                                exception.gsdkError.getExtraErrorCode() == -3000 && exception.data != null) {
                            weakNetTTUserInfo = exception.data;
                        }
                        callbackResult.onFailed(result);
                        isChannelSuccessInPoorNetwork = false;
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelSuccess(loginChannelTime);
                        // Set before verification, so a verification failure reaching
                        // callbackResult.onFailed is logged as loginFail, and a later
                        // gameLoginSuccess skips a second channel-success event.
                        isChannelSuccessInPoorNetwork = true;

                        if (resp != null) {
                            // Captured even on success, so that a -3000 verification failure can
                            // still fall back to local data for this user.
                            weakNetTTUserInfo = resp.data;
                        }

                        if (callbackResult != null) {
                            loginVerify(null, resp, callbackResult, true);
                        }
                    }
                });
    }

    /**
     * Passes the game id through and forwards both outcomes unchanged, skipping them when callback
     * is null.
     */
    public void getLatestUserInfoForCloudGame(String gameId,
                                              final IAccountCallback<LatestUserInfoForCloudGame> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                getLatestUserInfoForCloudGame(gameId, new ICallback<LatestUserInfoForCloudGame>() {
                    @Override
                    public void onFailed(LatestUserInfoForCloudGame exception) {
                        if (callback != null) {
                            callback.onFailed(exception);
                        }
                    }

                    @Override
                    public void onSuccess(LatestUserInfoForCloudGame data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * Token login with no timing events and no mStartTime update; success is verified like the
     * other logins.
     */
    public void loginWithToken(Activity activity, int authType, String accessToken,
                               final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).loginWithToken(activity,
                authType, accessToken, new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        loginVerify(null, resp, callback, true);
                    }
                });
    }

    /**
     * Binds an auth account without UI. Success is rebuilt from the database by
     * fetchUserInfoResult rather than verified again.
     */
    public void authBind(Context context, int authType, String authParam,
                         final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).authBindWithoutUI(
                context, authType, authParam, new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        fetchUserInfoResult(resp, callback);
                    }
                });
    }

    /**
     * Unbinds a phone number. Like the other bind-style calls, success goes through
     * fetchUserInfoResult.
     */
    public void unbindPhone(Activity context, String phoneNumber, String captcha,
                            final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).unBindPhoneWithoutUI(context,
                phoneNumber, captcha, new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        fetchUserInfoResult(resp, callback);
                    }
                });
    }

    /**
     * Unbinds the given auth type and builds the success result from stored fusion user info.
     */
    public void unBind(Context context, int authType, final IAccountCallback<UserInfoResult> callback) {

        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                unBindWithoutUI(context, authType, new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        fetchUserInfoResult(resp, callback);
                    }
                });
    }

    /**
     * Maps the service's succession code result into the public type. A missing callback, result
     * or data is replaced by a -105999 error with a fixed message and ids "-1"/"-1".
     */
    public void createSuccessionCode(String type, final IAccountCallback<SuccessionCodeResult> callback) {

        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                createSuccessionCode(type, new ICallback<TTSuccessionCodeResult>() {
                    @Override
                    public void onFailed(TTSuccessionCodeResult result) {
                        if (callback != null && result != null && result.data != null) {
                            SuccessionCodeResult finalResult = new SuccessionCodeResult();
                            finalResult.gsdkError = result.gsdkError;
                            finalResult.data = new SuccessionCodeInfo(result.data.succession_id,
                                    result.data.succession_code);

                            callback.onFailed(finalResult);
                        } else {
                            SuccessionCodeResult finalResult = new SuccessionCodeResult();
                            finalResult.gsdkError = new GSDKError(-105999, "回调出错");
                            finalResult.data = new SuccessionCodeInfo("-1", "-1");
                            callback.onFailed(finalResult);
                        }

                    }

                    @Override
                    public void onSuccess(TTSuccessionCodeResult resp) {
                        SuccessionCodeResult finalResult = new SuccessionCodeResult();

                        // A success with no data is reported through onFailed with the fallback
                        // values, not through onSuccess.
                        if (callback != null && resp != null && resp.data != null) {
                            finalResult.gsdkError = resp.gsdkError;
                            finalResult.data = new SuccessionCodeInfo(resp.data.succession_id,
                                    resp.data.succession_code);
                            callback.onSuccess(finalResult);
                        } else {
                            finalResult.gsdkError = new GSDKError(-105999, "回调出错");
                            finalResult.data = new SuccessionCodeInfo("-1", "-1");
                            callback.onFailed(finalResult);
                        }
                    }
                });
    }

    /**
     * Logs in with a succession code. A null info is passed on as null rather than rejected here,
     * and risk info is reported once the call returns.
     */
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info,
                                            final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        ICallback<TTUserInfoResult> callbackResult = new ICallback<TTUserInfoResult>() {
            @Override
            public void onFailed(TTUserInfoResult result) {
                if (callback != null) {
                    if (result != null) {
                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                        if (result.gsdkError != null) {
                            AppLogEventUtils.loginChannelFail(result.gsdkError.getExtraErrorCode(),
                                    result.gsdkError.getExtraErrorMessage(), loginChannelTime);
                        }
                    }

                    callback.onFailed(getErrorResult(result));
                }
            }

            @Override
            public void onSuccess(TTUserInfoResult result) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, result, callback, true);
            }
        };
        accountService.loginNoUIWithSuccessionCode(activity,
                info != null ? new TTSuccessionCodeInfo(info.succession_id, info.succession_code) : null,
                callbackResult);
        ModuleManager.INSTANCE.getService(ISecureService.class).reportRiskInfo("login");
    }

    /**
     * Queries the current succession code. A success without data counts as failure, and a real
     * success carries the service's gsdkError along with the ids.
     */
    public void querySuccessionCode(final IAccountCallback<SuccessionCodeResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                querySuccessionCode(new ICallback<TTSuccessionCodeResult>() {
                    @Override
                    public void onFailed(TTSuccessionCodeResult result) {
                        if (result == null || result.data == null) {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(null);
                            callback.onFailed(finalResult);
                        } else {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(result);
                            callback.onFailed(finalResult);
                        }

                    }

                    @Override
                    public void onSuccess(TTSuccessionCodeResult result) {
                        if (result == null || result.data == null) {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(null);
                            callback.onFailed(finalResult);
                        } else {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(result);
                            finalResult.data = new SuccessionCodeInfo(result.data.succession_id,
                                    result.data.succession_code);
                            callback.onSuccess(finalResult);
                        }
                    }
                });
    }

    /**
     * Changes the succession code, using the same mapping as querySuccessionCode.
     */
    public void changeSuccessionCode(Activity activity, String code,
                                     final IAccountCallback<SuccessionCodeResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                changeSuccessionCode(activity, code, new ICallback<TTSuccessionCodeResult>() {
                    @Override
                    public void onFailed(TTSuccessionCodeResult result) {
                        if (result == null || result.data == null) {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(null);
                            callback.onFailed(finalResult);
                        } else {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(result);
                            callback.onFailed(finalResult);
                        }

                    }

                    @Override
                    public void onSuccess(TTSuccessionCodeResult result) {
                        if (result == null || result.data == null) {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(null);
                            callback.onFailed(finalResult);
                        } else {
                            SuccessionCodeResult finalResult = createSuccessionCodeResult(result);
                            finalResult.data = new SuccessionCodeInfo(result.data.succession_id,
                                    result.data.succession_code);
                            callback.onSuccess(finalResult);
                        }
                    }
                });
    }

    /**
     * Builds the public succession result. A non-null result must have non-null data, which every
     * caller checks. A null input gives -105999 with a fixed message and ids "-1"/"-1".
     */
    private SuccessionCodeResult createSuccessionCodeResult(TTSuccessionCodeResult result) {
        SuccessionCodeResult finalResult = new SuccessionCodeResult();
        if (result != null) {
            finalResult.gsdkError = result.gsdkError;
            finalResult.data = new SuccessionCodeInfo(result.data.succession_id,
                    result.data.succession_code);
        } else {
            finalResult.gsdkError = new GSDKError(-105999, "回调出错");
            finalResult.data = new SuccessionCodeInfo("-1", "-1");
        }
        return finalResult;
    }

    /**
     * Force rebinds without UI. Success goes through fetchUserInfoResult like the other bind
     * operations.
     */
    public void forceRebindNoUI(Context context, int bindType,
                                int platformId, String secret,
                                final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).
                forceRebindWithoutUI(context, bindType, platformId, secret, new ICallback<TTUserInfoResult>() {
                    @Override public void onFailed(TTUserInfoResult result) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(result));
                        }
                    }

                    @Override public void onSuccess(TTUserInfoResult result) {
                        fetchUserInfoResult(result, callback);
                    }
                });
    }

    /**
     * Finishes a verification that was deferred for lack of an Activity. With no stored params,
     * both params and map start fresh, so the request carries only {"activation_code": code}. A
     * null stored extraData gives a loader without extra data. The fields are not cleared
     * afterwards, so a later call reuses the same map and params.
     */
    public void verifyActivationCodeWithoutUI(String code,
                                              IAccountCallback<UserInfoResult> callback) {
        if (params == null) {
            params = new VerifyLoginParams();
            paramMap = new HashMap<>();
        }
        if (paramMap == null){
            paramMap = new HashMap<>();
        }
        paramMap.put("activation_code", code);
        AccountLoader loader = extraData != null ? new AccountLoader(extraData) : new AccountLoader();
        loader.verifyActivationCode(paramMap, params, callback, null);
    }

    /**
     * Logs in as the last account, using the usual timing events and verification.
     */
    public void lastAccountLogin(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ICallback<TTUserInfoResult> iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onFailed(TTUserInfoResult result) {
                if (callback != null) {
                    if (result != null && result.gsdkError != null) {
                        long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(result.gsdkError.getExtraErrorCode(),
                                result.gsdkError.getExtraErrorMessage(), loginChannelTime);
                    }
                    callback.onFailed(getErrorResult(result));
                }
            }

            @Override
            public void onSuccess(TTUserInfoResult result) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, result, callback, true);
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).lastAccountLogin(iCallback);
    }

    /**
     * Links another account type to the logged-in user. When the account service reports no login,
     * it fails before calling the service, using a synthetic result with an empty TTUserInfo and
     * code -109800 "not login". getErrorResult then copies the empty user fields.
     */
    public void connectAccount(final Activity activity,
                                              int accountType,
                                              final IAccountCallback<UserInfoResult> callback) {

        ICallback<TTUserInfoResult> iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onFailed(TTUserInfoResult result) {
                if (callback != null) {
                    callback.onFailed(getErrorResult(result));
                }
            }

            @Override
            public void onSuccess(TTUserInfoResult result) {
                loginVerify(null, result, callback, true);
            }
        };
        ITTAccountService service = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if(!service.isLogin()){
            TTUserInfoResult resultTem = new TTUserInfoResult();
            resultTem.data = new TTUserInfo();
            resultTem.gsdkError = new GSDKError(-109800, "not login");
            callback.onFailed(getErrorResult(resultTem));
            return;
        }
        service.connectAccount(activity, accountType, iCallback);
    }

    /**
     * Forwards the flag to the account service unchanged.
     */
    public void setupFacebookAutoEnabled(boolean enabled) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).setupFacebookAutoEnabled(enabled);
    }

    /**
     * Copies four fields into the public bind type; a null input returns null, which the callers
     * add to the list as-is.
     */
    private ExtraBindData changeTTBindInfo2ExtraBindInfo(TTBindInfo connect_info) {
        ExtraBindData extraBindData = null;
        if (connect_info != null) {
            extraBindData = new ExtraBindData();
            extraBindData.user_type = connect_info.user_type;
            extraBindData.userId = connect_info.userId;
            extraBindData.nickname = connect_info.nickname;
            extraBindData.avatar_url = connect_info.avatar_url;
        }
        return extraBindData;
    }

    /**
     * Common bookkeeping after a login succeeds. It copies the account API's user id and token
     * into the config, marks auto login, posts a LoginEvent on the default EventBus, logs the
     * success events and reports a monitoring record. The mStartTime parameter shadows the field.
     */
    private void gameLoginSuccess(UserInfoResult userInfoResult, long mStartTime) {
        long mCurrentTime = SystemClock.uptimeMillis();

        TTUserInfo ttUserInfo = ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).getTTUserInfo();
        if (ttUserInfo != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(ttUserInfo.getUserId());
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setTtToken(ttUserInfo.getToken());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }

        SpUtil.setSharedPreferences("is_auto_login", true,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

        EventBus.getDefault().post(new LoginEvent());

        // Suppresses a duplicate event: when the channel step already logged success (flag true),
        // only loginSuccess is logged. When the channel step had failed with -3000, the channel
        // success is logged now with the full elapsed time.
        if (!isChannelSuccessInPoorNetwork) {
            AppLogEventUtils.loginChannelSuccess(mCurrentTime - mStartTime);
        }
        AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.
                getService(IGameSdkConfigService.class).getLoginWay());
        isChannelSuccessInPoorNetwork = false;
        // The monitor uses the result's extra-data user id when present, otherwise the config's
        // user id. Any exception is printed, so the login still counts as successful.
        try {
            if (userInfoResult != null && userInfoResult.data != null && userInfoResult.data.getExtraData() != null) {
                MonitorRbiUtils.channelLoginSuccessMonitor(userInfoResult.data.getExtraData().getUserId(),
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), mCurrentTime - mStartTime);
            } else {
                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.
                                getService(IGameSdkConfigService.class).getsUserId(),
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), mCurrentTime - mStartTime);
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Releases a guest account. On success, is_visitor becomes needLogout, and when it is true the
     * local logout and "logout" log run before the caller is told. Callbacks are posted to
     * getExecutor(3); if the main internal service is null, neither callback method runs.
     */
    public void releaseGuest(final ICallback<ReleaseResult> callback) {
        ICallback<ReleaseGuestResult> result = new ICallback<ReleaseGuestResult>(){

            @Override
            public void onSuccess(final ReleaseGuestResult result) {
                final ReleaseResult releaseResult = new ReleaseResult();
                releaseResult.gsdkError = result.gsdkError;
                if (result.data != null){
                    releaseResult.needLogout = result.data.is_visitor;
                }
                if (releaseResult.needLogout){
                    new AccountLoader().dealLogout(
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("logout", null);
                }
                IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                if (service != null) {
                    service.getExecutor(3).execute(new Runnable() {
                        @Override
                        public void run() {
                            // The service's success callback is still split on result.code: only 0
                            // reaches onSuccess, and any other code reaches onFailed with the same
                            // ReleaseResult.
                            if (result.code == 0){
                                callback.onSuccess(releaseResult);
                                Timber.tag("gsdk").w("releaseGuest in logindelegate onSuccess,"+releaseResult.toString());
                            } else {
                                callback.onFailed(releaseResult);
                                Timber.tag("gsdk").w("releaseGuest in logindelegate onfailed,"+releaseResult.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(final ReleaseGuestResult result) {
                // A null result gives an empty ReleaseResult. No local logout happens on this path
                // even if is_visitor is set.
                final ReleaseResult releaseResult = new ReleaseResult();
                if (result != null){
                    releaseResult.gsdkError = result.gsdkError;
                    if (result.data != null){
                        releaseResult.needLogout = result.data.is_visitor;
                    }
                }
                IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                if (service != null) {
                    service.getExecutor(3).execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(releaseResult);
                            Timber.tag("gsdk").w("releaseGuest in logindelegate onfailed,"+releaseResult.toString());
                        }
                    });
                }
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).releaseGuest(result);
    }

    /**
     * Creates an account code. Success converts the result directly, while a null failure result
     * becomes a -105999 "fail" error.
     */
    public void createAccountCode(String code, final ICallback<AccountCodeResult> callback){
        ICallback<TTAccountCodeResult> iCallback = new ICallback<TTAccountCodeResult>(){

            @Override
            public void onSuccess(TTAccountCodeResult result) {
                callback.onSuccess(result.toAccountCodeResult());
            }

            @Override
            public void onFailed(TTAccountCodeResult result) {
                AccountCodeResult result1 = result == null ? new AccountCodeResult(new GSDKError(-105999, "fail"))
                        : result.toAccountCodeResult();
                callback.onFailed(result1);
            }
        };

        ModuleManager.INSTANCE.getService(ITTAccountService.class).createAccountCode(code, iCallback);
    }

    /**
     * Queries the account code with the same conversion and null-failure fallback as
     * createAccountCode.
     */
    public void queryAccountCode(final ICallback<AccountCodeResult> callback){
        ICallback<TTAccountCodeResult> iCallback = new ICallback<TTAccountCodeResult>(){

            @Override
            public void onSuccess(TTAccountCodeResult result) {
                callback.onSuccess(result.toAccountCodeResult());
            }

            @Override
            public void onFailed(TTAccountCodeResult result) {
                AccountCodeResult result1 = result == null ? new AccountCodeResult(new GSDKError(-105999, "fail"))
                        : result.toAccountCodeResult();
                callback.onFailed(result1);
            }
        };

        ModuleManager.INSTANCE.getService(ITTAccountService.class).queryAccountCode(iCallback);
    }

    /**
     * Changes the account-code password, using the same success conversion and null-failure
     * fallback.
     */
    public void modifyAccountPassword(Activity context, String old_pwd, String new_pwd, final ICallback<AccountCodeResult> callback){
        ICallback<TTAccountCodeResult> iCallback = new ICallback<TTAccountCodeResult>(){

            @Override
            public void onSuccess(TTAccountCodeResult result) {
                callback.onSuccess(result.toAccountCodeResult());
            }

            @Override
            public void onFailed(TTAccountCodeResult result) {
                AccountCodeResult result1 = result == null ? new AccountCodeResult(new GSDKError(-105999, "fail"))
                        : result.toAccountCodeResult();
                callback.onFailed(result1);
            }
        };

        ModuleManager.INSTANCE.getService(ITTAccountService.class).modifyAccountPassword(context, old_pwd, new_pwd, iCallback);
    }

    /**
     * Account-code login with the usual timing events. Success is verified with a null activity,
     * so any activation step is deferred.
     */
    public void accountCodeLogin(Activity context, String account, String password,
                                 final IAccountCallback<UserInfoResult> callback){
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).accountCodeLogin(
                context, account, password, new ICallback<TTUserInfoResult>(){
                    @Override
                    public void onFailed(TTUserInfoResult exception) {

                        if (callback != null) {
                            if (exception != null && exception.gsdkError != null){
                                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                                        exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                            }
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                        loginVerify(null, resp, callback, true);
                    }
                }
        );
    }

    /**
     * Like accountCodeLogin, with a user type forwarded to the service.
     */
    public void accountLoginWithUserType(Activity context, int user_type, String account, String password,
                                         final IAccountCallback<UserInfoResult> callback){
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).accountLoginWithUserType(
                context, user_type, account, password, new ICallback<TTUserInfoResult>(){
                    @Override
                    public void onFailed(TTUserInfoResult exception) {

                        if (callback != null) {
                            if (exception != null && exception.gsdkError != null){
                                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                                        exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                            }
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                        loginVerify(null, resp, callback, true);
                    }
                }
        );
    }

    /**
     * Requests an email code and passes the GSDKError through unchanged for both outcomes.
     */
    public void getEmailCode(Activity context, String email, int type,
                             final IAccountCallback<GSDKError> callback){
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getEmailCode(
                context, email, type, new ICallback<GSDKError>() {
                    @Override
                    public void onSuccess(GSDKError error) {
                        callback.onSuccess(error);
                    }

                    @Override
                    public void onFailed(GSDKError error) {
                        callback.onFailed(error);
                    }
                }
        );
    }

    /**
     * Registers an account and wraps the caller's callback, so both outcomes pass the GSDKError
     * through unchanged.
     */
    public void registerAccountWithUserType(Activity context, int user_type, String mail, String pwd, String code,
                                            final IAccountCallback<GSDKError> callback){
        
        ModuleManager.INSTANCE.getService(ITTAccountService.class).registerAccountWithUserType(
                context, user_type, mail, code, pwd, new ICallback<GSDKError>() {
                    @Override
                    public void onSuccess(GSDKError error) {
                        callback.onSuccess(error);
                    }

                    @Override
                    public void onFailed(GSDKError error) {
                        callback.onFailed(error);
                    }
                }
        );
    }

    /**
     * Passes the caller's callback straight to the service without wrapping it.
     */
    public void getSMSCode(Activity context, String phone, int type, ICallback<GSDKError> callback){
        
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getSMSCode(
                context, phone, type, callback
        );
    }

    /**
     * Phone login with the usual timing events. The service receives an IAccountCallback here
     * rather than an ICallback.
     */
    public void phoneLogin(Activity context, String phone, String code
            , final IAccountCallback<UserInfoResult> callback){
        mStartTime = SystemClock.uptimeMillis();
        IAccountCallback<TTUserInfoResult> iCallback =
                new IAccountCallback<TTUserInfoResult>() {
                    @Override
                    public void onFailed(TTUserInfoResult exception) {

                        if (callback != null) {
                            if (exception != null && exception.gsdkError != null){
                                long loginChannelTime = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(exception.gsdkError.getExtraErrorCode(),
                                        exception.gsdkError.getExtraErrorMessage(), loginChannelTime);
                            }
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                        loginVerify(null, resp, callback, true);
                    }
                };

        
        ModuleManager.INSTANCE.getService(ITTAccountService.class).phoneLogin(
                context, phone, code, iCallback
        );
    }

    /**
     * Resets the password for a user type and passes the GSDKError through for both outcomes.
     */
    public void modifyPasswordWithUserType(int user_type, String mail, String pwd, String code,
            final IAccountCallback<GSDKError> callback){
        
        ModuleManager.INSTANCE.getService(ITTAccountService.class).modifyPasswordWithUserType(
                user_type, mail, pwd, code, new ICallback<GSDKError>() {
                    @Override
                    public void onSuccess(GSDKError error) {
                        callback.onSuccess(error);
                    }

                    @Override
                    public void onFailed(GSDKError error) {
                        callback.onFailed(error);
                    }
                }
        );
    }

    /**
     * Unbinds an email. Success is rebuilt from stored fusion user info by fetchUserInfoResult.
     */
    public void unbindEmail(Activity context, String captcha, String email,
                            final IAccountCallback<UserInfoResult> callback){
        ModuleManager.INSTANCE.getService(ITTAccountService.class).unbindEmail(
                context, captcha, email, new ICallback<TTUserInfoResult>(){
                    @Override
                    public void onFailed(TTUserInfoResult exception) {
                        if (callback != null) {
                            callback.onFailed(getErrorResult(exception));
                        }
                    }

                    @Override
                    public void onSuccess(TTUserInfoResult resp) {
                        fetchUserInfoResult(resp, callback);
                    }
                }
        );
    }

    /**
     * Forwards account info from the service unchanged and calls the callback without a null
     * check.
     */
    public void getAccountInfo(final IAccountCallback<AccountInfo> callback){
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getAccountInfo(new ICallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                callback.onSuccess(accountInfo);
            }

            @Override
            public void onFailed(AccountInfo accountInfo) {
                callback.onFailed(accountInfo);
            }
        });
    }

}
