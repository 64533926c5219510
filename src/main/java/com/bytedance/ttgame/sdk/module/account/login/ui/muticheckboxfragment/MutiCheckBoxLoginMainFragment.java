/*
 * Runs the main login screen. It builds an ordered list of platform tiles from cloud and auth
 * config, then starts either visitor (fast game) login or a platform login. Each outcome it
 * handles ends as a UserInfoResponse posted to the activity-scoped LoginViewModel2's login result.
 * A fast game click needs the stored protocol and age-gate flags, and otherwise opens the
 * compliance page; the activity's check result later replays the pending action. Visitor login
 * logs out, then reads visitor status: a bound visitor becomes a -1007 response, resolved by
 * switching to a matching cached account or by platform authorization, while an unbound visitor is
 * asked through a dialog first.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.DpUtils;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsBindAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;
import com.bytedance.ttgame.sdk.module.utils.ToastUtils;

import gsdk.impl.account.toutiao.LoginPlatform;
import gsdk.impl.account.toutiao.LogoutManager;
import gsdk.impl.account.toutiao.MultiVisitorManager;
import gsdk.impl.account.toutiao.AuthCallback;
import gsdk.impl.account.toutiao.AccountRepository2;
import gsdk.impl.account.toutiao.LoginMethodAdapter;
import gsdk.impl.account.toutiao.AccountResponses;
import gsdk.impl.account.toutiao.SwitchAccountHelper;
import gsdk.impl.account.toutiao.LoginViewModel2;
import gsdk.impl.account.toutiao.LoginViewModelFactory2;
import gsdk.impl.account.toutiao.PreferenceUtils;
import gsdk.impl.account.toutiao.AccountRepositoryImpl;
import gsdk.impl.account.toutiao.AccountRepositoryViewModel;
import gsdk.impl.account.toutiao.AccountRepositoryViewModelFactory;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.ImageLoader;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginServiceHolder;
import gsdk.impl.account.toutiao.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main login page with a fast game (visitor) button and a horizontal row of up to four platform
 * tiles. Every outcome is posted to the activity-scoped LoginViewModel2's getLoginResult.
 */
public class MutiCheckBoxLoginMainFragment extends Fragment implements View.OnClickListener {
    private Boolean loginReady = false;

    public static String NEED_SHOW_BACK_KEY = "is_need_shou_back";
    /**
     * Static, so it is shared by every instance of this fragment. onCreate sets it only from a
     * non-empty "source" argument, and onViewCreated clears it right after reporting it, so a
     * later instance opened without a source reports "" instead of the earlier value.
     */
    public static String loginSource = "";
    private static final String TAG = "LoginMainFragment";

    private ViewModelProvider.Factory loginViewModelFactory;
    private AccountRepository2 userInfoCache;
    /**
     * Scoped to this fragment, unlike the LoginViewModel2 fetched with getActivity(), which
     * carries the check result and the final login result shared with the host activity.
     */
    private LoginViewModel2 loginViewModel;
    private ViewModelProvider.Factory switchAccountViewModelFactory;
    /**
     * Also fragment-scoped. It supplies the cached account history that fills cachedUsers and the
     * verify results handled by onAuthResult, and it is passed on to LoginManager when a switch
     * completes.
     */
    private AccountRepositoryViewModel switchAccountViewModel;


    /**
     * Typed as Object, so handleBoundAccount checks each entry with instanceof before comparing
     * user ids.
     */
    private List<Object> cachedUsers = new ArrayList<>(); // 缓存的用户信息
    private boolean pendingSwitch; // 同意协议后是否继续快速游戏
    private boolean needShowBack; // 是否需要显示返回按钮
    /**
     * Written in handleBoundAccount and read later by onAuthResult to pass the bound account's
     * user type along with an authorization result.
     */
    private UserInfoData currentUserInfo; // 游客绑定的用户信息
    /**
     * Written just before SwitchAccountHelper.switchAccount is called, so onSwitchAccountResult
     * can hand LoginManager the cached user being switched to.
     */
    private UserInfoData selectedUserInfo; // 匹配到的缓存用户信息
    private long visitorLoginStartTime; // 游客登录请求开始时间

    private int firstCode = 1;
    private int secondCode = 2;
    private int thirdCode = 3;
    private int fourthCode = 4;


    private ImageView backButton;
    private ImageView logoImage;
    private ImageView closeButton;
    private RecyclerView loginList;
    private Button fastGameButton; // 快速游戏
    /**
     * The same list instance is given to loginAdapter, so the adapter's selected position indexes
     * directly into it when observeAutoLogin replays a tile login.
     */
    private List<LoginPlatform> loginTypes;
    private LoginMethodAdapter loginAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, needShowBack stays false and loginSource keeps whatever value the
        // static field already holds.
        if (getArguments() != null) {
            needShowBack = getArguments().getBoolean(NEED_SHOW_BACK_KEY, false);
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                loginSource = getArguments().getString("source");
            }
        }
        // 对需要展示的登录列表进行排序
        sortLoginTypes();
        // Must run after sortLoginTypes, because getLoginTypes reads
        // AccountConstants.AuthConfig.sort, which sortLoginTypes has just reordered in place.
        loginTypes = getLoginTypes(); // 获得平台登录列表
        boolean canShowVisitor = ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor();
        // The adapter gets the same visitor flag that updateVisitorLayout later uses to hide the
        // fast game button.
        loginAdapter = new LoginMethodAdapter(loginTypes,canShowVisitor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_main_muti_check_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation(
                "home");

        // fastGameButton and loginList must be found before updateVisitorLayout runs, since that
        // method changes both views.
        fastGameButton = view.findViewById(R.id.btn_fast_game);

        backButton=view.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        if (needShowBack) {
            backButton.setVisibility(View.VISIBLE);
            //rtl适配
            if (RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage())) {
                // The RTL back icon is loaded only when both the app context and its resources are
                // available; otherwise the layout's default icon stays.
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() != null) {
                    backButton.setImageDrawable(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
                }
            }
        } else {
            backButton.setVisibility(View.GONE);
        }

        logoImage=view.findViewById(R.id.img_logo);
        // The cloud value "logo_url" is cast to String, and R.drawable.logo is passed as the
        // fallback image for the loader.
        ImageLoader.loadImage(getActivity(), logoImage, (String) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("logo_url"),
                R.drawable.logo);

        closeButton=view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the close button's space in the layout when the panel
        // cannot be closed.
        closeButton.setVisibility(LoginPanelManager.isCanBeClosed() ? View.VISIBLE : View.INVISIBLE);

        fastGameButton.setOnClickListener(this::onFastGameClick);
        loginList = view.findViewById(R.id.rv_login);
        loginList.setHasFixedSize(true); // 设置固定大小
        loginList.setAdapter(loginAdapter);
        loginList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The same service check as in onCreate, so the tile list and the fast game button agree
        // on whether visitor login is offered.
        updateVisitorLayout(ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor());

        // 观察协议同意结果
        observeAutoLogin();

        // 1. 初始化账户仓库
        userInfoCache = new AccountRepository2();

        // 2. 创建ViewModel工厂并获取实例
        loginViewModelFactory = new LoginViewModelFactory2(userInfoCache);
        // Observers are tied to getViewLifecycleOwner, so they are removed when the view is
        // destroyed and attached again when the view is recreated.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel2.class);
        // 4. 观察登录结果
        loginViewModel.getAccountResult().observe(getViewLifecycleOwner(), this::handleLoginResult);
        // 6. 初始化仓库依赖
        switchAccountViewModelFactory = new AccountRepositoryViewModelFactory(new AccountRepositoryImpl());
        switchAccountViewModel = ViewModelProviders.of(this, switchAccountViewModelFactory)
                .get(AccountRepositoryViewModel.class);
        // 7. 观察缓存用户数据
        switchAccountViewModel.getHistorySource().observe(getViewLifecycleOwner(), this::updateCachedUsers);
        // 8. 加载缓存用户
        switchAccountViewModel.clearHistory();
        switchAccountViewModel.getVerifySource().observe(getViewLifecycleOwner(), this::onAuthResult);

        // loginSource is read here, after onCreate may have set it, and is cleared on the next
        // line so it is reported only once.
        AccountEventReporter.logLoginShowFastLogin(0, "home", loginSource);
        // 上报后清空来源
        loginSource = "";
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handleLoginResult(Resource<UserInfoResponse> resource) {
        // startTime is taken when the visitor login request was started, so the duration passed to
        // monitorLoginSuccess covers the request.
        long startTime = visitorLoginStartTime;
        // The fragment may be detached by the time the result arrives, so nothing is reported or
        // posted in that case.
        if (getContext() == null || getActivity() == null || resource == null) {
            return;
        }
        UserInfoResponse userInfoResponse;
        // Only SUCCESS and ERROR are handled; any other status leaves the screen unchanged.
        switch (resource.status) {
            case SUCCESS:
                userInfoResponse = resource.data;
                // A SUCCESS status can still carry a failed business response, so isSuccess() on
                // the body decides which branch runs.
                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                    long currentMillisTime = System.currentTimeMillis();
                    if (getActivity() == null) {
                        return;
                    }
                    // 游客模式登陆成功日志
                    AccountEventReporter.logLoginRes(null, null, PlatformUtils.getPlatformName(1), "normal");
                    // Posting to the activity-scoped view model hands the logged-in user to the
                    // host activity; the saving and monitoring below still run in this fragment
                    // afterwards.
                    ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(resource.data);
                    // 保存用户信息
                    UserInfoData userInfoData = userInfoResponse.data;
                    if (userInfoData != null) {
                        // multiBindStatus is copied into the global auth config only when user
                        // data exists, while saveUserInfo and the visitor UUID call still receive
                        // the possibly null data.
                        AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                    }
                    userInfoCache.saveUserInfo(userInfoData);
                    MultiVisitorManager.setLastLoginVisitorClientUUIDForUser(userInfoData);
                    SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // A missing user is reported with id -1L. The duration is the time now minus
                    // the start time recorded when the guest dialog's enter action queried the
                    // user.
                    LoginMonitor.reportVisitorLoginSuccess(userInfoData != null? userInfoData.userId : -1L,(currentMillisTime - startTime));
                } else {
                    // With no response body, only the failure events are logged, using code -1;
                    // is_auto_login and handleLoginResponse are not touched in this case.
                    if (resource.data == null) {
                        AccountEventReporter.logLoginRes(String.valueOf(-1), resource.message, PlatformUtils.getPlatformName(1), "normal");
                        AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -1, resource.message, null,resource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    } else {
                        AccountEventReporter.logLoginRes(String.valueOf(resource.data.code), resource.data.message, PlatformUtils.getPlatformName(1), "normal");
                        AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", resource.data.code, resource.data.message, null,resource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        // Routes the server code onward, so a -1007 (visitor already bound) result
                        // continues to the account switch or authorization path instead of being
                        // shown as a plain failure.
                        handleLoginResponse(resource.data);
                    }
                }
                break;
            case ERROR:
                // 如果失败，关闭Loading
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // A transport error shows the network error and always reports code -3000. When a
                // body exists, its own code is kept in the error detail; for example, a body code
                // of 500 is logged as -3000 with 500 in the detail.
                AccountResponses.showNetworkError(getActivity());
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                if (resource.data != null) {
                    AccountEventReporter.logLoginRes(String.valueOf(-3000), resource.data.message, PlatformUtils.getPlatformName(1), "normal");
                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -3000, resource.data.message, AccountEventReporter.buildErrorDetailWithCode(resource.data.code, resource.data.message),resource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    LoginMonitor.reportVisitorLoginFailure(-3000, resource.data.message,"login_error");
                } else {
                    AccountEventReporter.logLoginRes(String.valueOf(-3000), resource.message, PlatformUtils.getPlatformName(1), "normal");
                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -3000, resource.message,
                            AccountEventReporter.buildErrorDetailWithCode(-3000, resource.message),resource.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    LoginMonitor.reportVisitorLoginFailure(-3000, resource.message,"login_error");
                }
                break;
        }

    }

    /**
     * Listens on the activity-scoped check result, which changes after the compliance page
     * returns, and replays whichever login was waiting.
     */
    private void observeAutoLogin() { // 观察协议同意结果
        if (getActivity() == null) {
            return;
        }
        ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getCheckResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A true value resumes either the pending fast game click or the selected platform
                // tile; fast game takes priority when both are set.
                if (aBoolean) { // 协议已同意
                    if (pendingSwitch) { // 继续快速游戏
                        // getView() is the fragment's root view, which onFastGameClick later
                        // passes to navigation if the flags are still not accepted.
                        onFastGameClick(getView());
                    }else if(loginAdapter != null && loginAdapter.isSelected()){
                        // A selected position of -1 means no tile is selected, so nothing is
                        // replayed even if the adapter reports a selection.
                        if(loginAdapter.getSelectedPosition() != -1){
                            // The true argument tells the tile that the protocol has now been
                            // agreed, and the adapter's item count is passed along with the view.
                            loginTypes.get(loginAdapter.getSelectedPosition()).loginOrShowProtocol(getView(),loginAdapter.getItemCount(),true);
                        }
                    }
                }
                // Cleared for both true and false values, so a declined agreement drops the
                // pending fast game and the tile selection.
                pendingSwitch = false; // 重置状态
                loginAdapter.setSelected(false);
                loginAdapter.setSelectedPosition(-1);
            }
        });
    }

    private void observeVisitorStatus(View view) {
        // If the view model returns null, no status is observed and handleVisitorStatus is never
        // called for this click.
        LiveData<Resource<VisitorStatusResponse>> resourceLiveData = loginViewModel.getVisitorStatus();
        if (resourceLiveData != null) {
            // Observed with the fragment itself as owner, not the view lifecycle owner, so
            // delivery follows the fragment's lifecycle.
            resourceLiveData.observe(this, new Observer<Resource<VisitorStatusResponse>>() {
                @Override
                public void onChanged(Resource<VisitorStatusResponse> visitorStatusResponseResource) {
                    handleVisitorStatus(visitorStatusResponseResource);
                }
            });
        }
    }

    private void onFastGameClick(View view) {
        // 检查协议和年龄门是否已同意
        boolean isProtocolAccepted = Boolean.parseBoolean(PreferenceUtils.getValue("Login", "key_cb_agree_protocol", "false"));
        boolean isAgeGateAccepted = Boolean.parseBoolean(PreferenceUtils.getValue("Login", "key_cb_agree_age_gate", "false"));
        // 协议和年龄门都已同意时直接登录，否则跳转到合规页面
        if (isProtocolAccepted && isAgeGateAccepted) {
            // 显示加载进度
            if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                ((IProgressDialog) getActivity()).showLoading();
            }
            // 游客登录上报
            AccountEventReporter.logLoginWayClickByType(1, false);

            // The current session is logged out first; the visitor status request is observed only
            // after the logout succeeds. On failure, only the loading dialog is dismissed.
            LogoutManager.logout2(new LogoutManager.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    observeVisitorStatus(view);
                }

                @Override
                public void onLogoutFailure() {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                }
            });
        } else {
            // Marks the fast game as waiting, so observeAutoLogin calls this method again once the
            // compliance page posts a true check result.
            pendingSwitch = true;
            // 进入到合规页面
            navigateToCompliance(view);
        }

    }

    private List<LoginPlatform> getLoginTypes() {
        List<LoginPlatform> showLoginPlatformList;
        // Caps the visible tiles: a sort list of up to four names is filtered as is, while a
        // longer list keeps only its first three names plus a More tile. For example, six
        // configured names give three filtered tiles followed by More.
        if (AccountConstants.AuthConfig.sort != null && AccountConstants.AuthConfig.sort.size() > 0) {
            List<String> allowSortList = AccountConstants.AuthConfig.sort;
            if (allowSortList.size() <= 4) {
                showLoginPlatformList = PlatformUtils.filterAvailableLogins(allowSortList);
            } else {
                // subList(0, 3) returns a view over the first three entries of the shared sort
                // list.
                List<String> shortAllowSortList = allowSortList.subList(0, 3);
                showLoginPlatformList = PlatformUtils.filterAvailableLogins(shortAllowSortList);
                showLoginPlatformList.add(LoginPlatform.More);
            }
        } else {
            // Reached when sort is null or empty; that value is handed to filterAvailableLogins as
            // it is.
            showLoginPlatformList = PlatformUtils.filterAvailableLogins(AccountConstants.AuthConfig.sort);
        }
        return showLoginPlatformList;
    }

    /**
     * from_login carries the time the compliance page was requested, and source marks the home
     * screen as the origin.
     */
    private void navigateToCompliance(View view) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", "home");
            bundle.putLong("from_login", System.currentTimeMillis());
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_login_main_to_compliance_muti_check_box, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a failed visitor response. Code -1007 goes to handleBoundAccount, which reports its
     * own reason; every other code is reported here as login_error and then posted to the
     * activity-scoped login result.
     */
    private void handleLoginResponse(UserInfoResponse userInfoResponse) {
        if (userInfoResponse == null) return;

        // 非游客已绑定的情况上报监控
        if (userInfoResponse.code != -1007) {
            if (userInfoResponse != null) {
                LoginMonitor.reportVisitorLoginFailure(userInfoResponse.code, userInfoResponse.message,
                        "login_error");
            }
        }

        switch (userInfoResponse.code) {
            case -1007: // 游客已绑定账号
                handleBoundAccount(userInfoResponse);
                break;
        }

        if (userInfoResponse.code != -1007) {
            // 把登录结果交给界面处理
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Posting is skipped when the activity is gone or finishing, so no result is
                // delivered in that case.
                ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(userInfoResponse);
            }
        }
    }

    /**
     * Resolves a visitor that is already bound to an account. The first cached user with the same
     * userId is switched to by its ttUserId; with no match or no cache, the bound platform's
     * authorization login starts. For example, a bound userId of 42 with a cached entry for 42
     * takes the switch path.
     */
    private void handleBoundAccount(UserInfoResponse userInfoResponse) {
        UserInfoData userInfoData = userInfoResponse.data;
        // Without user data, neither a switch nor an authorization starts and nothing is posted.
        if (userInfoData == null) return;

        currentUserInfo = userInfoData;

        // 检查当前用户ID是否匹配缓存用户
        if (cachedUsers != null && cachedUsers.size() > 0) {
            for (Object item : cachedUsers) {
                // Users are matched only by numeric userId; entries that are not UserInfoData are
                // skipped.
                if (item instanceof UserInfoData && userInfoData.userId == ((UserInfoData) item).userId) {
                    // 更新选中用户信息
                    selectedUserInfo = (UserInfoData) item;

                    // 记录登录方式并调用切换账号
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(
                            PlatformUtils.getPlatformName(((UserInfoData) item).userType));
                    AccountEventReporter.logLoginWithDefaults(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            0, "", false,
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());

                    // 调用切换账号
                    SwitchAccountHelper.switchAccount(((UserInfoData) item).ttUserId,
                            new SwitchAccountHelper.SwitchAccountCallback() {
                                @Override
                                public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                    onSwitchAccountResult(resource);
                                }
                            });

                    // The monitor records this -1007 outcome with the switch_login reason,
                    // separate from the login_error reports made in handleLoginResponse.
                    if (userInfoResponse != null) {
                        LoginMonitor.reportVisitorLoginFailure(userInfoResponse.code, userInfoResponse.message,
                                "switch_login");
                    }
                    // Returns after the first match, so later cached entries with the same id are
                    // ignored and the authorization fallback below is not reached.
                    return;
                }
            }

            // 没有匹配到用户，调用授权登录
            startAuthLogin(userInfoData);
            if (userInfoResponse != null) {
                LoginMonitor.reportVisitorLoginFailure(userInfoResponse.code, userInfoResponse.message,
                        "auth_login");
            }
        } else {
            // 没有缓存用户，调用授权登录
            startAuthLogin(userInfoData);
            if (userInfoResponse != null) {
                LoginMonitor.reportVisitorLoginFailure(userInfoResponse.code, userInfoResponse.message,
                        "auth_login");
            }
        }
    }

    /**
     * A null resource, or one with a missing or empty list, leaves the earlier cache untouched
     * rather than clearing it.
     */
    private void updateCachedUsers(Resource<List<UserInfoData>> resource) {
        if (resource == null) return;
        if (resource.data != null && !resource.data.isEmpty()) {
            // The contents are replaced rather than the reference, because cachedUsers is the same
            // list instance passed to LoginManager in onAuthResult.
            cachedUsers.clear();
            cachedUsers.addAll(resource.data);
        }
    }

    private void onSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        LoginManager.getInstance().handleSwitchAccountResult(getActivity(), resource,
                switchAccountViewModel, selectedUserInfo);
    }

    /**
     * currentUserInfo is set by handleBoundAccount; in a new instance that has not matched yet the
     * user type 0 is passed.
     */
    private void onAuthResult(Resource<UserInfoResponse> resource) {
        // cachedUsers is passed as the live list, so LoginManager sees the latest history
        // delivered by updateCachedUsers.
        LoginManager.getInstance().handleBindResult(this, resource, cachedUsers,
                currentUserInfo != null ? currentUserInfo.userType : 0, "normal");
    }

    /**
     * Starts the authorization login for the platform the visitor is bound to. Two user types are
     * answered at once with a synthetic error response, and every other type goes to
     * LoginServiceHolder, whose callback posts the result to the activity-scoped view model.
     */
    private void startAuthLogin(UserInfoData userInfoData) {
        // 检查TikTok安装状态
        if (userInfoData.userType == 15 &&
                !LoginServiceHolder.getInstance().isPlatformAvailable(getActivity(),
                        PlatformUtils.toPlatform(userInfoData.userType))) {
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = -105021;
            userInfoResponse.message = this.getResources().getString(R.string.gsdk_account_tiktok_not_installed);
            ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(userInfoResponse);
            return;
        }

        // 该登录方式暂未实现
        if (userInfoData.userType == 17) {
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = -105999;
            userInfoResponse.message = "The function has not been implemented yet, please wait a moment...";
            ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(userInfoResponse);
            return;
        }

        AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(userInfoData.userType), 0, "", false,
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
        // The context is cast to Activity here, and both callbacks below cast it to LoginActivity,
        // so the host must be a LoginActivity.
        LoginServiceHolder.getInstance().login(
                (Activity) getContext(),
                PlatformUtils.toPlatform(userInfoData.userType),
                new AuthCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        // getContext() is null once the fragment is detached, and the late
                        // callback is then dropped.
                        if (getContext() == null) return;

                        ViewModelProviders.of((LoginActivity) getContext())
                                .get(LoginViewModel2.class).getLoginResult().setValue(userInfoResponse);
                        SpUtil.setSharedPreferences("is_auto_login", true,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                    @Override
                    public void onError(int code, String message, String extra) {
                        if (getContext() == null) return;

                        // The error is wrapped in a bare UserInfoResponse with only code and
                        // message, matching the form of the other failures this screen posts;
                        // extra is not used.
                        UserInfoResponse userInfoResponse = new UserInfoResponse();
                        userInfoResponse.code = code;
                        userInfoResponse.message = message;
                        ViewModelProviders.of((LoginActivity) getContext()).get(LoginViewModel2.class)
                                .getLoginResult().setValue(userInfoResponse);
                        SpUtil.setSharedPreferences("is_auto_login", false,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                },"normal",false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            try {
                // Navigation errors are printed and swallowed, and the back event below is logged
                // even if navigateUp did not run.
                NavController navController = Navigation.findNavController(v);
                navController.navigateUp();
            }catch (Exception e){
                e.printStackTrace();
            }
            AccountEventReporter.logLoginShowClose("back","home");
        } else if (id == R.id.img_close) { // -102801 点击关闭按钮
            if (getActivity() != null && !getActivity().isFinishing()) { // Activity存在，并且Activity状态正常
                // The close button reports code -102801 through the same login result channel used
                // for logins, so the host treats closing like a failed login. The quit event is
                // logged even when the activity is finishing and nothing is posted.
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = -102801;
                ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(userInfoResponse);
            }
            AccountEventReporter.logLoginShowClose("quit", "home");
        }
    }

    private String getStringById(int id) {
        StringBuffer stringBuffer = new StringBuffer();
        return stringBuffer.append(getString(id)).toString();
    }

    /**
     * Only the hidden-visitor case changes the layout: the fast game button is removed and the
     * platform row gets 30dp of top padding instead. When visitor login is allowed, the layout is
     * left as inflated.
     */
    private void updateVisitorLayout(boolean isVisitor) {
        if (!isVisitor) {
            loginList.setPadding(0, DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 30.0F), 0, 0);
            fastGameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the visitor status requested after a fast game logout. Code 0 with bound data is
     * rerouted as a -1007 login failure, code 0 with unbound data opens the guest confirmation
     * dialog, and a non-zero code or transport error ends the attempt with a message.
     */
    private void handleVisitorStatus(Resource<VisitorStatusResponse> visitorStatusResponse) {
        if (visitorStatusResponse == null) return;
        VisitorStatusResponse response;
        switch (visitorStatusResponse.status) {
            case SUCCESS:
                response = visitorStatusResponse.data;
                // A SUCCESS status can still hold a non-zero server code, which falls into the
                // failure branch below.
                if (response != null && response.code == 0) { // 请求游客账号
                    VisitorStatusInfo visitorStatusInfo = response.data;
                    if (visitorStatusInfo != null) {
                        if (visitorStatusInfo.bindStatus) { // 游客已经与账号绑定，直接登录，调原来的自有登录
                            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.code = -1007;
                            userInfoResponse.message = response.message;
                            UserInfoData userInfoData = new UserInfoData();
                            // Builds the same -1007 shape a failed login response would have, so
                            // handleLoginResponse and handleBoundAccount serve both paths. For
                            // example, bindUserId "123" with bindType 2 becomes userId 123 and
                            // userType 2, which are then matched against the cached users.
                            userInfoData.userId = Long.parseLong(visitorStatusInfo.bindUserId);
                            userInfoData.userType = visitorStatusInfo.bindType;
                            userInfoResponse.data = userInfoData;
                            this.handleLoginResponse(userInfoResponse);
                        } else { // 游客未绑定账号，弹框，确认登录进去
                            // Loading is dismissed before the dialog appears, and onEnterClicked
                            // shows it again if the user continues as a guest.
                            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof IProgressDialog) {
                                ((IProgressDialog) getActivity()).dismissLoadingDialog();
                            }
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(1));
                            AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0, "", false, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                            TipsBindAccountDialog.show(getActivity(), new TipsBindAccountDialog.TipsActionListener() {
                                @Override
                                public void onBindClicked() { // 如果点击绑定账号
                                    String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_visitor_login_cancel);
                                    AccountEventReporter.logGuestContinue(0, 0L);
                                    // Declining guest mode is logged as failure code -100021 with
                                    // the localized cancel message, and -2 in the error detail.
                                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), String.valueOf(-100021), -100021,
                                            message, AccountEventReporter.buildErrorDetailWithCode(-2, message), null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onEnterClicked() { // 同意游客模式
                                    AccountEventReporter.logGuestContinue(1, 0L);
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(1));
                                    if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof IProgressDialog) {
                                        ((IProgressDialog) getActivity()).showLoading();
                                    }
                                    //游客模式直接登录
                                    if (loginViewModel != null) {
                                        // Records the start time just before the query, so
                                        // handleLoginResult can report how long the visitor login
                                        // request took.
                                        visitorLoginStartTime = System.currentTimeMillis();
                                        loginViewModel.queryCurrentUser(false);
                                    }
                                }
                            }).showLifecycleDialog();
                        }
                    }
                } else { // 请求失败
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // The server message is shown only when it is non-empty; the failure is
                    // reported with the server's own code and an empty reason.
                    if (response != null && !TextUtils.isEmpty(response.message)) {
                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), response.message);
                    }
                    if (response != null) {
                        LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "");
                    }
                }
                break;
            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // An invalid certificate date gets its own localized toast, and any other
                // transport error shows the generic network error.
                if (visitorStatusResponse != null && CertDateInvalidUtlis.isCertDateInvalid(visitorStatusResponse.message)) {
                    ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    AccountResponses.showNetworkError(getActivity());
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                // Reported as -3000 with login_error, matching the transport error handling in
                // handleLoginResult.
                LoginMonitor.reportVisitorLoginFailure(-3000, visitorStatusResponse.message, "login_error");
                break;
        }
    }

    /**
     * Reorders AccountConstants.AuthConfig.sort in place so the platforms listed in the cloud
     * "login_list" come first, in cloud order, and the rest keep their relative order. For
     * example, sort [a, b, c, d] with cloud names [c, a] first becomes [c, a, b, d] after c moves
     * to index 0, and stays that way when a moves to index 1.
     */
    @SuppressWarnings("unchecked")
    private void sortLoginTypes() {
        // The cloud value is cast to a list of integer platform types; each is turned into a
        // platform name and kept only if sort already contains that name.
        List<Integer> originLoginTypes = (List<Integer>) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("login_list");
        List<String> originLoginTypeList = new ArrayList<>();
        List<String> allowSortList = AccountConstants.AuthConfig.sort;

        if (originLoginTypes != null && allowSortList != null && allowSortList.size() > 0) {
            for (int originType : originLoginTypes) {
                if (allowSortList.contains(PlatformUtils.getPlatformName(originType))) {
                    originLoginTypeList.add(PlatformUtils.getPlatformName(originType));
                }
            }
        }

        if (allowSortList != null && !allowSortList.isEmpty()) {
            for (int i = 0; i < originLoginTypeList.size(); i++) {
                String item = originLoginTypeList.get(i);
                if (allowSortList.contains(item)) {
                    // Removes the name from its current position and inserts it at index i.
                    // Because i follows the cloud order, each moved name lands right after the
                    // ones moved before it.
                    allowSortList.add(i, allowSortList.remove(allowSortList.indexOf(item)));
                }
            }
            // allowSortList is the same list object as sort, so it has already been changed in
            // place; the assignment stores that same reference back.
            AccountConstants.AuthConfig.sort = allowSortList;
        }
    }
}
