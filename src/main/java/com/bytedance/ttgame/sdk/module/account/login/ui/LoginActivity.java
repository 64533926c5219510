/*
 * Runs the login flow and picks one of five routes when created: connect-account authorization,
 * account switch, a login with no panel (visitor or third-party), silent auto-login with a stored
 * account, or the normal login panel. The panel routes read the stored history accounts once and
 * use them to choose the navigation graph's start screen. The auto-login, no-panel, back-press and
 * activity-result paths all push a UserInfoResponse into the LoginViewModel2 login-result
 * LiveData, and handleLoginResponse consumes it. On success that handler sets the current user,
 * posts a LoginStatusEvent on EventBus and closes the activity; on failure it opens bind-guest,
 * reports a cancel, or reports an error. The third-party, visitor and auto-login paths set the
 * "is_auto_login" preference to true on success and to false on failure, and onCreate reads it on
 * a later launch.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMoreFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.SwitchAccountFragment;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;

import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountLogger2;
import gsdk.impl.account.toutiao.AccountRepository2;
import gsdk.impl.account.toutiao.AccountResourceViewModel;
import gsdk.impl.account.toutiao.AccountResourceViewModelFactory;
import gsdk.impl.account.toutiao.AccountResponses;
import gsdk.impl.account.toutiao.AuthCallback;
import gsdk.impl.account.toutiao.ConnectAccountAuthorizer;
import gsdk.impl.account.toutiao.ErrorCodeManager;
import gsdk.impl.account.toutiao.LoginMainHelper;
import gsdk.impl.account.toutiao.LoginManager;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginServiceHolder;
import gsdk.impl.account.toutiao.LoginViewModel2;
import gsdk.impl.account.toutiao.LoginViewModelFactory2;
import gsdk.impl.account.toutiao.MultiVisitorManager;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.PreferenceUtils;
import gsdk.impl.account.toutiao.ProtocolStateViewModel;
import gsdk.impl.account.toutiao.SecondLoginRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Overrides provideScreenOrientation and changeContextLocale from I18nBaseActivity so that
 * orientation and locale come from the main internal service.
 */
public class LoginActivity extends I18nBaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Wraps the shared accountRepository, so the LoginViewModel2 and the visitor save path use the
     * same repository instance.
     */
    private ViewModelProvider.Factory loginViewModelFactory;
    /**
     * Created only in startAutoLogin; it stays null on every other route.
     */
    private ViewModelProvider.Factory accountResourceFactory;
    public static boolean isLoginInProgress;

    /**
     * Fetched only on the route with no panel and null elsewhere.
     */
    private ProtocolStateViewModel protocolStateViewModel;
    /**
     * Created only in startAutoLogin. The "is_auto_login" branch of observeHistoryAccount
     * dereferences it, so that branch must only be reached through startAutoLogin.
     */
    private AccountResourceViewModel accountResourceViewModel;
    private AccountRepository2 accountRepository;

    /**
     * Set only when the nav host fragment is found. Every route that navigates starts inside that
     * non-null branch, so the navigation helpers can rely on these two fields.
     */
    NavController navController;
    NavGraph navGraph;

    /**
     * Receives every login outcome. Later calls to
     * ViewModelProviders.of(this).get(LoginViewModel2.class) return this same cached instance,
     * because the activity's ViewModelStore already holds one for that class.
     */
    private LoginViewModel2 loginViewModel;
    /**
     * Passed to the bind-guest screen when the server reports the login as blocked; this class
     * only reads it.
     */
    public static int bindWay;
    /** Set while a CN platform login waits for its result; LoginManager clears it. */
    public static boolean pendingFlag;
    /**
     * Replaced by the first list the database emits. Auto-login treats entry 0 as the account to
     * restore.
     */
    List<UserInfoData> historyAccounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout. The no-panel and
        // connect-account routes get the dim-disabled dialog style here.
        setActivityTheme();
        setContentView(R.layout.activity_login);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Contexts are handed over before the repository and view models are built, and
        // LoginServiceHolder is initialised before startThirdPartyLogin, onActivityResult and
        // onDestroy use it.
        PreferenceUtils.setAppContext(this.getApplicationContext());
        LoginServiceHolder.getInstance().init(this.getApplicationContext());
        AccountLogger2.setAppContext(this.getApplicationContext());

        accountRepository = new AccountRepository2();

        loginViewModelFactory = new LoginViewModelFactory2(accountRepository);
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel2.class);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            // The graph is inflated here but attached only when a route has chosen its start
            // screen and calls setGraph.
            navGraph = navController.getNavInflater().inflate(R.navigation.nav_not_login_graph);

            // Order decides the route. Connect-account wins over switch, switch wins over the
            // no-panel route, and the saved auto-login flag applies only when no intent flag chose
            // another route.
            if (isConnectAccount()) {
                if (getIntent() != null) {
                    // The type is -1 when the extra is missing and is passed to the authorizer
                    // unchanged.
                    int type = getIntent().getIntExtra("connect_auth_type", -1);
                    ConnectAccountAuthorizer authorizer = new ConnectAccountAuthorizer();
                    authorizer.startAuthorize(LoginActivity.this, type);

                }
            } else if (isSwitch()) {
                startSwitchAccount();
            } else if (isWithoutUi()) {
                // isWithoutUi already guarantees this is not -1.
                int type = getIntent().getIntExtra("without_ui_type", -1);

                protocolStateViewModel = ViewModelProviders.of(this).get(ProtocolStateViewModel.class);

                // Each branch below calls setAgreed(true) once its login has started, so a later
                // check that reports agreement starts nothing again.
                if (!protocolStateViewModel.isAgreed()) {
                    // Type 1 is the visitor login. The login way is recorded as
                    // PlatformUtils.getPlatformName(1), and the result comes back through
                    // getAccountResult into handleVisitorLoginResult.
                    if (type == 1) {
                        boolean isCreateVisitor = isCreateVisitor();
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                                PlatformUtils.getPlatformName(1));
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsCreateVisitor(isCreateVisitor);
                        // The observer is registered before queryCurrentUser starts, so
                        // handleVisitorLoginResult is in place when the account result arrives.
                        loginViewModel.getAccountResult().observe(this, this::handleVisitorLoginResult);
                        loginViewModel.queryCurrentUser(isCreateVisitor);

                        protocolStateViewModel.setAgreed(true);

                        Timber.tag(TAG).d("onCreate -> start visitor login, isCreateVisitor:%b", isCreateVisitor);
                    } else if (isConnectAccount()) {
                        if (getIntent() != null) {
                            type = getIntent().getIntExtra("connect_auth_type", -1);
                            ConnectAccountAuthorizer authorizer = new ConnectAccountAuthorizer();
                            authorizer.startAuthorize(LoginActivity.this, type);

                            protocolStateViewModel.setAgreed(true);
                        }
                    } else {
                        // Any other type is converted to a Platform. If the conversion gives null,
                        // startThirdPartyLogin reports it as code -105999.
                        startThirdPartyLogin(PlatformUtils.toPlatform(type));

                        protocolStateViewModel.setAgreed(true);
                    }
                }
            } else if (isAutoLogin()) {
                // Uses the saved preference and, through observeHistoryAccount, the most recent
                // stored account.
                startAutoLogin();
            } else {
                // Normal panel: the history list decides between the main screen and the
                // switch-account screen.
                observeHistoryAccount("is_login");
            }
        }

        LoginActivity activity = this;
        // Registered on every route, after the route has started. LiveData delivers only the
        // latest value once the activity is started, so a value set earlier in onCreate still
        // reaches handleLoginResponse.
        loginViewModel.getLoginResult().observe(this, userInfoResponse -> activity.handleLoginResponse(userInfoResponse));
    }

    /**
     * Single sink for login results. Code 0 with data counts as success; any other code, or code 0
     * without data, takes the failure branches.
     */
    private void handleLoginResponse(UserInfoResponse userInfoResponse) {
        // Runs first so the loading dialog closes even when the response is null or the login
        // failed.
        dismissLoadingDialog();

        // A null value, for example auto-login data that was null and forwarded as is, is ignored
        // and the activity stays open.
        if (userInfoResponse == null) {
            return;
        }
        if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
            UserInfoData userInfoData = userInfoResponse.data;
            // Refreshes the app log headers, then converts the stored row into the TTUserInfo that
            // becomes current and is sent in the event.
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
            TTUserInfoResult result = new TTUserInfoResult();
            result.data = LoginManager.getInstance().getCurrentUser();
            result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
            // The event type is 6, 2 or 1, taken from getLoginResultType.
            LoginStatusEvent logoutEvent = new LoginStatusEvent(result, getLoginResultType());

            EventBus.getDefault().post(logoutEvent);

            // Closes only after the event is posted, so listeners receive the user before the
            // activity goes away.
            finish();
        } else {
            // Every failure clears the logining flag before the failure kinds are told apart.
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
            // A blocked login opens bind-guest with the account's ttUserId and leaves the panel
            // open. If the response has no data, nothing further happens.
            if (AccountResponses.isLoginBlocked(userInfoResponse.code)) {
                UserInfoData data = userInfoResponse.data;
                if (data != null) {
                    navigateToBindGuest(data.ttUserId, bindWay);
                }
            } else if (userInfoResponse.code == -102801) {
                // 此判断是用户直接关闭登录面板，SDK主动返回cancel错误码
                TTUserInfoResult result = new TTUserInfoResult();
                // This is the only failure event sent without user data. interceptBackPress
                // creates this code when the panel may be closed.
                result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                LoginStatusEvent logoutEvent = new LoginStatusEvent(result, getLoginResultType());
                EventBus.getDefault().post(logoutEvent);
                finish();
            } else {
                // Any other failure resets the stored user info and the current user, so a failed
                // attempt leaves nobody signed in.
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                LoginManager.getInstance().setCurrentUser(null);
                // 线下没有UI的登录结果回调
                if (isWithoutUi()) {
                    // With no panel, the caller still needs an event. With the panel, only a toast
                    // is shown and the activity stays open for another try.
                    handleWithoutUiResult(userInfoResponse);
                } else {
                    GAccountToast.newBuilder(this, userInfoResponse.message);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Platform SDKs deliver their authorization results through here.
            LoginServiceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // If the result handling throws, the exception becomes a -1001 failure in the
            // login-result LiveData, so handleLoginResponse still runs. The event log gets the
            // string "-100001" as its second argument and -1001 as the code.
            UserInfoResponse response = new UserInfoResponse();
            response.code = -1001;
            response.message = "";
            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100001), response.code, response.message, null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
            LoginViewModel2 viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel2.class);
            viewModel.getLoginResult().setValue(response);

            // After a failure like this, the next launch must not try auto-login.
            SpUtil.setSharedPreferences("is_auto_login", false,
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
    }

    private void setActivityTheme() {
        if (isWithoutUi() || isConnectAccount()) {
            this.setTheme(com.bytedance.ttgame.module.account.impl.R.style.Theme_BackgroundDimDisabledActivityDialogStyle);
        }
    }

    private boolean isConnectAccount() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("is_connect_account", false);
        }
        return false;
    }

    private boolean isAutoLogin() {
        // Defaults to false, so auto-login never starts before one of the success paths has
        // written true.
        return SpUtil.getSharedPreferences("is_auto_login", getApplicationContext(), false);
    }

    private boolean isCreateVisitor(){
        return getIntent().getBooleanExtra("is_create_visitor", false);
    }

    private boolean isSwitch() {
        return getIntent().getBooleanExtra("is_switch", false);
    }

    private boolean isWithoutUi() {
        // Both parts must hold. For example, is_without_ui=true with no without_ui_type gives
        // false, and the normal panel route with the default theme is used.
        return getIntent().getBooleanExtra("is_without_ui", false) && -1 != getIntent().getIntExtra("without_ui_type", -1);
    }

    /**
     * Turns a failed login with no panel into the SDK error event. The current user was cleared in
     * handleLoginResponse just before this call.
     */
    private void handleWithoutUiResult(UserInfoResponse response) {
        if (response == null) {
            Timber.tag(TAG).d("withoutUIHandler -> status is null");
        } else {
            // The result is reported before the event is built, so the report comes before the
            // caller's callback.
            reportWithoutUiLoginResult(response);
            // 发送SDK登录回调
            TTUserInfoResult loginResult = new TTUserInfoResult();

            // 获取游客信息
            if (response.code == -1007 && response.data != null) {
                // For -1007 with data, a minimal user carrying only the type and id from the
                // response is sent, because the current user was just cleared.
                TTUserInfo userInfo = new TTUserInfo();
                userInfo.setUserType(response.data.userType);
                userInfo.setUserId(response.data.userId);
                loginResult.data = userInfo;
            } else {
                // Otherwise the user comes from LoginManager after the clearing in
                // handleLoginResponse.
                loginResult.data = LoginManager.getInstance().getCurrentUser();
            }

            // code is the public error and detailErrCode the detailed one; both start as the raw
            // code and one branch below adjusts them.
            int code = response.code;
            int detailErrCode = response.code;
            String message = "";

            // Platform auth failure: for errorCode 42, code becomes convertAuthLoginErrorCode(42),
            // detail becomes 42, and the extra message reads
            // "code=<detailErrorCode>,message=<detailErrorMsg>" as filled in by the onError
            // callback in startThirdPartyLogin.
            if (response.code == -100001) {
                code = ErrorCodeManager.convertAuthLoginErrorCode(Integer.valueOf(response.errorCode));
                detailErrCode = response.errorCode;
                message = "code=" + response.detailErrorCode + ",message=" + response.detailErrorMsg;
            } else if(response.code == -3000){
                // For -3000, the public code becomes -103001 and the detail stays -3000.
                code = -103001;
            } else if(response.code == -105999 || response.code == -105021 || response.code == -105020 || response.code == -105022){
                // These local codes, three of which startThirdPartyLogin creates, keep the same
                // value in both code and detail.
                detailErrCode = response.code;
            } else{
                // All remaining codes are treated as server codes and mapped. The detail keeps the
                // raw value.
                code = ServerErrorCodeMapping.convertServerErrorCode(response.code);
            }
            // The response message fills both message slots. The last argument is empty for every
            // path except -100001.
            loginResult.gsdkError = new GSDKError(code, response.message, detailErrCode, response.message, message);
            LoginStatusEvent logoutEvent = new LoginStatusEvent(loginResult, getLoginResultType());
            EventBus.getDefault().post(logoutEvent);

            // Closes after posting, so the call with no panel ends here.
            finish();
        }
    }

    /**
     * 上报登录结果
     *
     * @param response 登录结果
     */
    private void reportWithoutUiLoginResult(UserInfoResponse response) {
        // Does nothing without a type; only type 1, the visitor login, sends reports.
        int type = getIntent().getIntExtra("without_ui_type", -1);
        if (type == -1) {
            return;
        }

        if (type == 1) {
            // Sends both a login-start record and a failure record for this response.
            // handleWithoutUiResult is reached only from the failure path of handleLoginResponse.
            AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(type), 0, "", false, "home");
            AccountEventReporter.logLoginFailIntCodeWithThrowable(PlatformUtils.getPlatformName(type), "", response.code, response.message, "", "", "home", response.throwable, response.requestUrl);
        }
    }

    /**
     * 开始进行自动登录
     */
    private void startAutoLogin() {
        // The view model must exist before observeHistoryAccount runs, because its auto-login
        // branch observes it at once.
        accountResourceFactory = new AccountResourceViewModelFactory(new SecondLoginRepository());
        accountResourceViewModel = ViewModelProviders.of(this, accountResourceFactory).get(AccountResourceViewModel.class);
        // The dialog stays up until a navigation or a forwarded result calls dismissLoadingDialog.
        showLoading();
        observeHistoryAccount("is_auto_login");
    }

    /**
     * 开始切换账户
     */
    private void startSwitchAccount() {
        AccountLogger.debug(TAG, "LoginActivity -> start switch account");
        observeHistoryAccount("is_switch");
    }

    /**
     * 线下开始进行第三方平台登录
     *
     * @param type 平台类型
     */
    private void startThirdPartyLogin(Platform type) {
        // A missing platform goes through the same LiveData path as any other result, ending in
        // handleWithoutUiResult with code -105999 unchanged.
        if (type == null) {
            UserInfoResponse response = UserInfoResponse.newUserInfoResponse(
                    -105999, "user type error");
            LoginViewModel2 viewModel = ViewModelProviders.of(this).get(LoginViewModel2.class);
            viewModel.getLoginResult().setValue(response);
            return;
        }

        // Platform code 15 needs its plugin service and a supporting app. A missing plugin gives
        // -105022 and a missing app gives -105021, each with a message from resources, and no
        // login is started.
        if (PlatformUtils.toPlatformCode(type) == 15) {
            IThirdAuthorizeService iThirdAuthorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (iThirdAuthorizeService == null) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = -105022;
                response.message = getApplication().getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                LoginViewModel2 viewModel = ViewModelProviders.of(this).get(LoginViewModel2.class);
                viewModel.getLoginResult().setValue(response);
                return;
            }
            boolean isInstalled = iThirdAuthorizeService.isAppInstalledAndSupportAuthorization(this);
            if (!isInstalled) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = -105021;
                response.message = getApplication().getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                LoginViewModel2 viewModel = ViewModelProviders.of(this).get(LoginViewModel2.class);
                viewModel.getLoginResult().setValue(response);
                return;
            }
        }
        // A start record is logged for every platform that passed the checks.
        AccountEventReporter.logLoginWithDefaults(type.getPlatformName(), 0, "", false, "home");

        LoginServiceHolder.getInstance().login(this, type, new AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // A success result goes to the shared LiveData, where handleLoginResponse sets the
                // user and closes the activity.
                LoginViewModel2 viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel2.class);
                viewModel.getLoginResult().setValue(userInfoResponse);

                SpUtil.setSharedPreferences("is_auto_login", true,
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                // A third-party login clears the guest-entrance flag; the visitor path sets it to
                // true.
                SpUtil.setSharedPreferences("is_guest_entrance", false,
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }

            @Override
            public void onError(int errCode, String errMsg, String throwMsg) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = errCode;
                response.message = errMsg;
                // Integer.MIN_VALUE means throwMsg gave no original codes. The extra fields then
                // keep their defaults, and the -100001 branch in handleWithoutUiResult reads them.
                ErrorCodeManager.OriginErrorCodes originErrorCodes = ErrorCodeManager.parseOriginErrorCodes(throwMsg);
                if(originErrorCodes.getError() != Integer.MIN_VALUE){
                    response.errorCode = originErrorCodes.getError();
                    response.errorMsg = originErrorCodes.getErrorMsg();
                    response.detailErrorCode = originErrorCodes.getDetailErrorCode();
                    response.detailErrorMsg = originErrorCodes.getDetailErrorMsg();
                }

                LoginViewModel2 viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel2.class);
                viewModel.getLoginResult().setValue(response);

                // A failed platform login disables auto-login for the next launch.
                SpUtil.setSharedPreferences("is_auto_login", false,
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        }, null, false);
    }

    /**
     * 通过修改导航图的起始页面进入目标界面
     *
     * @param destinationId 目标页面id
     */
    private void navigateToStartDestination(int destinationId) {
        // The main screen is swapped for its multi-check-box variant when LoginMainHelper asks for
        // it. setGraph then shows the chosen start screen and the loading dialog closes.
        if (destinationId == R.id.main && LoginMainHelper.isMultiCheckBox()) {
            navGraph.setStartDestination(R.id.main_muti_check_box);
        } else {
            navGraph.setStartDestination(destinationId);
        }
        navController.setGraph(navGraph);
        dismissLoadingDialog();
    }

    /**
     * 观察历史账号
     *
     * @param tag is_switch、is_auto_login 或 is_login
     */
    private void observeHistoryAccount(String tag) {
        // Reads the stored accounts as LiveData from the database service.
        LiveData<List<UserInfoData>> liveHistory = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccount();
        liveHistory.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> histories) {
                if (LoginManager.getInstance().getCurrentUser() != null && LoginManager.getInstance().getCurrentUser().getUserId() != 0) {
                    // Status "1" means a current user with a non-zero id is set, otherwise "2".
                    // The count is 0 when the list is null.
                    AccountEventReporter.logAccountStatus("1", histories != null ? histories.size() : 0);
                } else {
                    AccountEventReporter.logAccountStatus("2", histories != null ? histories.size() : 0);
                }
                historyAccounts = histories;
                // Removed after the first emission, so later database writes, such as saveUserInfo
                // after auto-login, cannot run the navigation again.
                liveHistory.removeObserver(this);
                // A null or empty history opens the main screen for every tag.
                if (historyAccounts != null && historyAccounts.size() > 0) {

                    switch (tag) {
                        case "is_switch":
                            AccountLogger.debugFormat(TAG, "obserHistoryAccount -> jump to switch panel, size: %s", historyAccounts.size());
                            // 数据库存在用户数据则进切换账号
                            navigateToStartDestination(R.id.switch_account);
                            break;
                        case "is_auto_login":
                            // Entry 0 is the account restored; the list order the DAO returns
                            // decides which account that is.
                            UserInfoData info = historyAccounts.get(0);
                            if (info != null) {
                                // The login type and way are stored before the start record so
                                // that the record reads them back.
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(info.userType));
                                AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                          1,
                                          "",
                                          false,
                                          "auto");

                                // The observer is registered before setUserInfo hands over the
                                // account, so each result reaches handleAutoLoginResult.
                                accountResourceViewModel.getResult().observe(LoginActivity.this, resource -> {onAutoLoginResource(info, resource);
                                });
                                accountResourceViewModel.setUserInfo(info);
                            } else {
                                // With no usable first entry, only the logining flag is cleared.
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                            }
                            break;
                        case "is_login":
                            // 为空 默认进入主页面
                            if (histories == null || histories.isEmpty()) {
                                navGraph.setStartDestination(R.id.main);
                                navController.setGraph(navGraph);
                            } else {
                                navGraph.setStartDestination(R.id.switch_account);
                                navController.setGraph(navGraph);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // 数据库无用户数据默认进主页面
                    navigateToStartDestination(R.id.main);
                }
            }

            // Passes the raw Resource from the lambda on as Resource<UserInfoResponse> to
            // handleAutoLoginResult.
            private void onAutoLoginResource(UserInfoData info, Resource resource) {
                forwardAutoLoginResource(info, resource);
            }

            private void forwardAutoLoginResource(UserInfoData info, Resource<UserInfoResponse> resource) {
                handleAutoLoginResult(info, resource);
            }
        });
    }

    /**
     * 观察自动登录结果
     *
     * @param userInfo 登录账号
     * @param result   登录结果
     */
    private void handleAutoLoginResult(UserInfoData userInfo, Resource<UserInfoResponse> result) {
        // Taken on each emission, so the reported duration covers only this method's work up to
        // the success report, not the request itself.
        long accountLoginStartTime = System.currentTimeMillis();
        if (result != null) {
            UserInfoResponse response = result.data;
            // LOADING matches no case and, per the check at the end, is not forwarded.
            switch (result.status) {
                case SUCCESS:
                    if (response == null) {
                        dismissLoadingDialog();
                    } else if (response.isSuccess()) {
                        dismissLoadingDialog();
                        long accountLoginEndTime = System.currentTimeMillis();
                        if (historyAccounts.get(0) != null) {
                            // Before saving, the server response takes ttUserId and isScLogin from
                            // the stored history row, so the saved row keeps them.
                            response.data.ttUserId = historyAccounts.get(0).ttUserId;
                            response.data.isScLogin = historyAccounts.get(0).isScLogin;
                        }
                        new AccountRepository2().saveUserInfo(response.data);

                        SpUtil.setSharedPreferences("is_auto_login", true,
                                getApplicationContext());

                        if (response != null && response.data != null) {
                            // Stored in a static config field that the other account code reads.
                            AccountConstants.AuthConfig.multiBindStatus = response.data.multiBindStatus;
                            AccountEventReporter.logLoginRes(null, null, PlatformUtils.getPlatformName(response.data.userType), "auto");
                            // 上报自动登录成功
                            LoginMonitor.reportAutoLoginSuccess(response.data.userId, PlatformUtils.getPlatformName(response.data.userType), accountLoginEndTime - accountLoginStartTime);
                        }
                    } else {
                        // On failure, auto-login is turned off. After the emulator-check wait, the
                        // panel opens on switch_account if history exists, otherwise on main.
                        SpUtil.setSharedPreferences("is_auto_login", false,
                                getApplicationContext());
                        long delayedMills = ModuleManager.INSTANCE.getService(ISecureService.class).
                                emulatorJudgmentWaitTime();
                        new Handler().postDelayed(() -> navigateAfterEmulatorCheck(), delayedMills);

                        // Without a stored account, the failure is reported with user id -1 and an
                        // empty platform name.
                        if (userInfo != null) {
                            AccountEventReporter.logLoginRes(String.valueOf(response.code), response.message, PlatformUtils.getPlatformName(userInfo.userType), "auto");
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", response.code,
                                    response.message, null, result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(response.code, response.message, userInfo.userId,
                                    PlatformUtils.getPlatformName(userInfo.userType), "bsdk_fail");
                        } else {
                            AccountEventReporter.logLoginRes(String.valueOf(response.code), response.message, "", "auto");
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", response.code,
                                    response.message, null, result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(response.code, response.message, -1,
                                    "", "bsdk_fail");
                        }
                    }
                    break;
                case ERROR:
                    // A transport error always leads to switch_account after the same wait and is
                    // reported under the fixed code -3000.
                    long delayedMills = ModuleManager.INSTANCE.getService(ISecureService.class).
                            emulatorJudgmentWaitTime();
                    new Handler().postDelayed(() -> navigateToSwitchAccount(), delayedMills);
                    // 如果设备时间不正确，引导在ui层提示用户设置正确的时间
                    if (result != null && CertDateInvalidUtlis.isCertDateInvalid(result.message)) {
                        GAccountToast.newBuilder(this, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                    }
                    if (userInfo != null) {
                        if (result.data != null) {
                            AccountEventReporter.logLoginRes(String.valueOf(-3000), result.data.message, PlatformUtils.getPlatformName(userInfo.userType), "auto");
                            // When data came back, its own code and message make up the detail;
                            // otherwise the detail is -3000 with the Resource message.
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", -3000, result.data.message, AccountEventReporter.buildErrorDetailWithCode(result.data.code, result.data.message), result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(-3000, result.data.message, userInfo.userId,
                                    PlatformUtils.getPlatformName(userInfo.userType), "bsdk_fail");
                        } else {
                            AccountEventReporter.logLoginRes(String.valueOf(-3000), result.message, PlatformUtils.getPlatformName(userInfo.userType), "auto");
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", -3000, result.message, AccountEventReporter.buildErrorDetailWithCode(-3000, result.message), result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(-3000, result.message, userInfo.userId,
                                    PlatformUtils.getPlatformName(userInfo.userType), "bsdk_fail");
                        }
                    } else {
                        if (result.data != null) {
                            AccountEventReporter.logLoginRes(String.valueOf(-3000), result.data.message, "", "auto");
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                    -3000, result.data.message, AccountEventReporter.buildErrorDetailWithCode(result.data.code, result.data.message), result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(-3000, result.data.message, -1,
                                    PlatformUtils.getPlatformName(userInfo.userType), "bsdk_fail");
                        } else {
                            AccountEventReporter.logLoginRes(String.valueOf(-3000), result.message, "", "auto");
                            AccountEventReporter.logLoginFailIntCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "",
                                    -3000, result.message, AccountEventReporter.buildErrorDetailWithCode(-3000, result.message), result.logId, "auto");

                            // 上报自动登录失败
                            LoginMonitor.reportAutoLoginFailure(-3000, result.message, -1,
                                    PlatformUtils.getPlatformName(userInfo.userType), "bsdk_fail");
                        }
                    }
                    break;
            }

            // Success or failure data goes to the shared LiveData. A success closes the activity
            // with an event; failure data resets the user while the delayed navigation shows the
            // panel; null is ignored.
            if (Resource.Status.LOADING != result.status) {
                ViewModelProviders.of(this).get(LoginViewModel2.class).getLoginResult().setValue(result.data);
            }
        }
    }

    private void navigateAfterEmulatorCheck() {
        dismissLoadingDialog();
        // Called after the emulator-check delay. Any stored account leads to the switch screen.
        if (historyAccounts.size() > 0) {
            navigateToStartDestination(R.id.switch_account);
        } else {
            navigateToStartDestination(R.id.main);
        }
    }

    private void navigateToSwitchAccount() {
        // The ERROR path uses this target whether or not history exists.
        dismissLoadingDialog();
        navigateToStartDestination(R.id.switch_account);
    }

    /**
     * 处理线下登录结果
     *
     * @param result SDK登录结果
     */
    public void handleVisitorLoginResult(Resource<UserInfoResponse> result) {
        // As in auto-login, the timer starts when this handler runs, not when the request was
        // sent.
        long accountLoginStartTime = System.currentTimeMillis();
        if (result != null) {
            UserInfoResponse response = result.data;
            switch (result.status) {
                case SUCCESS:
                    if (response != null && response.isSuccess()) {
                        long accountLoginEndTime = System.currentTimeMillis();
                        UserInfoData userInfoData = response.data;
                        Timber.tag(TAG).d("visitorLoginResult -> success, isCreateVisitor:%b, userInfoData:%s", isCreateVisitor(), userInfoData);
                        // Creating a visitor first deletes the old visitor and saves the new one
                        // in the callback, whether or not the deletion succeeded.
                        if(isCreateVisitor()) {
                            MultiVisitorManager.deleteOldVisitor(new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean isDeleteSuccessed) {
                                    accountRepository.saveUserInfo(userInfoData);
                                    return null;
                                }
                            });
                        } else {
                            accountRepository.saveUserInfo(userInfoData);
                        }

                        // Records this user's client UUID as the last visitor login.
                        MultiVisitorManager.setLastLoginVisitorClientUUIDForUser(userInfoData);

                        SpUtil.setSharedPreferences("is_auto_login", true,
                                this);

                        if (userInfoData != null) {
                            AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                            AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    0, "", false, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                        }

                        // Marks the visitor login as the guest entrance, the opposite of the
                        // third-party success path.
                        SpUtil.setSharedPreferences("is_guest_entrance", true,
                                this);
                        if (userInfoData != null) {
                            LoginMonitor.reportVisitorLoginSuccess(userInfoData.userId, accountLoginEndTime - accountLoginStartTime);
                        }
                    } else {
                        // A failed visitor login disables auto-login; a failure is reported only
                        // when a response exists.
                        SpUtil.setSharedPreferences("is_auto_login", false,
                                this);
                        if (response != null) {
                            LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "login_error");
                            Timber.tag(TAG).d("visitorLoginResult -> fail, code:%d, message:%s", response.code, response.message);
                        }
                    }
                    break;
                case ERROR:
                    Timber.tag(TAG).d("visitorLoginResult -> error, message:%s", result.message);
                    // The network-error toast shows only when a panel is used. The activity
                    // closes, but the forwarding below still runs.
                    if (!isWithoutUi()) {
                        AccountResponses.showNetworkError(this);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, this);
                    finish();
                    LoginMonitor.reportVisitorLoginFailure(-3000, result.message, "login_error");
                    break;
            }

            if (Resource.Status.LOADING != result.status) {
                // With no data, a network-error response is built. It gets -3011 when the
                // effective connection type is -1 or 1, otherwise -3000, and errorCode -3000 keeps
                // the Resource message and request details.
                if (response == null) {
                    response = new UserInfoResponse();
                    INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
                    if (netService != null && (netService.getNetEffectiveConnectionType() == -1 || netService.getNetEffectiveConnectionType() == 1)) {
                        response.code = -3011;
                    } else {
                        response.code = -3000;
                    }
                    response.message = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                    response.errorCode = -3000;
                    response.errorMsg = result.message;
                    response.throwable = result.throwable;
                    response.requestUrl = result.requestUrl;
                }
                LoginViewModel2 viewModel = ViewModelProviders.of(this).get(LoginViewModel2.class);
                // Forwarded to handleLoginResponse. With no panel, -3000 then becomes -103001 in
                // handleWithoutUiResult, and -3011 goes through the server code mapping.
                viewModel.getLoginResult().setValue(response);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the login service holder release what it holds for this activity.
        LoginServiceHolder.getInstance().onDestroy();
    }

    /**
     * SDK 登录类型：无UI登录为6，切换账号为2，其余为1
     */
    private int getLoginResultType() {
        // The no-panel check comes first, so an intent with both is_without_ui and is_switch gives
        // 6, not 2.
        if (isWithoutUi()) {
            return 6;
        }
        return isSwitch() ? 2 : 1;
    }

    /**
     * 进入绑定游客界面
     */
    private void navigateToBindGuest(long ttUserId, int bindWay) {
        // Navigation failures are only printed, so the panel stays where it was.
        try {
            NavController navController = Navigation.findNavController(findViewById(R.id.my_nav_host_fragment));
            Bundle bundle = new Bundle();
            // The bind_guest destination receives the account id and bind way under these keys.
            bundle.putLong("tt_user_id", ttUserId);
            bundle.putInt("bind_way", bindWay);
            navController.navigate(R.id.bind_guest, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance created in onCreate.
     */
    public LoginViewModel2 getLoginViewModel() {
        return loginViewModel;
    }

    /** The screen the login was started from, as the login fragments pass it ("source"), else "home". */
    public String getLoginSource() {
        String source = getIntent() == null ? null : getIntent().getStringExtra("source");
        return source == null ? "home" : source;
    }

    /**
     * 拦截返回键，如果不是主登录界面则不拦截
     * @return true 拦截，false 不拦截
     */
    public boolean interceptBackPress() {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments(); //获取MainFragment
        // Only the root screen counts: the first child fragment with an empty back stack.
        if (fragments != null && !fragments.isEmpty() && navHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            Fragment mainFragment = fragments.get(0);
            if (mainFragment != null && (mainFragment instanceof LoginMainFragment
                    || mainFragment instanceof LoginMoreFragment
                    || mainFragment instanceof SwitchAccountFragment)) {
                // If the panel may close, a -102801 response is pushed so handleLoginResponse
                // posts the cancel event and finishes, and false lets the back press proceed.
                // Otherwise true blocks it.
                if (LoginPanelManager.isCanBeClosed()) {
                    UserInfoResponse response = new UserInfoResponse();
                    response.code = -102801;
                    LoginViewModel2 viewModel = ViewModelProviders.of(this).get(LoginViewModel2.class);
                    viewModel.getLoginResult().setValue(response);
                    return false;
                } else {
                    return true;
                }
            }
            // Any other root fragment, or any screen with a back stack, leaves back handling
            // alone.
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected String provideScreenOrientation() {
        // Without an SDK config the orientation is an empty string.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation;
        }else{
            return "";
        }
    }

    @Override
    protected Context changeContextLocale(Context context) {
        // Locale changes are handled entirely by the main internal service.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(context);
    }

    public boolean isBackBlocked() {
        // Constant false.
        return false;
    }
}
