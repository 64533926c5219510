/*
 * Runs the main login panel: a protocol-agreement checkbox with clickable links, a row of
 * third-party login options, and a quick visitor-login button. Visitor login first logs out and
 * then watches the visitor status. An unbound visitor sees a confirm dialog before the current
 * user is queried. A visitor already bound to an account is turned into a -1007 response, which
 * either switches to a matching history account or starts third-party authorization. Login
 * outcomes are posted to the activity-scoped LoginViewModel2 login result; static fields hold the
 * link labels and the event source, so all instances share them.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.DpUtils;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsBindAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.core.internal.Constants;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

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
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginServiceHolder;
import gsdk.impl.account.toutiao.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Acts as the click listener only for the back and close images; the quick visitor button is wired
 * separately to onLoginClick through a method reference.
 */
public class LoginMainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginMainFragment";
    /**
     * Bundle key for the boolean argument that decides whether the back arrow is shown; onCreate
     * treats a missing argument as false.
     */
    public static String isNeedShowBack = "is_need_shou_back";
    private OnBackPressedCallback backPressedCallback;
    /**
     * Static, so every instance shares these texts and each onCreate overwrites them; the link
     * spans and onLoginClick read them later to locate and title the protocol links.
     */
    private static String userAgreementText;
    private static String privacyPolicyText;
    private static String fullContentText;

    private TextView contentProtocolView;
    private CheckBox agreeCheckBox;
    private ImageView backImageView;
    private Button fastGameButton;
    private ImageView logoImageView;
    private RecyclerView loginRecyclerView;

    private LoginMethodAdapter loginAdapter;

    private ImageView closeImageView;


    private List<LoginPlatform> loginItems;
    private LoginViewModel2 loginViewModel;

    private AccountRepositoryViewModel accountViewModel;

    private ViewModelProvider.Factory loginViewModelFactory;
    private ViewModelProvider.Factory accountViewModelFactory;

    private AccountRepository2 accountModel;

    /**
     * Filled only by updateAccountList from the history source; handleAccountMatch searches it by
     * userId and skips any element that is not a UserInfoData.
     */
    private List<Object> accountList = new ArrayList<>();

    /**
     * agreedMode and unagreedMode are the value sent under Constants.SEND_EVENT_AGREEMENT, chosen
     * from the checkbox state. userProtocolCode and privacyPolicyCode only select the source label
     * in openProtocolPage; any other code, such as the 0 passed from onLoginClick, selects the
     * combined label.
     */
    private int agreedMode = 1;
    private int unagreedMode = 2;
    private int userProtocolCode = 3;
    private int privacyPolicyCode = 4;

    /**
     * Set from the "source" argument or by openProtocolPage, reported once by onViewCreated and
     * then cleared. A value set before navigating to the protocol page is therefore reported when
     * this fragment's view is created again.
     */
    public static String sourceFrom = "";
    private boolean needShowBack;

    /**
     * Set by handleAccountMatch to the bound account taken from a -1007 response;
     * handleLoginResult reads its userType.
     */
    private UserInfoData currentUserInfo;

    /**
     * The history entry whose userId matched the bound account; it is handed to LoginManager when
     * the switch-account result arrives.
     */
    private UserInfoData switchUserInfo;

    /**
     * Stamped when the visitor dialog's enter button starts the user query; handleLoginStatus
     * subtracts it from the finish time. It stays 0 until that button has been pressed.
     */
    private long visitorLoginStartTime;

    /**
     * True after a login tap that opened the protocol page because agreement was missing;
     * observeAgreeState consumes it to resume the login once agreement arrives.
     */
    private boolean pendingAgreeLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false, so the back arrow stays hidden unless the caller asks for it.
            needShowBack = getArguments().getBoolean(isNeedShowBack, false);
            // Only a non-empty source replaces sourceFrom, so a value left by openProtocolPage
            // survives when the arguments carry none.
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                sourceFrom = getArguments().getString("source");
            }
        }
        userAgreementText = getStringRes(R.string.gsdk_account_user_agree);
        privacyPolicyText = getStringRes(R.string.gsdk_account_privacy_policy);

        // The age-limited wording is used only when the age-gate service exists and asks for it; a
        // missing service falls back to the text without an age.
        if (ModuleManager.INSTANCE.getService(IAgeGateService.class) != null ?
                ModuleManager.INSTANCE.getService(IAgeGateService.class).getShouldShowAgeConfirmInfo()
                : false) {
            int age = ModuleManager.INSTANCE.getService(IAgeGateService.class).getAgeLimitWithDefaultStrategy();
            fullContentText = getContext().getResources().getString(R.string.gsdk_account_full_content, String.valueOf(age));
        } else {
            fullContentText = getContext().getResources().getString(R.string.gsdk_account_full_content_without_age);
        }
        // Appends a zero-width space to the text; it takes one index, which the wrapping loop in
        // setupProtocolText also walks over.
        fullContentText = fullContentText + '\u200B';
        //按照服务端给的顺序调整三方登录展示顺序
		sortLoginWays();
        loginItems = getLoginItems();

        // The same flag is read again in onViewCreated to hide the quick visitor button when
        // visitor login is not allowed.
        boolean showVisitor = ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor();

        loginAdapter = new LoginMethodAdapter(loginItems, showVisitor);
        // Enabled from the start. Because it is registered with this fragment as lifecycle owner,
        // it only receives back presses while the fragment is at least started.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AccountLogger.INSTANCE.debug(TAG, "handleOnBackPressed");
                // Outside a live LoginActivity, this press is consumed with no action, and the
                // callback disables itself so later presses reach other handlers.
                if(getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof LoginActivity)) {
                    backPressedCallback.setEnabled(false);
                    return;
                }
                // LoginActivity gets the first chance to consume the press; when it returns true,
                // no close event is logged and no navigation happens.
                if (((LoginActivity) getActivity()).interceptBackPress()) {
                    return;
                }

                AccountEventReporter.logLoginShowClose("android_system_back", "home");
                try {
                    // Walks up the host's navigation graph; a failure is logged rather than
                    // thrown, so the back press never crashes the panel.
                    Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment)).navigateUp();
                } catch (Exception exception) {
                    Timber.tag(TAG).e(exception);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the activation source as this home panel before any login path starts.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("home");
        contentProtocolView = view.findViewById(R.id.tv_content_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // Persists each change as the string "true" or "false", which isAgreedProtocol reads back.
        // Programmatic setChecked calls in onResume and observeAgreeState also land here.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.putValue("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
            }
        });
        fastGameButton = view.findViewById(R.id.btn_fast_game);
        backImageView = view.findViewById(R.id.img_back);
        backImageView.setOnClickListener(this);

        if (needShowBack) {
            backImageView.setVisibility(View.VISIBLE);
            // In a right-to-left language the mirrored arrow is used, but only when the
            // application context and its resources are available; otherwise the layout's default
            // icon stays.
            if (RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage())
                    && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null
                    && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() != null) {
                backImageView.setImageDrawable(
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
            }
        } else {
            backImageView.setVisibility(View.GONE);
        }

        logoImageView = view.findViewById(R.id.img_logo);
        // The logo URL comes from the cloud config key "logo_url"; R.drawable.logo is passed to
        // the loader along with it.
        ImageLoader.loadImage(getActivity(), logoImageView, (String) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("logo_url"), R.drawable.logo);
        closeImageView = view.findViewById(R.id.img_close);
        closeImageView.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the close button keeps its space in the layout even when
        // the panel cannot be closed.
        closeImageView.setVisibility(LoginPanelManager.isCanBeClosed() ? View.VISIBLE : View.INVISIBLE);
        fastGameButton.setOnClickListener(this::onLoginClick);
        // 扩展点击区域
        setupCheckBoxTouchArea(agreeCheckBox);

        loginRecyclerView = view.findViewById(R.id.rv_login);
        // The adapter's items are fixed when it is built in onCreate, and they are laid out
        // horizontally below.
        loginRecyclerView.setHasFixedSize(true);
        loginRecyclerView.setAdapter(loginAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        loginRecyclerView.setLayoutManager(layoutManager);
        // Only a false flag changes the layout; with visitor login allowed, the inflated defaults
        // stay.
        updateVisitorLayout(ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor());
        setupProtocolText();
        // Needs agreeCheckBox and loginAdapter already assigned, because the agreement observer
        // touches both.
        observeAgreeState();
        accountModel = new AccountRepository2();
        loginViewModelFactory = new LoginViewModelFactory2(accountModel);
        // This view model is scoped to the fragment and carries the visitor-status and
        // current-user queries. The login result shared with the host comes instead from the
        // activity-scoped instance fetched elsewhere.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel2.class);
        // Observed with the view lifecycle, so the observer is dropped when the view is destroyed
        // and registered again when it is recreated.
        loginViewModel.getAccountResult().observe(getViewLifecycleOwner(), this::handleLoginStatus);

        accountViewModelFactory = new AccountRepositoryViewModelFactory(new AccountRepositoryImpl());
        accountViewModel = ViewModelProviders.of(this, accountViewModelFactory).get(AccountRepositoryViewModel.class);
        // Registered before clearHistory and before the verify source, so any history emission
        // that follows reaches updateAccountList.
        accountViewModel.getHistorySource().observe(getViewLifecycleOwner(), this::updateAccountList);
        accountViewModel.clearHistory();
        accountViewModel.getVerifySource().observe(getViewLifecycleOwner(), this::handleLoginResult);
        // 登录首页展示埋点
        AccountEventReporter.logLoginShowFastLogin(0, "home", sourceFrom);
        // Cleared right after reporting, so a later view creation reports an empty source unless
        // something sets it again.
        sourceFrom = "";
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
    }

	@Override
    public void onResume() {
        super.onResume();
        // Restores the checkbox from the stored preference each time the panel resumes, for
        // example after returning from the protocol page.
        agreeCheckBox.setChecked(isAgreedProtocol());
    }

    /**
     * Handles the current-user query started from the visitor dialog. A successful response is
     * published to the activity; a failed one is reported and routed to handleLoginResponse; a
     * network error shows a toast and is logged as -3000.
     */
    private void handleLoginStatus(Resource<UserInfoResponse> response) {
        // Copied before any early return. The reported duration is finish time minus this value,
        // for example 1500 ms when the query was started at T and succeeded at T+1500.
        long log_id_time_start = visitorLoginStartTime;
        if (getContext() == null || getActivity() == null || response == null) {
            return;
        }
        switch (response.status) {
            case SUCCESS:
                UserInfoResponse resource = response.data;
                if (resource != null && resource.isSuccess()) {
                    long log_id_time_end = System.currentTimeMillis();

                    if (getActivity() == null) {
                        return;
                    }
                    // 登录结果埋点
                    AccountEventReporter.logLoginRes(null, null, PlatformUtils.getPlatformName(1), "normal");
                    // This local shadows the fragment-scoped field: it is the activity-scoped
                    // instance, whose login result the host observes.
                    LoginViewModel2 loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel2.class);
                    loginViewModel.getLoginResult().setValue(response.data);
                    UserInfoData userInfoData = resource.data;
                    if (userInfoData != null) {
                        // Copies the bind status into the shared AuthConfig before the user is
                        // saved.
                        AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                    }
                    accountModel.saveUserInfo(userInfoData);
                    MultiVisitorManager.setLastLoginVisitorClientUUIDForUser(userInfoData);
                    SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // A null user is reported with userId -1.
                    LoginMonitor.reportVisitorLoginSuccess(userInfoData != null ? userInfoData.userId : -1L, log_id_time_end - log_id_time_start);
                } else {
                    if (response.data != null) {
                        AccountEventReporter.logLoginRes(String.valueOf(response.data.code), response.data.message, PlatformUtils.getPlatformName(1), "normal");
                        // Failures that carry a body are logged with the server code and message,
                        // auto-login is turned off, and the body then goes through the -1007
                        // matching logic.
                        AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", response.data.code, response.data.message, null, response.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        handleLoginResponse(response.data);
                    } else {
                        // Without a body, the failure is logged with code -1 and the resource's
                        // own message, and nothing is posted to the login result.
                        AccountEventReporter.logLoginRes(String.valueOf(-1), response.message, PlatformUtils.getPlatformName(1), "normal");
                        AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -1, response.message, null, response.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    }
                }
                break;
            // Network-level errors always dismiss the loading dialog, show a network error and log
            // -3000, using the body's message when a body exists.
            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                AccountResponses.showNetworkError(getActivity());
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                if (response.data != null) {
                    AccountEventReporter.logLoginRes(String.valueOf(-3000), response.data.message, PlatformUtils.getPlatformName(1), "normal");
                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -3000, response.data.message, AccountEventReporter.buildErrorDetailWithCode(response.data.code, response.data.message), response.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    LoginMonitor.reportVisitorLoginFailure(-3000, response.data.message, "login_error");
                } else {
                    AccountEventReporter.logLoginRes(String.valueOf(-3000), response.message, PlatformUtils.getPlatformName(1), "normal");
                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), "", -3000, response.message, AccountEventReporter.buildErrorDetailWithCode(-3000, response.message), response.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                    LoginMonitor.reportVisitorLoginFailure(-3000, response.message, "login_error");

                }
                break;
            default:
                break;
        }

    }

    /**
     * Listens to the activity-scoped agreement result, which the protocol page can update. A true
     * value either resumes a pending visitor login or continues the platform that was tapped
     * before agreement.
     */
    private void observeAgreeState() {
        if (getActivity() == null) {
            return;
        }
        LoginViewModel2 activityViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel2.class);
        activityViewModel.getCheckResult().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                onAgreeChanged((Boolean) o);
            }

            public void onAgreeChanged(Boolean isChecked) {
                agreeCheckBox.setChecked(isChecked);
                // The pending visitor login takes priority over a selected platform. Selection
                // position -1 means no platform is waiting.
                if (isChecked) {
                    // 因为调起密码登录/忘记密码引发的协议勾选需要自动发起登录
                    if (pendingAgreeLogin) {
                        onLoginClick(getView());
                    } else if (loginAdapter != null && loginAdapter.isSelected() && loginAdapter.getSelectedPosition() != -1) {
                        loginItems.get(loginAdapter.getSelectedPosition()).loginOrShowProtocol(getView(), loginAdapter.getItemCount(), false);
                    }
                }
                // Both the pending flag and the adapter selection are cleared on every emission,
                // true or false, so a declined agreement drops the waiting action.
                pendingAgreeLogin = false;
                loginAdapter.setSelected(false);
                loginAdapter.setSelectedPosition(-1);
            }
        });
    }

    /**
     * Reads the persisted checkbox state, with "null" marking a value that was never written.
     */
    private boolean isAgreedProtocol(){
        String value = PreferenceUtils.getValue("Login", "key_cb_agree_protocol", "null");
        if ("null".equals(value) && ModuleManager.INSTANCE.getService(IAgeGateService.class) != null) {
            return ModuleManager.INSTANCE.getService(IAgeGateService.class).getCheckboxDefaultStatus();
        }
        // Example: a stored "true" gives true; a missing value with no age-gate service gives
        // Boolean.valueOf("null"), which is false.
        return Boolean.valueOf(value);
    }

    /**
     * Observed with the fragment itself as owner, not the view. Each call adds one more observer
     * to the same LiveData.
     */
    private void observeVisitorStatus(View view) {
        LiveData<Resource<VisitorStatusResponse>> visitorStatus = loginViewModel.getVisitorStatus();
        if (visitorStatus != null) {
            visitorStatus.observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onVisitorStatusChanged((Resource<VisitorStatusResponse>) o);
                }

                public void onVisitorStatusChanged(Resource<VisitorStatusResponse> userInfoDataResource) {
                    handleVisitorStatus(userInfoDataResource);
                }
            });
        }
    }

	/**
	 * With agreement given, it shows loading and logs out first; visitor status is observed only
	 * after a successful logout. A failed logout just dismisses the loading dialog.
	 */
	private void onLoginClick(View v) {
        if (agreeCheckBox.isChecked()) {
            if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                ((IProgressDialog) getActivity()).showLoading();
            }
            AccountEventReporter.logLoginWayClickByType(1, false);
            LogoutManager.logout2(new LogoutManager.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    observeVisitorStatus(v);
                }

                @Override
                public void onLogoutFailure() {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                }
            });
        } else {
            // Without agreement, the tap is remembered and both protocols are opened together in
            // unagreed mode, so agreeing on that page resumes this login through
            // observeAgreeState.
            pendingAgreeLogin = true;
            ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
            ProtocolInfo userProtocol = new ProtocolInfo();
            // Double quotes are stripped from the labels before they are used as page titles.
            userProtocol.protocolTitle = userAgreementText.replace("\"", "");
            userProtocol.protocolUrl = service.userProtocolUrl();
            ProtocolInfo privatePolicy = new ProtocolInfo();
            privatePolicy.protocolTitle = privacyPolicyText.replace("\"", "");
            privatePolicy.protocolUrl = service.privatePolicyUrl();
            ArrayList<ProtocolInfo> protocols = new ArrayList<>();
            protocols.add(userProtocol);
            protocols.add(privatePolicy);

            openProtocolPage(v, protocols, unagreedMode, 0);
        }
    }

    /**
     * 扩展CheckBox的可点击区域
     *
     * @param checkBox 目标CheckBox视图
     **/
    private static void setupCheckBoxTouchArea(View checkBox) {
        // 必须延迟执行，等待父视图完成布局
        if (checkBox.getParent() instanceof View) {
            View parent = (View) checkBox.getParent();
            parent.post(() -> expandTouchArea(checkBox, parent));
        }
    }

    /**
     * 扩展触摸区域的核心实现
     *
     * @param target    目标视图
     * @param container 直接父容器
     */
    private static void expandTouchArea(View target, View container) {
        // 获取原始点击区域
        Rect hitRect = new Rect();
        // Example: a hit rect of (10, 20, 60, 70) becomes (-90, -80, 160, 170). The values are raw
        // pixels, not dp, and the parent keeps only this one touch delegate.
        target.getHitRect(hitRect);
        // 向各方向扩展100像素
        hitRect.top -= 100;
        hitRect.bottom += 100;
        hitRect.left -= 100;
        hitRect.right += 100;
        // 创建触摸事件代理
        container.setTouchDelegate(new TouchDelegate(hitRect, target));
    }

    /**
     * Example: six available platforms keep the first three plus a More entry. A list of exactly
     * four, or fewer, is returned unchanged, and null passes straight through.
     */
    private List<LoginPlatform> getLoginItems(){
        List<LoginPlatform> list = PlatformUtils.filterAvailableLogins(AccountConstants.AuthConfig.sort);
        if(list != null && list.size() > 4){
            // Adding More goes through the subList view, so it lands in the backing list at index
            // 3 right after the three kept items.
            list = list.subList(0, 3);
            list.add(LoginPlatform.More);
        }
        return list;
    }

    /**
     * Shows the plain text first, then, once the view has a width, rebuilds it with explicit line
     * breaks and makes the two protocol labels clickable.
     */
    private void setupProtocolText() {
        contentProtocolView.setText(fullContentText);
        contentProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        contentProtocolView.setHighlightColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(android.R.color.transparent));
        contentProtocolView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //以防重复回调
                contentProtocolView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String wholeTextOfContentText = fullContentText;
                StringBuilder copyText = new StringBuilder();
                Paint paint = contentProtocolView.getPaint();
                // 控件宽度
                float viewWidth = contentProtocolView.getWidth()
                        - contentProtocolView.getPaddingLeft()
                        - contentProtocolView.getPaddingRight();
                // Spans use the first occurrence of each label; both labels must occur in
                // fullContentText for the begin and end indices to be valid. The "…Index" copies
                // are shifted as the wrapped copy gains or loses characters.
                final int userAgreementBegin = fullContentText.indexOf(userAgreementText);
                final int userAgreementEnd = fullContentText.indexOf(userAgreementText) + userAgreementText.length();
                final int privacyPolicyBegin = fullContentText.indexOf(privacyPolicyText);
                final int privacyPolicyEnd = fullContentText.indexOf(privacyPolicyText) + privacyPolicyText.length();
                int userAgreementTextBeginIndex = userAgreementBegin;
                int userAgreementTextEndIndex = userAgreementEnd;
                int privacyPolicyTextBeginIndex = privacyPolicyBegin;
                int privacyPolicyTextEndIndex = privacyPolicyEnd;

                // 数据已经折行为copyText
                if (contentProtocolView.getLineCount() > 1) {
                    // Walks the text, tracking where the current line starts, and measures each
                    // growing line with the view's paint, inserting its own breaks so the span
                    // indices can be kept in step.
                    int start = 0;
                    for (int i = 0; i < wholeTextOfContentText.length(); i++) {
                        char ch = wholeTextOfContentText.charAt(i);
                        // 行首的空格不加入copyText，之后的索引前移
                        if (start == i && ch == ' ') {
                            // Spaces at the start of a line are dropped. Every index past position
                            // i moves back by one: for example, dropping a space at 10 moves a
                            // label that began at 25 to 24.
                            start++;
                            if (i < userAgreementBegin) userAgreementTextBeginIndex--;
                            if (i < userAgreementEnd) userAgreementTextEndIndex--;
                            if (i < privacyPolicyBegin) privacyPolicyTextBeginIndex--;
                            if (i < privacyPolicyEnd) privacyPolicyTextEndIndex--;
                            continue;
                        }
                        // 当前行宽度未超出
                        // A character wider than the whole line is kept on a line of its own.
                        if (start == i || paint.measureText(wholeTextOfContentText.substring(start, i + 1)) <= viewWidth) {
                            copyText.append(ch);
                            continue;
                        }
                        // 超出宽度：插入换行，之后的索引后移，并从当前字符重新开始新的一行
                        copyText.append("\n");
                        // A newline inserted before character i pushes every index at or after i
                        // forward by one; i - 1 < begin is the same test as begin >= i.
                        if (i - 1 < userAgreementBegin)
                            userAgreementTextBeginIndex++;
                        if (i - 1 < userAgreementEnd) userAgreementTextEndIndex++;
                        if (i - 1 < privacyPolicyBegin)
                            privacyPolicyTextBeginIndex++;
                        if (i - 1 < privacyPolicyEnd) privacyPolicyTextEndIndex++;
                        // Starting the new line at i and stepping i back makes the loop revisit
                        // the same character as the first on the line, where a space is dropped
                        // and anything else is appended.
                        start = i;
                        i--;
                    }
                } else {
                    // A single line needs no rewrapping, so the original indices are used
                    // unchanged.
                    copyText.append(fullContentText);
                }

                Spannable spannable = Spannable.Factory.getInstance().newSpannable(copyText);
                ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
                ProtocolInfo userProtocol = new ProtocolInfo();
                userProtocol.protocolTitle = userAgreementText.replace("\"", "");
                userProtocol.protocolUrl = service.userProtocolUrl();
                ArrayList<ProtocolInfo> userProtocols = new ArrayList<>();
                userProtocols.add(userProtocol);
                // Each link opens only its own protocol, with the mode taken from the checkbox at
                // click time, and uses its own code so openProtocolPage records the matching
                // source label.
                spannable.setSpan(new HyperlinkClickableSpan(view -> {
                    openProtocolPage(view, userProtocols, agreeCheckBox.isChecked() ? agreedMode : unagreedMode, userProtocolCode);
                }, getResources().getColor(R.color.gsdk_base_color_999999)), userAgreementTextBeginIndex, userAgreementTextEndIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                ProtocolInfo privatePolicy = new ProtocolInfo();
                privatePolicy.protocolTitle = privacyPolicyText.replace("\"", "");
                privatePolicy.protocolUrl = service.privatePolicyUrl();
                ArrayList<ProtocolInfo> privatePolicys = new ArrayList<>();
                privatePolicys.add(privatePolicy);
                spannable.setSpan(new HyperlinkClickableSpan(view -> {
                    openProtocolPage(view, privatePolicys, agreeCheckBox.isChecked() ? agreedMode : unagreedMode, privacyPolicyCode);
                }, getResources().getColor(R.color.gsdk_base_color_999999)), privacyPolicyTextBeginIndex, privacyPolicyTextEndIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                contentProtocolView.setText(spannable);
            }
        });

    }

    /**
     * Records the source label, then navigates to the protocol page only when the activity is
     * alive and the nav graph is currently at the main destination. This prevents double
     * navigation from repeated taps.
     */
    private void openProtocolPage(View view, ArrayList<ProtocolInfo> protocolInfos, int agreementAgreed, int protocolCode) {

        if (protocolCode == privacyPolicyCode) {
            sourceFrom = "privacy_policy";
        } else if (protocolCode == userProtocolCode) {
            sourceFrom = "user_protocol";
        } else {
            sourceFrom = "user_protocol_privacy_policy";
        }
        Bundle bundle = new Bundle();

        bundle.putSerializable("protocol_info", protocolInfos);
        bundle.putInt(Constants.SEND_EVENT_AGREEMENT, agreementAgreed);

        // sourceFrom is already updated at this point, even when navigation is then skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        NavController navController = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
        if (navController == null) {
            return;
        }
        NavDestination nowFragmentInNavController = navController.getCurrentDestination();
        // A null destination or any destination other than main ends the call without navigating.
        if (nowFragmentInNavController == null || nowFragmentInNavController.getId() != R.id.main) {
            return;
        }
        navController.navigate(R.id.action_login_main_to_protocol, bundle);
    }

    /**
     * Splits failure responses: -1007 goes to account matching and is not posted to the shared
     * login result, while every other code is reported and posted for the host to handle.
     */
    private void handleLoginResponse(UserInfoResponse resource){
        if(resource == null) {
            return;
        }
        if(resource.code != -1007){
            if(resource != null){
                LoginMonitor.reportVisitorLoginFailure(resource.code, resource.message, "login_error");
            }
        } else {
            handleAccountMatch(resource);
         }
        // The activity must still be alive; otherwise the failure is dropped after being reported.
        if(resource.code != -1007) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LoginViewModel2 loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel2.class);
            loginViewModel.getLoginResult().setValue(resource);
        }

    }

    /**
     * Stores the bound account, then looks for the same userId in the history list. A match
     * switches to that stored account; no match, or an empty list, starts third-party login for
     * the bound account's type.
     */
    private void handleAccountMatch(UserInfoResponse response) {
        UserInfoData resource = response.data;
        if (resource == null) {
            return;
        }
        currentUserInfo = resource;
        if (accountList != null && accountList.size() > 0) {
            for (Object account : accountList) {
                if (!(account instanceof UserInfoData)) {
                    continue;
                }
                UserInfoData userInfoData = (UserInfoData) account;
                // Example: bound userId 42 with a history entry of userId 42 switches using that
                // entry's ttUserId. Only the first match is used, because the loop returns right
                // after it.
                if (userInfoData.userId != resource.userId) {
                    continue;
                }

                switchUserInfo = userInfoData;
                //不匹配流程点击事件上报
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(switchUserInfo.userType));
                AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0, "", false, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                // The switch result arrives asynchronously and is handed to LoginManager together
                // with switchUserInfo.
                SwitchAccountHelper.switchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                    @Override
                    public void onResult(Resource<TTSwitchAccountResponse> response) {
                        handleSwitchAccountResult(response);
                    }
                });
                //账号匹配的处理，多出的account覆盖情况上报
                if(response != null){
                    // The switch path is reported as a failure tagged "switch_login", and the
                    // third-party path below as "auth_login", each with the -1007 response's code
                    // and message.
                    LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "switch_login");
                }
                return;
            }
            startThirdPartyLogin(resource);
            //账号匹配的处理，多出的account覆盖情况上报
            if(response != null){
                LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "auth_login");
            }
        } else {
            startThirdPartyLogin(resource);
            //账号匹配的处理，多出的account覆盖情况上报
           if(response != null){
               LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "auth_login");
           }
        }
    }

    /**
     * An empty or missing history list leaves the previous accounts in place; only a non-empty
     * list replaces them.
     */
    private void updateAccountList(Resource<List<UserInfoData>> resource) {
        if (resource == null) {
            return;
        }
        if (resource != null && resource.data != null && !resource.data.isEmpty()) {
            accountList.clear();
            accountList.addAll(resource.data);
        }
    }

    /**
     * Delegates entirely to LoginManager, which receives the activity, the account view model and
     * the matched history entry.
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> resource){
        LoginManager.getInstance().handleSwitchAccountResult(getActivity(), resource, accountViewModel, switchUserInfo);
   }

   /**
    * currentUserInfo is set by handleAccountMatch; in a new instance that has not matched yet the
    * user type 0 is passed.
    */
   private void handleLoginResult(Resource<UserInfoResponse> resource){
       LoginManager.getInstance().handleBindResult(this, resource, accountList, currentUserInfo != null ? currentUserInfo.userType : 0, "normal");
   }

    private void startThirdPartyLogin(UserInfoData userInfo) {
        // 检查插件是否支持TikTok登录
        if (userInfo.userType == 15) {
            // Platform type 15 needs a service registered under the "tiktok" qualifier. A missing
            // service or an unusable app ends the attempt by posting an error code and message to
            // the shared login result.
            IThirdAuthorizeService thirdAuthorizeService =
                    ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");

            if (thirdAuthorizeService == null) {
                UserInfoResponse errorResponse = new UserInfoResponse();
                errorResponse.code = -105022;
                errorResponse.message = getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of(getActivity())
                        .get(LoginViewModel2.class)
                        .getLoginResult()
                        .setValue(errorResponse);
                return;
            }

            // The second check runs only after the service has been found, so the two error codes
            // are never both posted.
            if (!thirdAuthorizeService.isAppInstalledAndSupportAuthorization(getActivity())) {
                UserInfoResponse errorResponse = new UserInfoResponse();
                errorResponse.code = -105021;
                errorResponse.message = getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of(getActivity())
                        .get(LoginViewModel2.class)
                        .getLoginResult()
                        .setValue(errorResponse);
                return;
            }
        }
        //该登录方式暂未实现
        if (userInfo.userType == 17){
            UserInfoResponse errorResponse = new UserInfoResponse();
            errorResponse.code = -105999;
            errorResponse.message = "The function has not been implemented yet, please wait a moment...";
            ViewModelProviders.of(getActivity())
                    .get(LoginViewModel2.class)
                    .getLoginResult()
                    .setValue(errorResponse);
            return;
        }
        //埋点上报
        AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(userInfo.userType), 0, "", false, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
        //Start authorization flow
        LoginServiceHolder.getInstance().login(
                (Activity) getContext(),
                PlatformUtils.toPlatform(userInfo.userType),
                new AuthCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse resource) {
                        // The callbacks may run after the fragment is detached; a null context
                        // drops the result. The context is otherwise treated as a LoginActivity.
                        if (getContext() == null) return;
                        ViewModelProviders
                                .of(((LoginActivity) getContext()))
                                .get(LoginViewModel2.class)
                                .getLoginResult()
                                .setValue(resource);
                        // Auto-login is enabled on success and disabled on error, after the
                        // response has been posted.
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                    @Override
                    public void onError(int code, String message, String logId) {
                        if (getContext() == null) return;
                        UserInfoResponse errorResponse = new UserInfoResponse();
                        errorResponse.code = code;
                        errorResponse.message = message;
                        ViewModelProviders
                                .of(((LoginActivity) getContext()))
                                .get(LoginViewModel2.class)
                                .getLoginResult()
                                .setValue(errorResponse);
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }

                }, "normal", false
        );
    }


	@Override
    public void onClick(View v) {
        // Back navigates up and logs "back"; close posts a response with code -102801 to the
        // shared login result and logs "quit", and it skips posting when the activity is
        // finishing.
        int id = v.getId();
        if (id == R.id.img_back) {
            try {
                Navigation.findNavController(v).navigateUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccountEventReporter.logLoginShowClose("back", "home");
        } else if (id == R.id.img_close) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = -102801;
                ViewModelProviders.of(getActivity()).get(LoginViewModel2.class).getLoginResult().setValue(response);
            }
            AccountEventReporter.logLoginShowClose("quit", "home");
        }
    }

	/**
	 * Returns the resource text as a new String with the same characters as getString.
	 */
	private String getStringRes(int id) {
        return new StringBuffer().append(getString(id)).toString();
    }

    /**
     * When visitor login is not allowed, the quick button is removed and the login row gets 30 dp
     * of top padding instead.
     */
    private void updateVisitorLayout(boolean canShowVisitor) {
        if (!canShowVisitor) {
            loginRecyclerView.setPadding(0, DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 30.0F), 0, 0);
            fastGameButton.setVisibility(View.GONE);
        }
    }

    // 处理“游客登录”埋点等逻辑
    private void handleVisitorStatus(Resource<VisitorStatusResponse> resource) {
        // LOADING is ignored. SUCCESS with a non-zero code ends the attempt, while code 0 branches
        // on whether the visitor is bound. ERROR shows a toast chosen by the message and logs
        // -3000.
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case LOADING:
                break;
            case SUCCESS:
                VisitorStatusResponse response = resource.data;
                // A null body or non-zero code dismisses loading and disables auto-login. The
                // message is shown and reported only when a body exists.
                if (response == null || response.code != 0) {
                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if (response != null && !TextUtils.isEmpty(response.message)) {
                        GAccountToast.newBuilder(getActivity(), response.message);
                    }
                    if (response != null) {
                        LoginMonitor.reportVisitorLoginFailure(response.code, response.message, "");
                    }
                } else {
                    VisitorStatusInfo info = response.data;
                    if (info != null) {
                        // A bound visitor is converted into a synthetic -1007 response carrying
                        // the bound user's id and type, so it takes the same matching path as a
                        // server -1007.
                        if (info.bindStatus) {
                            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            UserInfoResponse info2 = new UserInfoResponse();
                            info2.code = -1007;
                            info2.message = response.message;
                            UserInfoData rawData = new UserInfoData();
                            // bindUserId must be a decimal string; Long.parseLong throws on
                            // anything else, and nothing here catches it.
                            rawData.userId = Long.parseLong(info.bindUserId);
                            rawData.userType = info.bindType;
                            info2.data = rawData;
                            // 处理账号不匹配数据
                            handleLoginResponse(info2);
                        } else {
                            // An unbound visitor gets a confirm dialog. Loading is dismissed
                            // first, because the dialog needs no pending request.
                            if (getActivity() != null && !getActivity().isFinishing()
                                    && getActivity() instanceof IProgressDialog) {
                                ((IProgressDialog) getActivity()).dismissLoadingDialog();
                            }
                            // 游客未绑定时弹出提示框
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(1));
                            AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0, "", false, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                            TipsBindAccountDialog.show(getActivity(), new TipsBindAccountDialog.TipsActionListener() {
                                @Override
                                public void onBindClicked() {
                                    // This button ends the attempt: it logs a cancel with code
                                    // -100021 and dismisses loading without starting a query.
                                    String msg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_visitor_login_cancel);
                                    AccountEventReporter.logGuestContinue(0, 0L);
                                    AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(1), String.valueOf(-100021), -100021, msg, AccountEventReporter.buildErrorDetailWithCode(-2, msg), null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                                        ((IProgressDialog) getActivity()).dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onEnterClicked() {
                                    // 未绑定
                                    AccountEventReporter.logGuestContinue(1, 0L);
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(1));
                                    if (getActivity() != null && !getActivity().isFinishing()
                                            && getActivity() instanceof IProgressDialog) {
                                        ((IProgressDialog) getActivity()).showLoading();
                                    }
                                    // Stamps the start time right before the query, so
                                    // handleLoginStatus can report how long the visitor login
                                    // took.
                                    if (loginViewModel != null) {
                                        visitorLoginStartTime = System.currentTimeMillis();
                                        loginViewModel.queryCurrentUser(false);
                                    }
                                }
                            }).showLifecycleDialog();
                        }
                    }
                }

                break;
            case ERROR:
                if (getActivity() != null && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
                // An invalid-certificate message gets its own toast; any other error shows the
                // generic network error.
                if(resource != null && CertDateInvalidUtlis.isCertDateInvalid(resource.message)){
                    GAccountToast.newBuilder(getActivity(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(
                            R.string.gsdk_account_cert_date_invalid));
                } else {
                    AccountResponses.showNetworkError(getActivity());
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                LoginMonitor.reportVisitorLoginFailure(-3000, resource.message, "login_error");
                break;
        }
    }

    /**
     * 通过云控配置信息更新三方登录的视图顺序
     */
    private void sortLoginWays() {
        // Reorders AuthConfig.sort in place so the platforms listed in the cloud config
        // "login_list" come first, in the cloud's order, followed by the rest in their server
        // order.
        ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
        List<Integer> loginList = (List<Integer>) service.fetchValue("login_list");

        List<String> cloudLoginList = new ArrayList<>();
        List<String> serverLoginWayNames = AccountConstants.AuthConfig.sort;
        // Cloud ids whose names are not in the server list are ignored, so the cloud config can
        // only reorder platforms, not add them.
        if (loginList != null && serverLoginWayNames != null && serverLoginWayNames.size() > 0) {
            for (Integer integer : loginList) {
                if (serverLoginWayNames.contains(PlatformUtils.getPlatformName(integer)))
                    cloudLoginList.add(PlatformUtils.getPlatformName(integer));
            }
        }

        if (serverLoginWayNames != null && !serverLoginWayNames.isEmpty()) {
            for (int i = 0; i < cloudLoginList.size(); i++) {
                String name = cloudLoginList.get(i);
                // Example: sort [A, B, C, D] with cloud order [C, A] becomes [C, A, B, D]: C moves
                // to index 0, then A moves to index 1.
                if (serverLoginWayNames.contains(name)) {
                    // 把其移动到 list 对应的位置上。
                    serverLoginWayNames.add(i, serverLoginWayNames.remove(serverLoginWayNames.indexOf(name)));
                }
            }

            // The list was already changed in place, since it is the same object as
            // AuthConfig.sort; the assignment keeps that same reference.
            AccountConstants.AuthConfig.sort = serverLoginWayNames;
        }
    }


}
