/*
 * Implements the account service facade. It stores third-party sign-in settings and, in the main
 * process, sets up the user-info, passport and token libraries. After that, each public call
 * either launches a login or account-management activity or hands off to a login helper. Calls
 * that launch an activity park the caller's callback in a per-operation field; the outcome returns
 * later as a LoginStatusEvent on EventBus, where onEvent picks the field by event type, answers it
 * and normally clears it. Every such event is also fanned out to weakly held
 * ILoginStatusListeners. init must run first, because its EventBus registration is the only way
 * parked callbacks ever get answered.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.IAccountState;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.CountDownTimer;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.SdkUserInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfoForCloudGame;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.Constants;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.account.TTUserInfoManager;
import com.ss.android.token.TokenConfig;
import com.ss.android.token.TokenManager;

import gsdk.impl.account.toutiao.AccountContextHolder;
import gsdk.impl.account.toutiao.AccountCodeManager;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountLoginEntry;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountPasswordLoginManager;
import gsdk.impl.account.toutiao.AutoLoginManager;
import gsdk.impl.account.toutiao.EmailLoginManager;
import gsdk.impl.account.toutiao.LoginManager;
import gsdk.impl.account.toutiao.LoginRequestUtil;
import gsdk.impl.account.toutiao.LoginWithoutUiManager;
import gsdk.impl.account.toutiao.MultiVisitorManager;
import gsdk.impl.account.toutiao.PhoneLoginManager;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.ReleaseGuestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTAccountService implements ITTAccountService {

    private static final String TAG = "TTAccountService";

    /**
     * Receives an onApiEnter and a matching onApiExit from every public method, each identified by
     * literal strings: module tag, interface name, class name, method name, parameter type names
     * and return type name. A renamed method or changed parameter list has to be mirrored in both
     * calls. Branches that return early call onApiExit themselves, so every enter stays paired
     * with an exit.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Single-slot callbacks for activity-based flows, one per operation, each set by its launching
     * method and read by onEvent(LoginStatusEvent). openPanelCallback answers event type 1,
     * openSwitchCallback type 2 and openBindCallback type 3. A second launch before the event
     * arrives overwrites the slot, so only the latest caller is answered and the earlier one never
     * hears back.
     */
    ICallback<TTUserInfoResult> openPanelCallback;
    ICallback<TTUserInfoResult> openSwitchCallback;
    ICallback<TTUserInfoResult> openBindCallback;
    /**
     * Shared by loginWithoutUI, createVisitor and loginWithToken and answered by event type 6;
     * whichever of them ran last owns the slot.
     */
    ICallback<TTUserInfoResult> openPanelWithOutUICallback;
    /**
     * authBindWithUICallback is answered by type 7. unBindWithUICallback is set by
     * unBindWithoutUI, unBindPhoneWithoutUI and unbindEmail and is answered by type 10.
     * connectCallback is answered by type 8 and forceRebindWithUICallback by type 11.
     */
    private ICallback<TTUserInfoResult> authBindWithUICallback;
    private ICallback<TTUserInfoResult> unBindWithUICallback;
    private ICallback<TTUserInfoResult> connectCallback;
    private ICallback<TTUserInfoResult> forceRebindWithUICallback;
    /**
     * Sixty-second guard started by openLoginPanel in auto-login mode. While it runs, the
     * isLogining flag blocks repeat panel opens. The field is set back to null when the timer
     * finishes or when a tick sees the flag already cleared.
     */
    private CountDownTimer countDownTimer;
    /**
     * Answered by onEvent(SdkUserInfo). Unlike the other slots it is not cleared after delivery,
     * so the same callback keeps receiving later SdkUserInfo events.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback;

    /**
     * Login listeners are held through WeakReference, so registering here does not keep a listener
     * alive. Entries whose referent has been collected stay in the list and are skipped in
     * notifyLogined; nothing in this class removes entries.
     */
    private List<WeakReference<ILoginStatusListener>> mLoginListenersRef = new ArrayList<>();

    /**
     * Sets the service up in three steps. It registers for EventBus events, copies a non-null
     * config into the static AccountConstants.AuthConfig fields, and, only in the main process,
     * initialises the user-info manager, runs the one-time passport sync and starts the token
     * manager. A repeat call skips the EventBus registration but repeats the config copy and the
     * main-process setup.
     */
    @Override
    public void init(TTAccountConfig config) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[]{"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // init call from failing here. This registration is what lets the two @Subscribe onEvent
        // methods receive anything at all.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With a null config the AuthConfig statics keep whatever values they already had. They
        // are process-wide statics, so every reader of AuthConfig sees the values from the last
        // config passed to init, not one per service instance.
        if (null != config) {
            AccountConstants.AuthConfig.sGoogleAppId = config.getGoogleAppId();
            AccountConstants.AuthConfig.sGoogleWebAppId = config.getGoogleWebAppId();

            AccountConstants.AuthConfig.sLineChannelId = config.getLineChannelId();
            AccountConstants.AuthConfig.facebookPlatFormId = config.getFacebookPlatFormId();
            AccountConstants.AuthConfig.linePlatFormId = config.getLinePlatFormId();
            AccountConstants.AuthConfig.googlePlatFormId = config.getGooglePlatFormId();
            AccountConstants.AuthConfig.twitterPlatFormId = config.getTwitterPlatFormId();
            AccountConstants.AuthConfig.sTwitterKey = config.getTwitterKey();
            AccountConstants.AuthConfig.sTwitterSecret = config.getTwitterSecret();
            AccountConstants.AuthConfig.sort = config.getSort();
            AccountConstants.AuthConfig.kakaoTalkPlatFormId = config.getKakaoPlatFormId();
            AccountConstants.AuthConfig.vkPlatFormId = config.getVkPlatFormId();
            AccountConstants.AuthConfig.facebook_friend_permission = config.isFacebook_friend_permission();
            AccountConstants.AuthConfig.tiktokPlatFormId = config.getTiktokPlatFormId();
            AccountConstants.AuthConfig.tiktokKey = config.getTiktokKey();
            AccountConstants.AuthConfig.googlePlayPlatFormId = config.getGooglePlayPlatFormId();
            AccountConstants.AuthConfig.googlePlayId = config.getGooglePlayId();
            AccountConstants.AuthConfig.loginPanelCanBeClosed = config.isLoginPanelCanBeClosed();
            AccountConstants.AuthConfig.gsdkUserInfoNoDBDefault = config.getGsdkUserInfoNoDBDefault();
            AccountConstants.AuthConfig.gsdkFusionUserNoDBDefault = config.getGsdkFusionUserNoDBDefault();
            AccountConstants.AuthConfig.smsChannelId = config.getSmsChannelId();
        }

        // Secondary processes get the config copy and the EventBus registration but none of the
        // account, passport or token setup below.
        if (ProcessUtils.isInMainProcess(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())) {
            //account init
            TTUserInfoManager.init(new AccountContextHolder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()));
            // Runs right after TTUserInfoManager.init in this block. The sync is guarded by its
            // own preference flag, so it does its work at most once while that preference stays
            // set.
            syncAccountInfoToPassport();

            // The channel's token hosts are copied into a fresh list before being handed to
            // TokenConfig, so later changes to the returned collection do not reach the token
            // manager.
            List<String> tokenHosts = new ArrayList<>(ChannelConstants.getTokenHosts());
            // 10 * 60 * 1000L is 600000 ms, a ten-minute update interval; the L suffix makes the
            // product a long. Token signing is turned on for the listed hosts.
            TokenConfig tokenConfig = new TokenConfig().setUpdateInterval(10 * 60 * 1000L)
                    .setTokenSign(true)
                    .addHostList(tokenHosts);
            TokenManager.initialize(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), tokenConfig);
        }

        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[]{"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
    }

    /**
     * Launches LoginActivity and parks the callback for the type-1 LoginStatusEvent. In auto-login
     * mode it first takes the shared isLogining flag and starts a 60-second timer that later
     * releases it. A second call inside that window returns without launching anything, and its
     * callback is neither stored nor ever answered.
     */
    @Override
    public void openLoginPanel(final Context context, final ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

        AccountLogger.debug(TAG, "openLoginPanel");
        if (isAutoLogin()) {
            // The flag lives in IGameSdkConfigService rather than in this object. Any holder of
            // that service can call setIsLogining(false) and so reopen this path before the timer
            // ends.
            if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                AccountLogger.debug(TAG, "openLoginPanel -> duplicate openLoginPanel operation");
                moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
                return;
            } else {
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(true);
            }

            // A leftover timer from an earlier call is cancelled before the field is replaced, so
            // at most one guard timer is referenced from here.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                AccountLogger.debugFormat(TAG, "openLoginPanel -> cancel last countDownTimer, object:%s", countDownTimer);
            }
            // 60 s in total, ticking every 1 s. Example: if login completes and isLogining is
            // cleared after 5 s, the next tick at about 6 s sees the flag false, cancels the timer
            // and drops it. If nothing clears the flag, onFinish at 60 s clears it, so the panel
            // can be opened again.
            countDownTimer = new CountDownTimer(
                    TimeUnit.SECONDS.toMillis(60),
                    TimeUnit.SECONDS.toMillis(1)) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Polling the flag once a second is how the timer learns that the login has
                    // ended. The cancel goes through the outer field rather than through this.
                    if (!ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        AccountLogger.debugFormat(TAG, "CountDownTimer -> onTick -> countDownTimer cancel, leftTime:%s, object:%s", millisUntilFinished, this);
                    }
                }

                @Override
                public void onFinish() {
                    // Releasing the flag after 60 s keeps a login that never reports back from
                    // blocking openLoginPanel indefinitely.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    countDownTimer = null;
                    AccountLogger.debugFormat(TAG, "CountDownTimer -> onFinish -> countDownTimer finish, object:%s", this);
                }
            };
            if (null != countDownTimer) {
                countDownTimer.start();
                AccountLogger.debugFormat(TAG, "openLoginPanel -> start countDownTimer, object:%s", countDownTimer);
            }

        }
        // The callback is stored after the activity has been started. The result arrives
        // asynchronously through onEvent case 1, which answers the callback and clears it. When
        // auto-login is off, none of the guard logic runs: each call launches the activity and the
        // last callback wins.
        context.startActivity(new Intent(context, LoginActivity.class));
        this.openPanelCallback = callback;
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Logged in means a current user exists and its user id is non-zero, so a user object with id
     * 0 counts as logged out. The user is read from LoginManager on every call; nothing is cached
     * here.
     */
    @Override
    public boolean isLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[]{}, "boolean");
        TTUserInfo ttUserInfo = LoginManager.getInstance().getCurrentUser();
        boolean isLogin = ttUserInfo != null && 0 != ttUserInfo.getUserId();
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[]{}, "boolean");
        return isLogin;
    }

    /**
     * Returns LoginManager's current user object directly. getUserInfoData and
     * getLatestUserInfoForCloudGame both build on this method.
     */
    @Override
    public TTUserInfo getUserInfo() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[]{}, "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        TTUserInfo userinfo = LoginManager.getInstance().getCurrentUser();
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[]{}, "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        return userinfo;
    }

    /**
     * Converts the current user through LoginManager.toUserInfoData. Because the user is fetched
     * through getUserInfo, the monitor records a nested getUserInfo enter/exit pair inside this
     * method's own pair.
     */
    @Override
    public UserInfoData getUserInfoData() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfoData", new String[]{}, "com.bytedance.ttgame.module.database.api.UserInfoData");
        UserInfoData userInfoData = LoginManager.getInstance().toUserInfoData(getUserInfo());
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfoData", new String[]{}, "com.bytedance.ttgame.module.database.api.UserInfoData");
        return userInfoData;
    }

    @Override
    public int openUserCenter(Context context, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        return 0;
    }

    /**
     * Reuses LoginActivity with the is_switch extra set. The callback is parked before the launch
     * and answered by the type-2 event; there, error code -102801 reaches the caller as
     * GSDKError(2, "").
     */
    @Override
    public void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        AccountLogger.debug(TAG, "openSwitchAccountPanel()");
        this.openSwitchCallback = callback;
        Intent intent = new Intent(context, LoginActivity.class).putExtra("is_switch", true);
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Null listeners are ignored. Duplicates are not checked, so a listener registered twice is
     * called twice by notifyLogined for each event.
     */
    @Override
    public void registerLoginCallback(ILoginStatusListener iLoginStatusListener) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
        if (iLoginStatusListener == null) {
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
            return;
        }
        if (mLoginListenersRef == null) {
            mLoginListenersRef = new ArrayList<>();
        }
        mLoginListenersRef.add(new WeakReference<>(iLoginStatusListener));
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
    }

    /**
     * Launches AccountManagementActivity with no extras and parks the callback for type-3 events.
     * When AccountConstants.AuthConfig.multiBindStatus is true, the callback survives delivery and
     * can be answered by several bind events.
     */
    @Override
    public void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.openBindCallback = callback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Sets the login type to "home" and launches LoginActivity in its no-UI mode. The callback is
     * stored after startActivity returns and is answered later by a type-6 event through
     * openPanelWithOutUICallback.
     */
    @Override
    public void loginWithoutUI(Activity activity, int loginType, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");

        Intent intent = new Intent(activity, LoginActivity.class);
        // The caller's loginType goes into without_ui_type unchanged; no range check is done here.
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", loginType);
        activity.startActivity(intent);

        this.openPanelWithOutUICallback = callback;
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same launch as loginWithoutUI, but with without_ui_type fixed to 1 and is_create_visitor
     * set. It shares openPanelWithOutUICallback, so if a createVisitor and a loginWithoutUI are in
     * flight together, only the later callback stays parked.
     */
    @Override
    public void createVisitor(Activity activity, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", 1);
        intent.putExtra("is_create_visitor", true);
        activity.startActivity(intent);

        this.openPanelWithOutUICallback = iCallback;
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * getHistoryAccounts, deleteHistoryAccount and switchAccountWithoutUI each build a new
     * LoginWithoutUiManager per call and hand it the caller's callback directly. No field in this
     * class takes part, so these results do not pass through onEvent.
     */
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().observeHistoryAccounts(callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The deletion result goes straight from LoginWithoutUiManager.deleteAccount to iCallback as a
     * Boolean.
     */
    @Override
    public void deleteHistoryAccount(UserInfoData userInfoData, ICallback<Boolean> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().deleteAccount(userInfoData, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

    }

    /**
     * Switching is done entirely by LoginWithoutUiManager.switchAccount. Unlike the other login
     * entry points, this method sets neither login type nor login way.
     */
    @Override
    public void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().switchAccount(userInfoData, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Reads the is_auto_login preference, which defaults to false when absent. With no app context
     * it returns false without reading preferences. openLoginPanel and syncAccountInfoToPassport
     * both branch on this value.
     */
    @Override
    public boolean isAutoLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[]{}, "boolean");
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            boolean autoLogin = SpUtil.getSharedPreferences("is_auto_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[]{}, "boolean");
            return autoLogin;
        } else {
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[]{}, "boolean");
            return false;
        }
    }

    /**
     * autoLoginWithoutUI and autoLoginWithPoorNetwork differ only in the boolean passed to
     * LoginWithoutUiManager.autoLogin: false here, true there. Both set the login type to "auto"
     * before starting.
     */
    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        new LoginWithoutUiManager().autoLogin(iCallback, false);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        new LoginWithoutUiManager().autoLogin(iCallback, true);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }


    /**
     * Launches AccountManagementActivity in bind mode, with platformId as without_ui_type, and
     * parks the callback for type-7 events. Only platformId 17 and 2 read jsonParams; any other
     * id, or an empty jsonParams, launches with no credential extras.
     */
    @Override
    public void authBindWithoutUI(Context context, int platformId, String jsonParams, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[]{"android.content.Context", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.authBindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", platformId);
        intent.putExtra("is_in_bind_process", true);
        // For id 17 the email, code and email_password fields are copied into extras, and a
        // missing field becomes an empty string through optString's default. Example:
        // {"code":"123"} yields email="", code="123", email_password="".
        if (platformId == 17 && !TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject object = new JSONObject(jsonParams);
                intent.putExtra("email", object.optString("email", ""))
                        .putExtra("code", object.optString("code", ""))
                        .putExtra("email_password", object.optString("email_password", ""));
            } catch (JSONException e) {
                // A parse failure is only printed. The intent then carries no credential extras,
                // but the launch below still happens.
                e.printStackTrace();
            }
        } else if (platformId == 2 && !TextUtils.isEmpty(jsonParams)) {
            // For id 2 only mobile and code are copied, each again defaulting to an empty string.
            try {
                JSONObject object = new JSONObject(jsonParams);
                intent.putExtra("mobile", object.optString("mobile", ""))
                        .putExtra("code", object.optString("code", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[]{"android.content.Context", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Launches management in unbind mode. The id goes in without_ui_unbind_type, not
     * without_ui_type, and is_in_bind_process is false. This slot is shared with
     * unBindPhoneWithoutUI and unbindEmail, and all three are answered by type-10 events.
     */
    @Override
    public void unBindWithoutUI(Context context, int platformId, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.unBindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", platformId);
        intent.putExtra("is_in_bind_process", false);
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Fixes the unbind type to 2 and sends mobile and code twice: once as separate extras and once
     * as a JSON string under expand_value. Android's JSONObject.put drops the key when the value
     * is null, so a null mobile or code is missing from expand_value while the plain extra is
     * null.
     */
    @Override
    public void unBindPhoneWithoutUI(Activity activity, String mobile, String code, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindPhoneWithoutUI", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.unBindWithUICallback = iCallback;
        Intent intent = new Intent(activity, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", 2);
        intent.putExtra("is_in_bind_process", false);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("expand_value", object.toString());
        activity.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindPhoneWithoutUI", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }


    /**
     * The succession-code calls (create, query, change, and login without UI) each hand the
     * caller's callback to a fresh LoginWithoutUiManager. None of them stores anything in this
     * class.
     */
    @Override
    public void createSuccessionCode(String extra, ICallback<TTSuccessionCodeResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().createSuccessionCode(extra, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The only succession-code call that sets the login type, to "home", before delegating; it
     * also passes true as the third argument of loginWithSuccessionCode.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo codeInfo, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        new LoginWithoutUiManager().loginWithSuccessionCode(activity, codeInfo, true, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Launches management in rebind mode. forceRebindType and platformId go into separate extras,
     * is_in_rebind_process is set and the password is passed as an extra. The callback waits in
     * forceRebindWithUICallback for a type-11 event.
     */
    @Override
    public void forceRebindWithoutUI(Context context, int forceRebindType, int platformId, String password, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[]{"android.content.Context", "int", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.forceRebindWithUICallback = iCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_force_rebind_type", forceRebindType);
        intent.putExtra("without_ui_force_rebind", platformId);
        intent.putExtra("is_in_rebind_process", true);
        intent.putExtra("password", password);
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[]{"android.content.Context", "int", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }


    /**
     * Query goes straight to LoginWithoutUiManager.querySuccessionCode with no extra state.
     */
    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().querySuccessionCode(iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }


    /**
     * Change needs the activity, unlike create and query, and passes it through with extra
     * unchanged.
     */
    @Override
    public void changeSuccessionCode(Activity activity, String extra, ICallback<TTSuccessionCodeResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        new LoginWithoutUiManager().changeSuccessionCode(activity, extra, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Answers locally when the current user's type is 1, 99 or 100, or when its login way equals
     * Constants.SUCCESSIONCODE or Constants.PASSWORD. Any other user goes to LoginRequestUtil to
     * generate a verify ticket from appId, userType and the callback. The user-type test comes
     * first, so a type-100 user is answered from the first branch whatever its login way.
     */
    @Override
    public void getLatestUserInfoForCloudGame(String appId, final ICallback<LatestUserInfoForCloudGame> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getLatestUserInfoForCloudGame", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        int userType = getUserInfo().getUserType();
        int loginWay = getUserInfo().getLoginWay();
        // This branch echoes userType back with the current user's token and error code 0 with
        // message "success". With a null callback nothing is sent.
        if (userType == 1 || userType == 99 || userType == 100) {
            if (callback != null) {
                LatestUserInfoForCloudGame latestUserInfoForCloudGame = new LatestUserInfoForCloudGame();
                latestUserInfoForCloudGame.gsdkError = new GSDKError(0, "success");
                latestUserInfoForCloudGame.userType = userType;
                latestUserInfoForCloudGame.token = getUserInfo().getToken();
                callback.onSuccess(latestUserInfoForCloudGame);
            }
        } else if (loginWay == Constants.SUCCESSIONCODE || loginWay == Constants.PASSWORD) {
            if (callback != null) {
                LatestUserInfoForCloudGame latestUserInfoForCloudGame = new LatestUserInfoForCloudGame();
                latestUserInfoForCloudGame.gsdkError = new GSDKError(0, "success");
                latestUserInfoForCloudGame.userType = loginWay;
                latestUserInfoForCloudGame.token = getUserInfo().getToken();
                callback.onSuccess(latestUserInfoForCloudGame);
            }
        } else {
            // The remote branch is the only one that uses appId, and it hands over the callback
            // without the null check the local branches make.
            LoginRequestUtil.LoginRequestHelper.genVerifyTicket(appId, userType, callback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getLatestUserInfoForCloudGame", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Stores the platform's name as the login way, then logs in through AccountLoginEntry with the
     * callback passed directly. The same callback is also parked in openPanelWithOutUICallback, so
     * a type-6 event arriving afterwards would be delivered to it as well.
     */
    @Override
    public void loginWithToken(Activity activity, int platformId, String jsonParams, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[]{"android.app.Activity", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.openPanelWithOutUICallback = iCallback;
        String loginWay = PlatformUtils.getPlatformName(platformId);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountLoginEntry.INSTANCE.loginWithType(activity, platformId, jsonParams, iCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[]{"android.app.Activity", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Goes straight to the AutoLoginManager singleton without setting login type or login way,
     * unlike autoLoginWithoutUI.
     */
    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        AutoLoginManager.getInstance().autoLogin(callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Launches LoginActivity in connect mode, with platformId as connect_auth_type.
     * connectCallback waits for the type-8 event.
     */
    @Override
    public void connectAccount(Activity activity, int platformId, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.connectCallback = iCallback;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_connect_account", true);
        intent.putExtra("connect_auth_type", platformId);
        activity.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Receives every LoginStatusEvent posted on the default EventBus, on the posting thread
     * because no thread mode is given. Listeners are notified first for any non-null event,
     * whatever its type; the type then picks one parked callback. Types without a case, and cases
     * whose callback is null, do nothing further.
     */
    @Subscribe
    public void onEvent(LoginStatusEvent event) {
        if (null == event) {
            return;
        }
        // 回调给实现ILoginStatusListener 的调用方
        notifyLogined(event.getUserInfo());

        switch (event.getEventType()) {
            // Every case uses the same success test: non-null user info, non-null data, non-null
            // gsdkError and error code 0. Anything else, including a null user info, goes to
            // onFailed with the event's user info as it is, possibly null. Clearing the field
            // afterwards makes each callback one-shot, so a late duplicate event finds null and
            // breaks out.
            case 1: {
                if (null == openPanelCallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    openPanelCallback.onSuccess(event.getUserInfo());
                } else {
                    openPanelCallback.onFailed(event.getUserInfo());
                }
                openPanelCallback = null;
                break;
            }
            case 2: {
                if (null == openSwitchCallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    openSwitchCallback.onSuccess(event.getUserInfo());
                } else {
                    // Before a switch failure is reported, error code -102801 is replaced by a
                    // fresh GSDKError(2, "") and other codes pass through. The replacement changes
                    // the event's own object, which the listeners were handed just before.
                    if (event.getUserInfo() != null
                            && event.getUserInfo().gsdkError != null
                            && event.getUserInfo().gsdkError.getCode() == -102801) {
                        event.getUserInfo().gsdkError = new GSDKError(2, "");
                    }
                    openSwitchCallback.onFailed(event.getUserInfo());
                }
                openSwitchCallback = null;
                break;
            }
            case 3: {
                if (null == openBindCallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    openBindCallback.onSuccess(event.getUserInfo());
                } else {
                    // Same -102801 to GSDKError(2, "") rewrite as in the switch case.
                    if (event.getUserInfo() != null
                            && event.getUserInfo().gsdkError != null
                            && event.getUserInfo().gsdkError.getCode() == -102801) {
                        event.getUserInfo().gsdkError = new GSDKError(2, "");
                    }
                    openBindCallback.onFailed(event.getUserInfo());
                }
                // With multiBindStatus true, the bind callback stays parked and answers later
                // type-3 events; otherwise it is cleared like the rest.
                if (!AccountConstants.AuthConfig.multiBindStatus) {
                    openBindCallback = null;
                }
                break;
            }
            case 6: {
                // Serves loginWithoutUI, createVisitor and loginWithToken, whichever of them
                // stored the callback last.
                if (null == openPanelWithOutUICallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    openPanelWithOutUICallback.onSuccess(event.getUserInfo());
                } else {
                    openPanelWithOutUICallback.onFailed(event.getUserInfo());
                }
                openPanelWithOutUICallback = null;
                break;
            }


            case 7: {
                if (null == authBindWithUICallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    authBindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    authBindWithUICallback.onFailed(event.getUserInfo());
                }
                authBindWithUICallback = null;
                break;
            }

            // Serves all three unbind entry points through the shared unBindWithUICallback slot.
            case 10: {
                if (null == unBindWithUICallback) break;
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    unBindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    unBindWithUICallback.onFailed(event.getUserInfo());
                }
                unBindWithUICallback = null;
                break;
            }

            case 11: {
                if (null == forceRebindWithUICallback) {
                    break;
                }
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    forceRebindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    forceRebindWithUICallback.onFailed(event.getUserInfo());
                }
                forceRebindWithUICallback = null;
                break;
            }
            case 8: {
                if (connectCallback == null) {
                    break;
                }
                if (event.getUserInfo() != null
                        && event.getUserInfo().data != null
                        && event.getUserInfo().gsdkError != null
                        && event.getUserInfo().gsdkError.getCode() == 0) {
                    connectCallback.onSuccess(event.getUserInfo());
                } else {
                    connectCallback.onFailed(event.getUserInfo());
                }
                connectCallback = null;
                break;
            }
            // Type 80 touches no callback. It schedules
            // MultiVisitorManager.compatOldVersionVisitor on core executor 3 and returns at once,
            // so onEvent does not wait for the work.
            case 80: {
                AccountLogger.debug(TAG, "EventType:80");
                // execute compat logic while in child thread
                ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(3).execute(new Runnable() {
                    @Override
                    public void run() {
                        MultiVisitorManager.compatOldVersionVisitor();
                    }
                });
                break;
            }
        }
    }

    /**
     * Activate-code results: code 0 goes to onSuccess and any other code to onFailed. The callback
     * is not cleared, so each later SdkUserInfo event reaches the same callback; with no callback
     * parked, the event is ignored.
     */
    @Subscribe
    public void onEvent(SdkUserInfo sdkUserInfo) {
        if (null != openActivateCodePanelCallback) {
            if (0 == sdkUserInfo.getCode()) {
                openActivateCodePanelCallback.onSuccess(sdkUserInfo);
            } else {
                openActivateCodePanelCallback.onFailed(sdkUserInfo);
            }
        }
    }

    /**
     * Calls onLogin on each listener that is still reachable, with null as the first argument and
     * the event's user info as the second. It walks the live list by index, skips null references
     * and collected referents, and catches exceptions per listener, so one throwing listener does
     * not stop the rest.
     */
    private void notifyLogined(final TTUserInfoResult userinfo) {
        if (null != mLoginListenersRef && mLoginListenersRef.size() > 0) {
            for (int i = 0; i < mLoginListenersRef.size(); i++) {
                WeakReference<ILoginStatusListener> ref = mLoginListenersRef.get(i);
                if (null != ref) {
                    ILoginStatusListener listener = ref.get();
                    if (null != listener) {
                        try {
                            listener.onLogin(null, userinfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads is_first_login with a default of true and immediately writes false. The first call
     * therefore returns true and every later call false while the preference persists, so a caller
     * that checks twice gets true and then false. With no app context it returns false and leaves
     * the preference untouched.
     */
    @Override
    public boolean isFirstLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[]{}, "boolean");
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            boolean isFirstLogin = SpUtil.getSharedPreferences("is_first_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true);
            SpUtil.setSharedPreferences("is_first_login",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[]{}, "boolean");
            return isFirstLogin;
        } else {
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[]{}, "boolean");
            return false;
        }
    }

    /**
     * One-time migration guarded by has_sync_accountinfo_to_passport. If the user is in auto-login
     * mode, the passport account state is marked logged in and saved. The flag is set either way,
     * so a user who turns auto-login on later is never synced by this method.
     */
    private void syncAccountInfoToPassport() {
        boolean hasSync = SpUtil.getSharedPreferences("has_sync_accountinfo_to_passport", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
        if (!hasSync) {
            boolean autoLogin = isAutoLogin();
            //自动登录状态的用户,需要同步给passport sdk
            if (autoLogin) {
                IAccountState accountState = com.bytedance.sdk.account.impl.AccountStateManager.instance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                accountState.setLogin(true);
                accountState.saveData();
            }
            SpUtil.setSharedPreferences("has_sync_accountinfo_to_passport", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isAuto) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[]{"boolean"}, "void");
        // setupFacebookAutoEnabled 不再使用
        AccountLogger.warn(TAG, "invoke deprecated method: setupFacebookAutoEnabled");
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[]{"boolean"}, "void");
    }

    /**
     * Wraps the caller's callback. On success the result goes to
     * ReleaseGuestManager.handleReleaseResult together with the original callback; on failure it
     * is forwarded to the caller unchanged. Both paths log a gsdk-tagged warning through Timber.
     */
    @Override
    public void releaseGuest(ICallback<ReleaseGuestResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        Timber.tag("gsdk").w("releaseGuest in ttaccountservice");
        ICallback<ReleaseGuestResult> onceCallback = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(ReleaseGuestResult data) {
                handleFailure(data);
            }

            public void handleSuccess(ReleaseGuestResult data) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess");
                ReleaseGuestManager.INSTANCE.handleReleaseResult(data, callback);
            }

            public void handleFailure(ReleaseGuestResult data) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onFailed");
                callback.onFailed(data);
            }
        };
        // ReleaseGuestManager receives the wrapper, not the caller's callback.
        ReleaseGuestManager.INSTANCE.releaseGuest(onceCallback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Logs the account_create_password event, then delegates to
     * AccountCodeManager.createAccountCode2 with the caller's callback; the result does not pass
     * through onEvent.
     */
    @Override
    public void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        Map<String, Object> report = new HashMap<>();
        report.put("accountPassword", accountPassword);
        AccountEventReporter.logLoginEventByName("account_create_password");
        AccountCodeManager.createAccountCode2(accountPassword, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

    }

    /**
     * Same shape as createAccountCode: logs account_inquiry_password, then delegates to
     * queryAccountCode2.
     */
    @Override
    public void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        AccountEventReporter.logLoginEventByName("account_inquiry_password");
        AccountCodeManager.queryAccountCode2(callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Logs account_modify_password, then passes both passwords and the activity to
     * modifyAccountCode2.
     */
    @Override
    public void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword, ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        Map<String, Object> report = new HashMap<>();
        report.put("oldAccountPassword", oldAccountPassword);
        report.put("newAccountPassword", newAccountPassword);
        AccountEventReporter.logLoginEventByName("account_modify_password");
        AccountCodeManager.modifyAccountCode2(activity, oldAccountPassword, newAccountPassword, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Stores the PASSWORD platform name as the login way and logs a login event with defaults and
     * entry "home", then starts the account-code login. The login way is in IGameSdkConfigService
     * before the event is logged and before the login begins.
     */
    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        Map<String, Object> report = new HashMap<>();
        report.put("accountCode", accountCode);
        report.put("accountPassword", accountPassword);

        String loginWay = PlatformUtils.getPlatformName(Constants.PASSWORD);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.logLoginWithDefaults(loginWay, 0, "", false, "home");
        AccountCodeManager.loginWithAccountCode(activity, accountCode, accountPassword, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Looks up the IThirdAuthorizeService registered under the name "google". If one exists, it is
     * sent an auth request with operation_type "logout" and null for the first and last arguments;
     * if none is registered, nothing happens.
     */
    @Override
    public void afterLogout(Context context) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[]{"android.content.Context"}, "void");
        IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
        if (authorizeService != null) {
            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put("operation_type", "logout");
            authorizeService.sendAuth(null, extraMap, null);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[]{"android.content.Context"}, "void");
    }

    /**
     * Sets the login way from userType and logs the login attempt. It then wraps the callback so
     * that the UserInfoResponse coming back is turned into a TTUserInfoResult.
     */
    @Override
    public void accountLoginWithUserType(Activity activity, final int userType, String account, String password, final ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountLoginWithUserType", new String[]{"android.app.Activity", "int", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

        String loginWay = PlatformUtils.getPlatformName(userType);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.logLoginWithDefaults(loginWay, 0, "", false, "home");

        final ICallback<UserInfoResponse> onceCallback = new ICallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(UserInfoResponse data) {
                handleFailure(data);
            }

            // Both handlers first replace LoginManager's current user with data.data converted by
            // toTTUserInfo, then report that user with a GSDKError built from the response's code,
            // message, errorCode and errorMsg. The failure path replaces the current user too, so
            // after a failed attempt isLogin and getUserInfo reflect whatever the failure response
            // carried.
            public void handleSuccess(UserInfoResponse data) {
                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(data.data));
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                userInfoResult.gsdkError = new GSDKError(data.code, data.message, data.errorCode, data.errorMsg);
                callback.onSuccess(userInfoResult);
            }

            public void handleFailure(UserInfoResponse data) {
                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(data.data));
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                userInfoResult.gsdkError = new GSDKError(data.code, data.message, data.errorCode, data.errorMsg);
                callback.onFailed(userInfoResult);
            }
        };
        // AccountPasswordLoginManager receives the wrapper, so the caller never sees the raw
        // UserInfoResponse.
        AccountPasswordLoginManager.INSTANCE.loginWithUserType(activity, userType, account, password, onceCallback);

        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountLoginWithUserType", new String[]{"android.app.Activity", "int", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");

    }

    /**
     * Sets the login way to the EMAIL platform name and asks EmailLoginManager to send the code,
     * passing emailCodeType through unchanged and the callback directly.
     */
    @Override
    public void getEmailCode(Activity activity, String email, int emailCodeType, final ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getEmailCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("emailCodeType", emailCodeType);
        String loginWay = PlatformUtils.getPlatformName(Constants.EMAIL);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        EmailLoginManager.INSTANCE.sendEmailCode(activity, email, emailCodeType, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getEmailCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Only userType 17 is accepted. Any other value fails at once, on the calling thread, with
     * code -105999 and the localized gsdk_incorrect_parameter text. The login way is set to the
     * EMAIL platform name in both cases.
     */
    @Override
    public void registerAccountWithUserType(Activity activity, int userType, String email, String emailCode, String password, final ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerAccountWithUserType", new String[]{"android.app.Activity", "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        String loginWay = PlatformUtils.getPlatformName(Constants.EMAIL);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        if (userType == 17) {
            EmailLoginManager.INSTANCE.registerAccountWithUserType(activity, email, emailCode, password, callback);
        } else {
            String msg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_incorrect_parameter);
            callback.onFailed(new GSDKError(-105999, msg));
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerAccountWithUserType", new String[]{"android.app.Activity", "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Phone counterpart of getEmailCode: uses the MOBIE platform name and
     * PhoneLoginManager.phoneSendCode, with the callback passed directly.
     */
    @Override
    public void getSMSCode(Activity activity, String mobile, int smsCodeType, final ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getSMSCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        String loginWay = PlatformUtils.getPlatformName(Constants.MOBIE);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        PhoneLoginManager.INSTANCE.phoneSendCode(activity, mobile, smsCodeType, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getSMSCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same translation as accountLoginWithUserType, but it answers an IAccountCallback. The
     * current user is replaced from data.data on success and failure alike, and the result is
     * reported with a GSDKError built from the response.
     */
    @Override
    public void phoneLogin(Activity activity, String mobile, String smsCode, final IAccountCallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "phoneLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        String loginWay = PlatformUtils.getPlatformName(Constants.MOBIE);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.logLoginWithDefaults(loginWay, 0, "", false, "home");
        ICallback<UserInfoResponse> onceCallback = new ICallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(UserInfoResponse data) {
                handleFailure(data);
            }

            public void handleSuccess(UserInfoResponse data) {
                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(data.data));
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                userInfoResult.gsdkError = new GSDKError(data.code, data.message, data.errorCode, data.errorMsg);
                callback.onSuccess(userInfoResult);
            }

            public void handleFailure(UserInfoResponse data) {
                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(data.data));
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                userInfoResult.gsdkError = new GSDKError(data.code, data.message, data.errorCode, data.errorMsg);
                callback.onFailed(userInfoResult);
            }
        };
        PhoneLoginManager.INSTANCE.phoneCodeLogin(activity, mobile, smsCode, onceCallback);

        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "phoneLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * Delegates straight to AccountPasswordLoginManager without setting a login way or logging an
     * event.
     */
    @Override
    public void modifyPasswordWithUserType(int userType, String email, String newPassword, String emailCode, final ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyPasswordWithUserType", new String[]{"int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        AccountPasswordLoginManager.INSTANCE.submitPasswordWithVerification(userType, email, newPassword, emailCode, callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyPasswordWithUserType", new String[]{"int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Delegates to getAccountAndPasswordInfo; nothing is cached here.
     */
    @Override
    public void getAccountInfo(final ICallback<AccountInfo> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getAccountInfo", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        AccountPasswordLoginManager.INSTANCE.getAccountAndPasswordInfo(callback);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getAccountInfo", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Email counterpart of unBindPhoneWithoutUI: unbind type 17, with email and code sent only
     * inside the expand_value JSON and no separate extras. The result comes back through
     * unBindWithUICallback on a type-10 event.
     */
    @Override
    public void unbindEmail(Activity activity, String email, String emailCode, ICallback<TTUserInfoResult> iCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unbindEmail", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.unBindWithUICallback = iCallback;
        Intent intent = new Intent(activity, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", 17);
        intent.putExtra("is_in_bind_process", false);
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("code", emailCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("expand_value", object.toString());
        activity.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unbindEmail", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
}
