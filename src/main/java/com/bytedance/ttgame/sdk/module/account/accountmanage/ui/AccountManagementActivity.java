/*
 * Runs account binding, forced rebinding and unbinding for the most recent stored account, either
 * headlessly from intent extras or through a navigation graph hosted in this activity. onCreate
 * observes the stored history list, takes its first entry as currentUserInfo, and then either
 * opens the bind graph or dispatches to bindAccount, rebindWithoutUi or unbindWithoutUi. Requests
 * go through the activity-scoped AccountBindViewModel, and outcomes come back on three LiveData
 * streams (bind, unbind, alternate); the observers registered in onCreate turn them into a
 * LoginStatusEvent on EventBus and in most cases finish the activity. After a failed bind, or an
 * unbind that canUnbindAccount accepts, a logout is issued and the static pendingUserInfo carries
 * the account into handleSwitchAccountResult, which saves or deletes its local record. Result
 * observers must be attached before the matching request is set, as unbindWithoutUi does by
 * calling handleUnbindResult first.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.sdk.account.api.call.b;
import com.bytedance.sdk.account.api.call.d;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.api.l;
import com.bytedance.sdk.account.utils.i;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTBindInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.EmailCheckCodeResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import gsdk.impl.account.toutiao.AccountBindViewModel;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountKeys;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountLogger2;
import gsdk.impl.account.toutiao.AccountRepository2;
import gsdk.impl.account.toutiao.AccountResponses;
import gsdk.impl.account.toutiao.AuthCallback;
import gsdk.impl.account.toutiao.EmailLoginManager;
import gsdk.impl.account.toutiao.ErrorCodeManager;
import gsdk.impl.account.toutiao.LatestLoginInfoManager2;
import gsdk.impl.account.toutiao.LoginManager;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginServiceHolder;
import gsdk.impl.account.toutiao.MultiVisitorManager;
import gsdk.impl.account.toutiao.PhoneLoginManager;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.SwitchAccountHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Third-party login state is tied to this activity's lifecycle: LoginServiceHolder is initialised
 * in onCreate, receives every activity result, and is torn down in onDestroy, while screen
 * orientation and locale are delegated to the main internal service through the two overrides
 * below.
 */
public class AccountManagementActivity extends I18nBaseActivity {
    private static final String logTag = "AccountManagementActivity";
    /**
     * The account being worked on. It starts as the first history entry, is replaced by the saved
     * response after a successful bind, forced rebind or kept unbind, and is swapped for
     * pendingUserInfo or set to null by handleSwitchAccountResult. canBindMoreAccounts counts its
     * connections and restoreTtUserId borrows its ttUserId.
     */
    public UserInfoData currentUserInfo = null;
    private static UserInfoData
            cachedUserInfo;
    /**
     * Reassigned on every logoutUser and switchToAccount call, right before the logout call is
     * made on it.
     */
    private static l accountApi;
    /**
     * Static handoff from the logout callbacks in logoutUser and switchToAccount to
     * handleSwitchAccountResult. Each call overwrites it, so the switch handler acts on whichever
     * account was stored last.
     */
    private static UserInfoData
            pendingUserInfo;
    /**
     * Compared ignoring case with the message of a switch-account response; a match keeps the
     * pending account instead of deleting it.
     */
    private static final String successMessage = "success";
    private AccountBindViewModel accountViewModel;
    /**
     * User type for which isOnlyPrimaryConnection answers false even when every connection has
     * user_type 1, so such accounts skip the cannot-bind branch in onCreate.
     */
    private static final int SPECIAL_USER_TYPE = 99;
    /**
     * Added with the activity as lifecycle owner, so the dispatcher drops it when the activity is
     * destroyed.
     */
    private OnBackPressedCallback  backPressedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Hides the status bar for the whole window, which also covers the fragments shown by the
        // navigation graph.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hands the logger the application context before any flow below can write to it.
        AccountLogger2.setAppContext(getApplicationContext());

        // Has to run before bindAccount calls LoginServiceHolder.login; onActivityResult and
        // onDestroy forward to the same singleton.
        LoginServiceHolder.getInstance().init(getApplicationContext());

        // 获取最新的数据库主账号用户登录数据
        IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        UserInfoDao userInfoDao = databaseService.getUserInfoDao();
        // The first element of this list is treated as the account to operate on, so the DAO's
        // ordering of the history decides which account is bound or unbound.
        LiveData<List<UserInfoData>> historyAccount =
                userInfoDao.getHistoryAccount();
        historyAccount.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoData) {
                handleHistoryAccounts(userInfoData);
            }

            public void handleHistoryAccounts(List<UserInfoData> userInfoData){
                // No stored account: headless callers get -109800 on whichever result stream
                // matches their process flag, and that stream's observer posts the event and
                // finishes; with UI the activity simply closes. The history observer stays
                // registered on this path.
                if (userInfoData == null || userInfoData.isEmpty()) {
                    if (isWithoutUi()) {
                        postErrorResponse(-109800, "user not login"); // 提示用户未登录
                    } else {
                        finish();
                    }
                } else {
                    // Only the first entry is used; any other stored accounts in the list are
                    // ignored by this activity.
                    final UserInfoData firstUserInfo = userInfoData.get(0);
                    currentUserInfo = firstUserInfo;
                    // Detaching here makes the dispatch below run a single time, so further
                    // emissions of the history list cannot start a second bind, rebind or unbind.
                    historyAccount.removeObserver(this);

                    // Cannot-bind case: the account is not user type 1, is not bound, and
                    // isOnlyPrimaryConnection holds, which includes a null or empty connection
                    // list. Example: userType 2, isBound false, connections [user_type 1] takes
                    // this branch; the same account with an extra user_type 5 connection goes to
                    // the else branch.
                    if (firstUserInfo.userType != 1 && !firstUserInfo.isBound && isOnlyPrimaryConnection(firstUserInfo)) {
                        if (isWithoutUi()) {
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.code = -1005; // 提示用户不能绑定
                            userInfoResponse.message = AccountManagementActivity.this.getString(R.string.gsdk_account_account_cannot_bind);
                            // The -1005 response goes to the bind stream whatever process flag was
                            // passed; the bind observer maps it through ServerErrorCodeMapping,
                            // since -1005 is not one of its special codes, and reports it with
                            // status type 7.
                            ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
                        } else {
                            // With multi-bind enabled the UI still opens the bind graph; otherwise
                            // the cannot-bind string is passed to the toast helper and the
                            // activity closes.
                            if (AccountConstants.AuthConfig.multiBindStatus) {
                                navigateToBindGraph(firstUserInfo);
                            } else {
                                AccountLogger2.setAppContext(getApplicationContext());
                                i.showToast(getApplicationContext(), getString(R.string.gsdk_account_account_cannot_bind));
                                finish();
                            }
                        }
                    } else {
                        if (isWithoutUi()) {
                            // Headless dispatch checks the bind flag first, then the rebind flag,
                            // and falls through to unbind. Missing extras give the defaults 1 for
                            // the bind type and -1 for the rebind and unbind values;
                            // unbindWithoutUi returns at once on -1.
                            if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
                                int withoutUiType = getIntent().getIntExtra("without_ui_type", 1);
                                bindAccount(firstUserInfo, withoutUiType);
                            } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
                                int rebindType = getIntent().getIntExtra("without_ui_force_rebind_type", -1);
                                int forceRebind = getIntent().getIntExtra("without_ui_force_rebind", -1);
                                // The password extra is placed in the forced-bind request params
                                // by rebindWithoutUi; it is not checked here.
                                String rebindPassword = getIntent().getStringExtra("password");
                                rebindWithoutUi(firstUserInfo, rebindType, forceRebind, rebindPassword);
                            } else {
                                int unbindType = getIntent().getIntExtra("without_ui_unbind_type", -1);
                                String unbindExpandValue = "";
                                // Only types 2 and 17 need expand_value, a JSON string parsed by
                                // unbindByPassport (mobile and code) or unbindByEmail (email and
                                // code); every other type passes an empty string.
                                if (unbindType == 2 || unbindType == 17) {
                                    unbindExpandValue = getIntent().getStringExtra("expand_value");
                                }
                                unbindWithoutUi(firstUserInfo, unbindType, unbindExpandValue);
                            }
                        } else {
                            navigateToBindGraph(firstUserInfo);
                        }
                    }
                }
            }
        });

        // ViewModelProviders.of(this) returns the same activity-scoped instance on every call, so
        // the later ViewModelProviders.of(...).get calls in this class post to the very streams
        // observed here.
        accountViewModel = ViewModelProviders.of(this).get(AccountBindViewModel.class);
        accountViewModel.getBindUserInfo().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleBindUserInfo(userInfoResponse);
            }

            public void handleBindUserInfo(UserInfoResponse userInfoResponse){
                // Every bind result, a null one included, dismisses the loading dialog first.
                dismissLoadingDialog();
                if (userInfoResponse != null) {
                    // Success needs code 0 and data. The app log headers are refreshed and the
                    // current user replaced before the event is posted, so event listeners already
                    // see the new user; the activity closes in both modes.
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
                        TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                        userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult userInfoResult = new TTUserInfoResult();
                            int code = 0;
                            String detail = "";
                            // Headless error mapping: -3000 becomes -103001; -100001 converts the
                            // raw errorCode, copies it into code and builds a detail string;
                            // -109800 and -105020 to -105022 pass through; -1014 becomes -101006;
                            // anything else goes through ServerErrorCodeMapping. Example: code
                            // -100001 with detailErrorCode 7 and detailErrorMsg "x" gives the
                            // detail "code=7,messsage=x".
                            if (userInfoResponse.code == -3000){
                                code = -103001;
                            } else if (userInfoResponse.code == -100001) {
                                detail = "code=" + userInfoResponse.detailErrorCode + ",messsage=" + userInfoResponse.detailErrorMsg;
                                code = ErrorCodeManager.convertAuthLoginErrorCode(Integer.valueOf(userInfoResponse.errorCode));
                                userInfoResponse.code = userInfoResponse.errorCode;

                            } else if (userInfoResponse.code == -109800
                                    || userInfoResponse.code == -105020
                                    || userInfoResponse.code == -105021
                                    || userInfoResponse.code == -105022) {
                                code = userInfoResponse.code;
                            } else if (userInfoResponse.code == -1014){
                                detail = "";
                                code = -101006;
                            }
                            else {
                                code = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                            }
                            // The error keeps the mapped code and the server code side by side;
                            // after the -100001 rewrite that server code is the raw errorCode
                            // rather than -100001.
                            userInfoResult.gsdkError = new GSDKError(code, userInfoResponse.message,userInfoResponse.code,
                                    userInfoResponse.message, detail);
                            // On this path an empty TTUserInfo is attached; only conflictUserId is
                            // filled, and only when the response carried data.
                            userInfoResult.data = new TTUserInfo();
                            if (userInfoResponse.data != null) {
                                userInfoResult.data.setConflictUserId(userInfoResponse.data.conflictUserId);
                            }
                            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                            EventBus.getDefault().post(loginStatusEvent);
                            finish();
                        } else {
                            // With UI the failure message goes to GAccountToast.newBuilder and the
                            // activity stays open.
                            GAccountToast.newBuilder(AccountManagementActivity.this, userInfoResponse.message);
                        }
                    }
                }
            }
        });

        accountViewModel.getUnbindUserInfo().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleUnbindUserInfo(userInfoResponse);
            }

            // Unbind results report with status type 10. This observer does not dismiss the
            // loading dialog, and a UI-mode failure has no effect here, leaving the graph on
            // screen.
            public void handleUnbindUserInfo(UserInfoResponse userInfoResponse){
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        // Success mirrors the bind stream: headers refreshed and current user
                        // replaced before the event is posted and the activity closes.
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
                        TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                        userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 10);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else if (isWithoutUi()) {
                        TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        // No code mapping happens here; handleUnbindResult, unbindByPassport,
                        // unbindByEmail and postPassportFailure fill code, errorCode and errorMsg
                        // before posting to this stream.
                        userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message, userInfoResponse.errorCode, userInfoResponse.errorMsg);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 10);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }
        });

        accountViewModel.getAlternateUserInfo().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                handleAlternateUserInfo(userInfoResponse);
            }

            // Alternate results come from rebindWithoutUi and report with status type 11. A force
            // value of 0 posts code 0 together with the old account, so that cancel case passes
            // through the success branch here.
            public void handleAlternateUserInfo(UserInfoResponse userInfoResponse){
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                        LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
                        TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        userInfoResult.data = LoginManager.getInstance().getCurrentUser();
                        userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 11);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else if (isWithoutUi()) {
                        TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        int code;
                        // Shorter mapping than the bind stream: -3000 becomes -103001, -109800
                        // passes through, and everything else, including -1014, goes through
                        // ServerErrorCodeMapping.
                        if (userInfoResponse.code == -3000){
                            code = -103001;
                        } else if (userInfoResponse.code == -109800) {
                            code = userInfoResponse.code;
                        } else {
                            code = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                        }
                        userInfoResult.gsdkError = new GSDKError(code, userInfoResponse.message,userInfoResponse.code,
                                userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 11);
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }

        });

        // Enabled from creation, so it replaces the default back handling for every back press,
        // including presses while a graph fragment is shown.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 自定义返回键事件处理
                AccountLogger.debug(AccountManagementActivity.logTag, "handleOnBackPressed");
                handleBackPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }

    /**
     * Picks the stream in the same order onCreate dispatches (bind, then rebind, else unbind), so
     * the error is reported with the status type that flow would have used: 3 or 7, 11, or 10.
     */
    private void postErrorResponse(int code, String message) {
        UserInfoResponse userInfoResponse = UserInfoResponse.newUserInfoResponse(code, message);
        if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
        } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getAlternateUserInfo().setValue(userInfoResponse);
        } else {
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);
        }
    }

    /**
     * Inflating and setting the graph here lets the current account travel as start-destination
     * arguments under AccountKeys.currentAccountKey. Nothing happens if the host fragment is not
     * found.
     */
    private void navigateToBindGraph(UserInfoData firstUserInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AccountKeys.currentAccountKey, firstUserInfo);
        NavHostFragment navHostFragment = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.account_nav_host_fragment));
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            NavGraph navGraph = navController.getNavInflater().inflate(R.navigation.nav_bind_graph);
            //指定fragment作为我们的起始目标
            navGraph.setStartDestination(R.id.account_management);
            //为NavController设置自定义的NavGraph
            navController.setGraph(navGraph, bundle);
        }
    }

    /**
     * Every flow branches on this extra; when it is absent the activity runs in UI mode.
     */
    private boolean isWithoutUi() {
        return getIntent().getBooleanExtra("is_without_ui", false);
    }



    /**
     * Steps run in this order: bind-limit check, type-15 plugin checks, request params, the type-5
     * google logout, then one of three authorisation paths (email for 17, mobile for 2,
     * third-party login otherwise). Each successful authorisation ends in handleBindResponse,
     * which sends the server bind built from params. Null input returns without any report.
     */
    public void bindAccount(UserInfoData userInfoData, int type) {
        if (userInfoData == null) return;

        if(!canBindMoreAccounts()) {
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = -1022; // 提示最多绑定
            // The message is read through the main service's application context rather than this
            // activity's resources, so it follows that context's locale.
            userInfoResponse.message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_bind_limit);
            // A limit failure is logged, posted to the bind stream as -1022, and sent to the
            // monitor with a flag that is true only for user type 1.
            AccountEventReporter.logAccountBindingBindResultByType(false, type, userInfoResponse.code, userInfoResponse.message, 0);
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);

            if (userInfoData.userType == 1) {
                LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message, "bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformName(type), true);
            } else {
                LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message, "bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformName(type), false);
            }
            return;
        }

        // Type 15 needs the tiktok authorize service and an installed app that supports
        // authorisation. A missing service gives -105022 and a missing app -105021, both posted to
        // the bind stream, where headless mode passes them through unchanged.
        if (type == 15) {
            IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (service == null) {
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = -105022; // 提示 插件未集成
                userInfoResponse.message = getApplication().getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of(this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
                return;
            }
            if (!service.isAppInstalledAndSupportAuthorization(this)) {
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = -105021; // 提示 TikTok 未安装
                userInfoResponse.message = getApplication().getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of(this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
                return;
            }
        }

        final HashMap<String, Object> params = new HashMap<>();
        // These params become the server bind request in handleBindResponse; flag records whether
        // the account was already bound (1) or not (0).
        params.put("flag", userInfoData.isBound ? 1 : 0);
        params.put("bind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("user_id", userInfoData.userId);
        params.put("token", userInfoData.token);
        // Taken before authorisation, so the durations sent to LoginMonitor on success include the
        // time spent in the third-party, email or mobile login.
        final long startTime = System.currentTimeMillis();

        // Type 5 logs the binding attempt and, if the google authorize service exists, sends it a
        // logout operation before the generic login below runs; that generic branch logs the
        // attempt again for this type.
        if (type == 5) {
            AccountEventReporter.logAccountBinding(userInfoData, 0, PlatformUtils.getPlatformName(type));
            IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
            if (service != null) {
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("operation_type", "logout");
                service.sendAuth(null, params1, null);
            }
        }

        if(type == 17 ){
            // The email path reads its inputs from the intent; the password is used only for the
            // server bind request, not for the code login.
            String email = getIntent().getStringExtra("email");
            String password = getIntent().getStringExtra("email_password");
            String code = getIntent().getStringExtra("code");

            // A missing email or code ends the flow with -105063 and status type 3 or 7. When both
            // are empty the second check overwrites the message, so the caller sees the
            // verification-code text.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
                AccountEventReporter.logBsdkPassportRegisterCall(2, true); // 提示输入参数为空
                String message="";
                if (TextUtils.isEmpty(email)){
                    message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_empty_of_email);
                }
                if (TextUtils.isEmpty(code)) {
                    message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString
                            (R.string.gsdk_account_empty_of_verification_code);
                }

                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.gsdkError = new GSDKError(-105063, message);
                userInfoResult.data = new TTUserInfo();
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult,getLoginStatusType());
                EventBus.getDefault().post(loginStatusEvent);
                finish();
                return;
            } else {
                AccountEventReporter.logBsdkPassportRegisterCall(2,false);
            }

            // The email code login authorises the address; its response then feeds
            // handleBindResponse like the other paths.
            EmailLoginManager.INSTANCE.quickLoginWithEmail(email,code,new ICallback(){

                @Override
                public void onSuccess(Object data) {
                    handleEmailBindSuccess((UserInfoResponse) data);
                }

                @Override
                public void onFailed(Object data) {
                    handleEmailBindFailure((UserInfoResponse) data);
                }

                public void handleEmailBindSuccess(UserInfoResponse userInfoResponse){
                    AccountEventReporter.logBsdkPassportRegisterSuccess(2);
                    // The password joins params only after the code login succeeds, just before
                    // the bind request is built.
                    params.put("password", password);
                    AccountEventReporter.logAccountBinding(userInfoData, 0, PlatformUtils.getPlatformName(type));
                    handleBindResponse(userInfoResponse,userInfoData,type,params,startTime);
                }

                public void handleEmailBindFailure(UserInfoResponse userInfoResponse){
                    // Failure posts its own event and finishes, bypassing the bind stream and its
                    // code mapping; the response's code, message, errorCode and errorMsg go into
                    // the error unchanged.
                    AccountEventReporter.logBsdkPassportRegisterFail(userInfoResponse.errorCode, userInfoResponse.errorMsg,2); // 提示绑定失败

                    TTUserInfoResult userInfoResult = new TTUserInfoResult();
                    userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message,
                            userInfoResponse.errorCode, userInfoResponse.errorMsg);
                    userInfoResult.data = new TTUserInfo();
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult,getLoginStatusType());
                    EventBus.getDefault().post(loginStatusEvent);
                    finish();
                }
            });
        } else if (type == 2) {
            AccountEventReporter.logAccountBinding(userInfoData, 0, PlatformUtils.getPlatformName(type));
            bindByMobile(userInfoData, type, params, startTime);
        } else {

            AccountEventReporter.logAccountBinding(userInfoData, 0, PlatformUtils.getPlatformName(type));
            // Other types authorise through LoginServiceHolder with the platform from
            // PlatformUtils.toPlatform; results of external activities reach it through
            // onActivityResult below.
            LoginServiceHolder.getInstance().login(this, PlatformUtils.toPlatform(type), new AuthCallback.UserInfoCallback(){

                @Override
                public void onSuccess(UserInfoResponse userInfoResponse) {
                    handleBindResponse(userInfoResponse,userInfoData,type,params,startTime);
                }

                @Override
                public void onError(int i, String s, String s1) {
                    String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                    UserInfoResponse userInfoResponse = new UserInfoResponse();
                    userInfoResponse.code = i;
                    // The three plugin and install codes keep the SDK's own message; every other
                    // error uses the generic authorisation-failure string, while code keeps the
                    // original value for the bind observer to map.
                    if (i == -105022
                            || i == -105021
                            || i == -105020) {
                        userInfoResponse.message = s;
                    } else {
                        userInfoResponse.message = message;
                    }
                    // Raw codes are parsed from the third string; Integer.MIN_VALUE from getError
                    // means none were found, and the error fields stay unset.
                    ErrorCodeManager.OriginErrorCodes originErrorCodes = ErrorCodeManager.parseOriginErrorCodes(s1);
                    if (originErrorCodes.getError() != Integer.MIN_VALUE) {
                        userInfoResponse.errorCode = originErrorCodes.getError();
                        userInfoResponse.errorMsg = originErrorCodes.getErrorMsg();
                        userInfoResponse.detailErrorCode = originErrorCodes.getDetailErrorCode();
                        userInfoResponse.detailErrorMsg = originErrorCodes.getDetailErrorMsg();
                    }
                    AccountEventReporter.logAccountBindingBindResultByType(false, type, i, s, 0); // 提示绑定失败

                    ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
                }

            },null, false);
        }
    }



    //后台解绑时直接走解绑
    public void unbindWithoutUi(UserInfoData userInfoData, int unbindType, String expandValue) {
        // Returns without reporting when data is null or the type is the -1 default. The observer
        // from handleUnbindResult is attached before any path below can set the unbind request.
        if (userInfoData == null || unbindType == -1) return;
        Timber.tag(logTag).d( "unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, unbindType);
        final HashMap<String, Object> params = new HashMap<>();
        // No user_id is sent here, unlike the bind params; the type, user type and token identify
        // the unbind.
        params.put("unbind_type", unbindType);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);
        handleUnbindResult(userInfoData, unbindType);
        // Type 2 must pass an SMS code check and type 17 an email code check, each adding a ticket
        // to params before setUnbindRequest; other types send the request at once. For type 17 the
        // untie log is written only after its code check succeeds.
        if (unbindType == 2) {
            AccountEventReporter.logAccountUntie(userInfoData, 0, PlatformUtils.getPlatformName(unbindType));
            unbindByPassport(userInfoData, params, unbindType, expandValue);
        } else if (unbindType == 17) {
            unbindByEmail(userInfoData, params, unbindType, expandValue);
        } else {
            AccountEventReporter.logAccountUntie(userInfoData, 0, PlatformUtils.getPlatformName(unbindType));
            accountViewModel.setUnbindRequest(params);
        }
    }

    /**
     * Returns on null data. force 0 means the user declined: the account is logged out, and code 0
     * with the old account goes to the alternate stream, which treats it as success, while the
     * bind result is logged as a failure with -1014. Any other force value, including the -1
     * default, runs the forced bind.
     */
    public void rebindWithoutUi(UserInfoData userInfoData, int type, int force, String password){
        if (userInfoData == null) return;
        if (force == 0) {
            logoutUser(userInfoData);
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = 0;
            userInfoResponse.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            userInfoResponse.data = userInfoData;
            AccountEventReporter.logAccountBindingBindResultByType(false, type, -1014, userInfoResponse.message, 0); // 用户取消也算绑定失败
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getAlternateUserInfo().setValue(userInfoResponse);
        } else { // 强制绑定
            AccountEventReporter.logAccountForciblyBinding(userInfoData, 0, PlatformUtils.getPlatformName(type));
            final HashMap<String, Object> params = new HashMap<>();
            params.put("flag", userInfoData.isBound ? 1 : 0);
            params.put("bind_type", type);
            // Same params as bindAccount plus force 1 and the password extra; no third-party
            // authorisation is repeated for the forced bind.
            params.put("force", 1);
            params.put("user_type", userInfoData.userType);
            params.put("user_id", userInfoData.userId);
            params.put("token", userInfoData.token);
            params.put("password", password);

            // Type 5 sends the same google logout operation as bindAccount before the request goes
            // out.
            if (type == 5) {
                IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
                if (service != null) {
                    HashMap<String, Object> params1 = new HashMap<>();
                    params1.put("operation_type", "logout");
                    service.sendAuth(null, params1, null);
                }
            }

            final long startTime = System.currentTimeMillis();
            // The request is set before the result is observed; the observer removes itself at the
            // first non-LOADING result, so each rebind reacts to one outcome.
            accountViewModel.setBindRequest(params);
            accountViewModel.getBindResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
                @Override
                public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                    handleRebindResult(userInfoResponseResource);
                }

                public void handleRebindResult(Resource<UserInfoResponse> userInfoResponseResource){
                    if (userInfoResponseResource != null) {
                        if (userInfoResponseResource.status != Resource.Status.LOADING) {
                            accountViewModel.getBindResult().removeObserver(this);
                        }
                        switch (userInfoResponseResource.status) {
                            case SUCCESS:
                                UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                                if (userInfoResponse == null) {
                                    return;
                                }
                                if (userInfoResponse.isSuccess()) {
                                    long endTime = System.currentTimeMillis();

                                    if (userInfoResponse.data != null) {
                                        // The new account's ttUserId becomes the puid of the first
                                        // connection whose user_type equals the bind type, or 0
                                        // when there is none; isScLogin is reset to 0.
                                        userInfoResponse.data.ttUserId = getPuidByType(type, userInfoResponse.data);
                                        userInfoResponse.data.isScLogin = 0;
                                    }
                                    LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoResponse.data));
                                    // The record is saved and made current before the alternate
                                    // stream is notified, so the observer's event carries the new
                                    // user.
                                    new AccountRepository2().saveUserInfo(userInfoResponse.data);
                                    currentUserInfo = userInfoResponse.data;
                                    SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                    AccountEventReporter.logAccountBindingBindResultByType(true, type, 0, "", 0);
                                    ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getAlternateUserInfo().setValue(userInfoResponse);
                                    if (userInfoData != null){
                                        if(userInfoData.userType == 1){
                                            LoginMonitor.reportAuthBindBsdkSuccess(userInfoData.userId, PlatformUtils.getPlatformName(type), true, endTime-startTime);
                                        } else {
                                            LoginMonitor.reportAuthBindBsdkSuccess(userInfoData.userId, PlatformUtils.getPlatformName(type), false, endTime - startTime);
                                        }
                                    }
                                    SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                } else {
                                    // A rejected forced bind logs out of google and of the account
                                    // service, then hands the server response to the alternate
                                    // stream for mapping.
                                    logoutGoogleAuth();
                                    logoutUser(userInfoData);
                                    AccountEventReporter.logAccountBindingBindResultByType(false, type, userInfoResponse.code, userInfoResponse.message, 0); // 提示绑定失败
                                    ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getAlternateUserInfo().setValue(userInfoResponse);

                                    if (userInfoData != null && userInfoResponse != null){
                                            if(userInfoData.userType == 1){
                                                LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message,
                                                        "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type), true);
                                            } else {
                                                LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message,
                                                        "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type), false);
                                            }
                                    }
                                }
                                break;
                            // Network failures report -3000 to the logs and the monitor, and the
                            // alternate stream receives AccountResponses.networkErrorResponse().
                            case ERROR:
                                logoutGoogleAuth();
                                logoutUser(userInfoData);

                                AccountEventReporter.logAccountBindingBindResultByType(false, type, -3000, userInfoResponseResource.message, 0); // 提示绑定失败
                                ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getAlternateUserInfo().setValue(AccountResponses.networkErrorResponse());

                                if (userInfoData != null){
                                        if(userInfoData.userType == 1){
                                            LoginMonitor.reportAuthBindBsdkFailure(-3000,
                                                    userInfoResponseResource.message, "bsdk_fail",
                                                    userInfoData.userId, PlatformUtils.getPlatformName(type),true);
                                        } else {
                                            LoginMonitor.reportAuthBindBsdkFailure(-3000,
                                                    userInfoResponseResource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type), false);
                                        }
                                }

                                break;
                            default:

                                break;
                        }
                    }
                }

            });

        }
    }

    /**
     * Sends a logout operation to the google authorize service when that plugin is present; absent
     * plugins are skipped silently.
     */
    private void logoutGoogleAuth(){
        IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
        if (service != null) {
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("operation_type", "logout");
            service.sendAuth(null, params1, null);
        }
    }

    /**
     * Passes activity results on to LoginServiceHolder, which started the third-party login in
     * bindAccount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LoginServiceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status type for bind events: 7 headless, 3 with UI; unbind events use 10 and rebind events
     * 11 directly.
     */
    private int getLoginStatusType(){
        if (isWithoutUi()) {
            return 7;
        }
        return 3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the LoginServiceHolder state after the activity's own teardown.
        LoginServiceHolder.getInstance().onDestroy();
    }

    //后台登出动作
    public void logoutUser(final UserInfoData userInfoData){
        // Logs out, then decides from the response. Without data or with ttUserId 0, the local
        // record is deleted if logout failed and saved again if it succeeded. Otherwise the
        // account is parked in pendingUserInfo and the session switches to its ttUserId, with
        // handleSwitchAccountResult saving or deleting it. A null response does nothing.
        accountApi = com.bytedance.sdk.account.impl.f.instance();
        accountApi.logout("user_logout", null,new com.bytedance.sdk.account.api.call.a_2(){
            @Override
            public void onResponse(b apiCallResponse){
                handleLogoutResult((d) apiCallResponse);
            }

            public void handleLogoutResult(d apiResponse){
                if(apiResponse != null){
                    if (userInfoData == null || userInfoData.ttUserId == 0L) {
                        if (!apiResponse.success) {
                            // 登出失败，移除本地的登录信息
                            removeLocalAccount(userInfoData);
                        } else {
                            new AccountRepository2().saveUserInfo(userInfoData);
                        }
                    } else {
                        pendingUserInfo = userInfoData;
                        //切换回登出前账号的puid
                        SwitchAccountHelper.switchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                handleSwitchAccountResult(resource);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on AsyncTask's shared pool. Whether the row is the first stored account is decided
     * before the delete, while the row still exists; only a real delete (count above 0) of that
     * first row marks the user as logged out.
     */
    private void removeLocalAccount(final UserInfoData userInfoData) {
        final IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        final UserInfoDao userInfoDao = databaseService.getUserInfoDao();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoDao != null && userInfoData != null) {
                    boolean deleteFirst = LatestLoginInfoManager2.isDeleteFirstUserInfo(userInfoDao, userInfoData);
                    if (userInfoDao.deleteAccount(userInfoData) > 0) {
                        if (deleteFirst) {
                            LatestLoginInfoManager2.setAccountLoggedIn(false);
                        }
                    }
                    // is_auto_login is cleared whenever dao and data are present, even when the
                    // delete removed nothing.
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }
            }
        });
    }

    /**
     * Decides whether an unbind should switch the session: true for accounts without any
     * non-type-1 connection, false for user type 100, and otherwise false when a connection's
     * userId equals the account's ttUserId but its user_type differs from the unbound type.
     * Example: ttUserId 42 with connection {userId 42, user_type 5}: unbinding type 2 gives false,
     * type 5 gives true.
     */
    public boolean canUnbindAccount(int unbindType, UserInfoData userInfoData) {
        if (!hasNonPrimaryConnection(userInfoData)){
            // 仅有主连接
            return true;
        }

        if (userInfoData.userType == 100) {
            return false;
        }

        if (userInfoData != null) {
            TTUserInfo ttUserInfo = LoginManager.getInstance().toTTUserInfo(userInfoData);
            // The connections are read from the converted TTUserInfo, so they must match the ones
            // in the stored data for the userId test to be meaningful.
            if (ttUserInfo != null && !ttUserInfo.getConnect_infos().isEmpty()) {
                for (int i = 0; i < ttUserInfo.getConnect_infos().size(); i++) {
                    if (((TTBindInfo) ttUserInfo.getConnect_infos().get(i)).userId == userInfoData.ttUserId && ((TTBindInfo) ttUserInfo.getConnect_infos().get(i)).user_type != unbindType) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    //解绑切号
    public void switchToAccount(UserInfoData userInfoData) {
        // Same logout sequence as logoutUser, but it acts only when the account converts to a
        // TTUserInfo, chooses by isOnlyPrimaryConnection, and before switching rewrites ttUserId
        // to findLastPuid.
        accountApi = com.bytedance.sdk.account.impl.f.instance();
        accountApi.logout("user_logout",null, new com.bytedance.sdk.account.api.call.a_2() {
            @Override
            public void onResponse(b apiCallResponse) {
                handleLogoutResult((d) apiCallResponse);
            }

            public void handleLogoutResult(d apiResponse){
                if(apiResponse != null && LoginManager.getInstance().toTTUserInfo(userInfoData) != null){
                    if (isOnlyPrimaryConnection(userInfoData)) {
                        // 只存在主连接时不需要进行解绑切号
                        if (!apiResponse.success) {
                            // 登出失败，移除本地的登录信息
                            removeLocalAccount(userInfoData);
                        } else {
                            new AccountRepository2().saveUserInfo(userInfoData);
                        }
                    } else {
                        // The account's ttUserId is overwritten in place, so pendingUserInfo and
                        // any later save carry the puid of the last connection that has one.
                        userInfoData.ttUserId = findLastPuid(userInfoData);
                        pendingUserInfo = userInfoData;
                        //切换回登出前账号的puid
                        SwitchAccountHelper.switchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                handleSwitchAccountResult(resource);
                            }
                        });
                    }
                }
            }
        });
    }

    //是否仅有主连接
    private boolean isOnlyPrimaryConnection(UserInfoData data) {
        // Null data or a null or empty list counts as primary-only; user type 99 with connections
        // never does; otherwise every connection must have user_type 1.
        if (data != null && data.connect_infos != null && !data.connect_infos.isEmpty()) {
            if(data.userType == SPECIAL_USER_TYPE){
                return false;
            }
            for (int i=0; i<data.connect_infos.size(); i++){
                if (data.connect_infos.get(i).user_type != 1){
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasNonPrimaryConnection(UserInfoData data) {
        // Not the exact negation of isOnlyPrimaryConnection: for user type 99 with only type-1
        // connections both answer false.
        if (data != null && data.connect_infos != null && !data.connect_infos.isEmpty()) {
            for (int i=0; i<data.connect_infos.size(); i++){
                if (data.connect_infos.get(i).user_type != 1){
                    return true;
                }
            }
        }
        return false;
    }

    public void restoreTtUserId(UserInfoData newData){
        // Runs before canUnbindAccount in handleUnbindResult, which compares connections with
        // ttUserId. A response for the same userId with ttUserId 0 and a non-type-1 connection
        // keeps the value held in currentUserInfo; null data stops at the first check.
        if (hasNonPrimaryConnection(newData) && currentUserInfo != null && newData.userId == currentUserInfo.userId && newData.ttUserId == 0){
            //puid为0即当前无puid保存，若有则保持当前的值
            newData.ttUserId = currentUserInfo.ttUserId;
        }
    }

    //找到最后一个connector，切回它的puid
    private long findLastPuid(UserInfoData data){
        // Scans from the end and returns the first non-zero puid. Example: puids [11, 0, 22, 0]
        // give 22 and all zeros give 0; accounts without a non-type-1 connection give 0 without
        // scanning.
        if (data != null && hasNonPrimaryConnection(data)) {
            for (int i=data.connect_infos.size()-1; i>=0; i--){
                if (data.connect_infos.get(i).puid != 0){
                    return data.connect_infos.get(i).puid;
                }
            }
        }
        return 0L;
    }

    //根据type找到puid
    public long getPuidByType(int type, UserInfoData data){
        // Returns the first match in list order; a type with no connection, or a missing list,
        // gives 0.
        if (data != null && data.connect_infos != null && !data.connect_infos.isEmpty()) {
            for (int i=0; i<data.connect_infos.size(); i++) {
                ConnectInfoData info = data.connect_infos.get(i);
                if(info.user_type == type) {
                    return info.puid;
                }
            }
        }
        return 0L;
    }

    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> switchAccountResponse) {
        if (switchAccountResponse == null) {
            return;
        }
        // Only SUCCESS acts; LOADING and ERROR leave the local record and currentUserInfo as they
        // were.
        switch (switchAccountResponse.status) {
            case SUCCESS:
                // A null body deletes pendingUserInfo's record and clears currentUserInfo.
                // Otherwise the account is saved and made current when the message equals
                // "success" ignoring case or the current user's loginWay is 99, and deleted in
                // every other case.
                TTSwitchAccountResponse switchAccountResult = switchAccountResponse.data;
                //切回老号，保存老号信息
                if (switchAccountResult == null) {
                    removeLocalAccount(pendingUserInfo);
                    currentUserInfo = null;
                } else if (switchAccountResult.message.equalsIgnoreCase(successMessage) || LoginManager.getInstance().getCurrentUser().loginWay == 99) {
                    new AccountRepository2().saveUserInfo(pendingUserInfo);
                    currentUserInfo = pendingUserInfo;
                } else {
                    // 切换失败，移除本地的登录信息
                    removeLocalAccount(pendingUserInfo);
                    currentUserInfo = null;
                }
                break;
            default:
                break;
        }
    }

    public boolean canBindMoreAccounts() {

        ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
        // The remote bind_limit is read as an Integer; 0 falls back to 10.
        int limit = (Integer) service.fetchValue("bind_limit");

        if(limit == 0){
            limit = 10; // 默认上限
        }

        int currentBindNumber = 0;

        // The count is the current account's non-type-1 connections, plus one when accountCode is
        // set. Example: connections of types 1, 5 and 15 with an accountCode give 3, so a limit of
        // 10 allows another bind and a limit of 3 does not. With no currentUserInfo the count is
        // 0.
        if(currentUserInfo != null && currentUserInfo.connect_infos != null) {
            for(ConnectInfoData info:currentUserInfo.connect_infos) {
                if(info.user_type != 1) {
                    // 不计主连接
                    currentBindNumber++;
                }
            }

            if(!TextUtils.isEmpty(currentUserInfo.accountCode)) {
                // 当玩家登陆账号不为空的时候 主连接 额外 + 1
                currentBindNumber ++;
            }
        }
        return limit > currentBindNumber;
    }

    @Override
    protected String provideScreenOrientation() {
        // Uses the SDK config's orientation string, or an empty string when no config is loaded.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation;
        }
        return "";
    }

    @Override
    protected Context changeContextLocale(Context context) {
        // Delegates to the main internal service so this activity follows the SDK's language
        // setting.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(context);
    }

    /**
     * authResponse is the result of the third-party, email or mobile login and supplies ttUserId
     * for the saved account; params drive the server bind. Nothing happens when the view model is
     * absent, and the observer detaches at the first non-LOADING result.
     */
    private void handleBindResponse(UserInfoResponse authResponse, final UserInfoData userInfoData, int type, final HashMap<String, Object> params, final long startTime){
        if (accountViewModel == null){
            return;
        }
        accountViewModel.setBindAlternateRequest(params);
        accountViewModel.getBindAlternateResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                handleBindAlternateResult(userInfoResponseResource);
            }

            public void handleBindAlternateResult(Resource<UserInfoResponse> userInfoResponseResource){
                if (userInfoResponseResource != null) {
                    if (userInfoResponseResource.status != Resource.Status.LOADING) {
                        accountViewModel.getBindAlternateResult().removeObserver(this);
                    }
                    switch (userInfoResponseResource.status) {
                        case SUCCESS:
                            UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                            if (userInfoResponse == null) {
                                return;
                            }
                            if (userInfoResponse.isSuccess()) {
                                long endTime = System.currentTimeMillis();
                                if (userInfoResponse.data != null) {
                                    // ttUserId is copied from the authorisation response, so
                                    // authResponse.data is only read when the server returned
                                    // account data.
                                    userInfoResponse.data.ttUserId = authResponse.data.ttUserId;
                                    userInfoResponse.data.isScLogin = 0;
                                }
                                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoResponse.data));
                                new AccountRepository2().saveUserInfo(userInfoResponse.data);
                                currentUserInfo = userInfoResponse.data;
                                SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                AccountEventReporter.logAccountBindingBindResultByType(true, type, 0, "", 0);
                                // The saved record becomes current before the bind stream is
                                // notified, so its observer posts the event with the new user.
                                ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);

                                if (userInfoData != null){
                                    if(userInfoData.userType == 1){
                                        LoginMonitor.reportAuthBindBsdkSuccess(userInfoData.userId, PlatformUtils.getPlatformName(type),true, endTime - startTime);
                                    } else {
                                        LoginMonitor.reportAuthBindBsdkSuccess(userInfoData.userId, PlatformUtils.getPlatformName(type),false, endTime - startTime);
                                    }
                                }
                                SpUtil.setSharedPreferences("is_guest_entrance", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                // -1014 skips the failure log and both logouts but is still posted
                                // to the bind stream, where headless mode maps it to -101006;
                                // monitor failure reports go out for every non-success.
                                if (userInfoResponse.code != -1014) {
                                    AccountEventReporter.logAccountBindingBindResultByType(false, type, userInfoResponse.code, userInfoResponse.message, 0); // 提示绑定失败
                                    logoutUser(userInfoData);
                                    logoutGoogleAuth();
                                }
                                ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getBindUserInfo().setValue(userInfoResponse);
                                if (userInfoData != null && userInfoResponse != null){
                                        if(userInfoData.userType == 1){
                                            LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message, "bsdk_fail",
                                                    userInfoData.userId, PlatformUtils.getPlatformName(type), true);
                                        } else {
                                            LoginMonitor.reportAuthBindBsdkFailure(userInfoResponse.code, userInfoResponse.message,
                                                    "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type), false);
                                        }
                                }
                            }
                            break;
                        // Network errors log out of the account service and google and post
                        // AccountResponses.networkErrorResponse() to the bind stream, which
                        // headless mode maps from -3000 to -103001.
                        case ERROR:
                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString
                                    (R.string.gsdk_account_network_error);
                            logoutUser(userInfoData);
                            AccountEventReporter.logAccountBindingBindResultByType(false, type, -3000, userInfoResponseResource.message, 0); // 提示绑定失败
                            ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getBindUserInfo().setValue(AccountResponses.networkErrorResponse());

                            if (userInfoData != null){
                                    if(userInfoData.userType == 1){
                                        LoginMonitor.reportAuthBindBsdkFailure(-3000,
                                                userInfoResponseResource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type),true);
                                    } else {
                                        LoginMonitor.reportAuthBindBsdkFailure(-3000,
                                                userInfoResponseResource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(type), false);
                                    }
                            }
                            logoutGoogleAuth();
                            break;
                        default:

                            break;
                    }
                }
            }

        });
    }


    // 主动退出弹出用户取消事件
    public void handleBackPressed(){

        // Every back press closes the activity. The cancel event -102801 with status type 3 is
        // posted only when the host shows a fragment and its child back stack is empty.
        NavHostFragment navHostFragment = ((NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.account_nav_host_fragment));
        List<Fragment> fragmentList = navHostFragment.getChildFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            if(navHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0){
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.gsdkError = new GSDKError(-102801, ""); // 界面关闭提示一下
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, 3);
                EventBus.getDefault().post(loginStatusEvent);
            }
        }

        finish();
    }

    private void bindByMobile(final UserInfoData userInfoData, final int type, final HashMap<String, Object> params, final long startTime){
        // Reads mobile and code from the intent extras. Success continues in handleBindResponse
        // like the other paths; failure posts its own event with type 3 or 7 and finishes,
        // bypassing the bind stream and its code mapping.
        String mobile = getIntent().getStringExtra("mobile");
        String code = getIntent().getStringExtra("code");

        PhoneLoginManager.INSTANCE.phoneCodeLogin(this,mobile,code, new PhoneLoginManager.UserInfoCallback(){

            @Override
            public void onSuccess(UserInfoResponse data) {
                handleMobileBindSuccess(data);
            }

            @Override
            public void onFailed(UserInfoResponse data) {
                handleMobileBindFailure(data);
            }

            public void  handleMobileBindSuccess(UserInfoResponse userInfoResponse){
                handleBindResponse(userInfoResponse, userInfoData, type, params, startTime);
            }

            public void handleMobileBindFailure(UserInfoResponse userInfoResponse){
                AccountEventReporter.logAccountBindingBindResultByType(false,type, userInfoResponse.errorCode, userInfoResponse.errorMsg, 0); // 提示绑定失败
                TTUserInfoResult userInfoResult = new TTUserInfoResult();
                userInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message, userInfoResponse.errorCode, userInfoResponse.errorMsg);
                userInfoResult.data = new TTUserInfo();
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(userInfoResult, getLoginStatusType());
                EventBus.getDefault().post(loginStatusEvent);
                finish();
            }

        });
    }

    private void handleUnbindResult(final UserInfoData userInfoData, final int unbindType){
        // startTime is taken when the observer is attached, before the SMS or email check, so the
        // reported durations include that step. The observer stays attached for the activity's
        // life and reacts to each result on the unbind result stream.
        final long startTime = System.currentTimeMillis();
        accountViewModel.getUnbindResult().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                handleUnbindResource(userInfoResponseResource);
            }

            public void handleUnbindResource(Resource<UserInfoResponse> userInfoResponseResource){

                if (userInfoResponseResource != null) {
                    switch (userInfoResponseResource.status) {
                        case SUCCESS:
                            UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                            if (userInfoResponse == null) {
                                return;
                            }
                            if (userInfoResponse.isSuccess()) {
                                long endTime = System.currentTimeMillis();
                                // For visitor accounts the visitor client UUID bookkeeping in
                                // MultiVisitorManager is updated before the record is saved or
                                // switched.
                                if (MultiVisitorManager.isVisitor(userInfoResponse.data)) {
                                    MultiVisitorManager.setLastLoginVisitorClientUUIDForUser(userInfoResponse.data);
                                    MultiVisitorManager.clearLastLoginVisitorClientUUIDIfBound(userInfoResponse.data);
                                }
                                // Must run before canUnbindAccount, which compares connection
                                // userIds with ttUserId.
                                restoreTtUserId(userInfoResponse.data);
                                // true leads to a logout and switch through switchToAccount, which
                                // saves or deletes the record later; false saves the response now
                                // with isScLogin 0 and makes it current.
                                if (canUnbindAccount(unbindType,userInfoResponse.data)) {
                                    switchToAccount(userInfoResponse.data);
                                } else {
                                    if (userInfoResponse.data != null) {
                                        userInfoResponse.data.isScLogin = 0;
                                    }
                                    new AccountRepository2().saveUserInfo(userInfoResponse.data);
                                    currentUserInfo = userInfoResponse.data;
                                }
                                AccountEventReporter.logAccountBindingUnbindResult(true, unbindType, 0,"", 0); // 解绑成功

                                // Both outcomes replace code with the mapped value and copy it
                                // into errorCode and errorMsg before the unbind observer reads
                                // them, so that observer's success test runs on the mapped code.
                                userInfoResponse.code = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                                userInfoResponse.errorCode = userInfoResponse.code;
                                userInfoResponse.errorMsg = userInfoResponse.message;

                                ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);

                                if (userInfoData != null) {
                                    LoginMonitor.reportUnbindBsdkSuccess(userInfoData.userId, PlatformUtils.getPlatformName(unbindType), endTime - startTime);
                                }
                            } else {
                                // The failure is logged with the server code before it is mapped;
                                // the monitor then receives the mapped code.
                                AccountEventReporter.logAccountBindingUnbindResult(false, unbindType, userInfoResponse.code, userInfoResponse.message, 0); // 解绑失败
                                userInfoResponse.code = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                                userInfoResponse.errorCode = userInfoResponse.code;
                                userInfoResponse.errorMsg = userInfoResponse.message;
                                ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);
                                if (userInfoData != null && userInfoResponse != null){
                                    LoginMonitor.reportUnbindBsdkFailure(userInfoResponse.code, userInfoResponse.message,
                                            "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(unbindType));
                                }
                            }
                            break;
                        // Network errors are reported as -103001 with raw code -3000 and the
                        // network-error string in both message fields.
                        case ERROR:
                            AccountEventReporter.logAccountBindingUnbindResult(false, unbindType, -3000, userInfoResponseResource.message, 0); // 解绑失败
                            UserInfoResponse userInfoResponse2= new UserInfoResponse();
                            userInfoResponse2.code = -103001;
                            userInfoResponse2.message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            userInfoResponse2.errorCode = -3000;
                            userInfoResponse2.errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse2);
                            if (userInfoData != null){
                                LoginMonitor.reportUnbindBsdkFailure(-3000,
                                        userInfoResponseResource.message, "bsdk_fail", userInfoData.userId, PlatformUtils.getPlatformName(unbindType));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * expandValue must be JSON with non-empty mobile and code; then the SMS code is checked, and a
     * successful check adds its ticket to params and sends the unbind request. Any other case,
     * including malformed JSON, ends in -105063 with the param-null string.
     */
    private void unbindByPassport(final UserInfoData userInfoData,final HashMap<String, Object> params, final int unbindType, String expandValue) {
        // 这里需要校验下短信验证码，然后通过借口
        String phoneNumber = "";
        String code = "";

        if (!TextUtils.isEmpty(expandValue)) {
            try {
                JSONObject jsonObject = new JSONObject(expandValue);
                phoneNumber = jsonObject.optString("mobile", "");
                code = jsonObject.optString("code", "");
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(code)) {
                    com.bytedance.sdk.account.impl.d.instance().checkCode(phoneNumber, code, 26, new o() {
                        @Override
                        public void onSuccess(b apiCallResponse) {
                            handlePassportSuccess((com.bytedance.sdk.account.api.response.l)apiCallResponse);
                        }

                        @Override
                        public void onError(b apiCallResponse, int errorCode) {
                            handlePassportError((com.bytedance.sdk.account.api.response.l)apiCallResponse, errorCode);
                        }

                        public void handlePassportSuccess(com.bytedance.sdk.account.api.response.l pResponse){
                            if (pResponse==null || !pResponse.success) {
                                // A null response is reported as error -100999; a response with
                                // success false reuses its own error value.
                                handlePassportError(pResponse, pResponse != null ? pResponse.error : -100999);
                                return;
                            }
                            params.put("ticket", pResponse.ticket);
                            accountViewModel.setUnbindRequest(params);
                        }

                        public void handlePassportError(com.bytedance.sdk.account.api.response.l apiCallResponse, int errorCode){
                            String message = ""; // 展示一下错误信息
                            if (apiCallResponse != null) {
                                message = apiCallResponse.errorMsg;
                            }
                            // Retryable errors with no message get the network-error string; code
                            // is converted with convertLoginErrorCodeSecond while the raw value
                            // stays in errorCode.
                            if (ErrorCodeManager.isRetryableLoginError(errorCode) && TextUtils.isEmpty(message)) {
                                message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                            }
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.data = userInfoData;
                            userInfoResponse.code = ErrorCodeManager.convertLoginErrorCodeSecond(errorCode);
                            userInfoResponse.message = message;
                            userInfoResponse.errorCode = errorCode;
                            userInfoResponse.errorMsg = apiCallResponse != null ? apiCallResponse.mDetailErrorMsg:message;
                            postPassportFailure(userInfoResponse, unbindType, "passport_fail");
                        }


                    });
                    // Returning here keeps the parameter-missing report below for input that never
                    // reached the check.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_param_null);
        // 传入的参数为空
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        userInfoResponse.data = userInfoData;
        userInfoResponse.code = -105063;
        userInfoResponse.message = message;
        postPassportFailure(userInfoResponse, unbindType, "passport_fail");
    }

    /**
     * A null response is logged with -100999 and an empty message, skips the monitor, and is
     * posted as null, which the unbind observer ignores.
     */
    private void postPassportFailure(UserInfoResponse userInfoResponse, int type, String errorType) {
        String errorMsg = userInfoResponse != null ? userInfoResponse.message : "";
        int errorCode = userInfoResponse != null ? userInfoResponse.code : -100999;
        AccountEventReporter.logAccountBindingUnbindResult(false, type, errorCode, errorMsg, 0);
        if (userInfoResponse != null && userInfoResponse.data != null) {
            LoginMonitor.reportUnbindBsdkFailure(errorCode, errorMsg, errorType, userInfoResponse.data.userId, PlatformUtils.getPlatformName(type));
        }
        ViewModelProviders.of(this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);
    }

    /**
     * expandValue must be JSON with non-empty email and code; malformed JSON is treated like
     * missing fields. A passed check logs the untie, adds the ticket and sends the unbind request;
     * a failed one copies the GSDKError fields into a response on the unbind stream.
     */
    private void unbindByEmail(final UserInfoData userInfoData,final HashMap<String, Object> params, final int unbindType, String expandValue){
        String email = "";
        String code = "";
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        try {
            if (!TextUtils.isEmpty(expandValue)) {
                JSONObject jsonObject = new JSONObject(expandValue);
                email = jsonObject.optString("email", "");
                code = jsonObject.optString("code", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)) {
            AccountEventReporter.logBsdkPassportRegisterCall(3,false);
            EmailLoginManager.INSTANCE.checkEmailCode(email, code, 21, new ICallback() {
                @Override
                public void onSuccess(Object data) {
                    handleEmailCodeSuccess((EmailCheckCodeResult) data);
                }

                @Override
                public void onFailed(Object data) {
                    handleEmailCodeFailure((EmailCheckCodeResult) data);
                }

                public void handleEmailCodeSuccess(EmailCheckCodeResult response) {
                    AccountEventReporter.logBsdkPassportRegisterSuccess(3);
                    params.put("ticket", response.getTicket());
                    AccountEventReporter.logAccountUntie(userInfoData, 0, PlatformUtils.getPlatformName(unbindType));
                    accountViewModel.setUnbindRequest(params);
                }

                public void handleEmailCodeFailure(EmailCheckCodeResult response) {
                    UserInfoResponse userInfoResponse = new UserInfoResponse();
                    userInfoResponse.data = userInfoData;
                    // code and message come from the GSDKError, while the extra code and message
                    // become errorCode and errorMsg for the unbind observer's event.
                    userInfoResponse.code = response.getGsdkError().getCode();
                    userInfoResponse.message = response.getGsdkError().getMessage();
                    userInfoResponse.errorCode = response.getGsdkError().getExtraErrorCode();
                    userInfoResponse.errorMsg = response.getGsdkError().getExtraErrorMessage();
                    AccountEventReporter.logBsdkPassportRegisterFail(userInfoResponse.errorCode,
                            userInfoResponse.errorMsg, 3);
                    ViewModelProviders.of(AccountManagementActivity.this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);
                }
            });

        } else {
            String message ="";
            // A missing email wins here: with both empty the caller sees the empty-email text,
            // unlike bindAccount, where the verification-code text wins.
            if(TextUtils.isEmpty(email)) {
                message = context.getResources().getString(R.string.gsdk_account_empty_of_email);
            } else {
                message = context.getResources().getString(R.string.gsdk_account_empty_of_verification_code);
            }
            // 传入的参数为空
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.data = userInfoData;
            userInfoResponse.code = -105063;
            userInfoResponse.message = message;
            ViewModelProviders.of(this).get(AccountBindViewModel.class).getUnbindUserInfo().setValue(userInfoResponse);
            // The empty-parameter call is logged after the response is posted, with the same flag
            // value 3 that the passing branch uses.
            AccountEventReporter.logBsdkPassportRegisterCall(3, true);
        }
    }
}
