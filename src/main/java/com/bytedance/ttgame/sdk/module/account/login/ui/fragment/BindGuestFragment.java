/*
 * Asks a guest user whether to bind their guest account to a chosen login way, then records the
 * outcome. The arguments supply a user id, a bind way and a password flag. Confirm posts the bind
 * way to a fragment-scoped LoginViewModel, and cancel asks a fragment-scoped LoginViewModel2 for a
 * visitor check. Each click shows the host's loading dialog, and the matching observer dismisses
 * it. On success the observer publishes the response to the activity-scoped LoginViewModel2, sets
 * is_auto_login and saves the user info. On failure it clears is_auto_login and sends monitoring
 * and event reports.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import gsdk.impl.account.toutiao.AccountRepository;
import gsdk.impl.account.toutiao.AccountRepository2;
import gsdk.impl.account.toutiao.LoginViewModel;
import gsdk.impl.account.toutiao.LoginViewModelFactory;
import gsdk.impl.account.toutiao.LoginViewModel2;
import gsdk.impl.account.toutiao.LoginViewModelFactory2;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.LoginMonitor;

import timber.log.Timber;

public class BindGuestFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BindGuestFragment";

    /**
     * Tags telling the two buttons apart in event logs. The confirm observer also logs
     * cancelEventId through logTouristBindSuccess whenever the bind fails.
     */
    private int confirmEventId = 1;
    private int cancelEventId = 2;

    private Button cancelButton;
    private Button confirmButton;
    private ImageView loginTypeImage;

    /**
     * Read from the "tt_user_id" argument. Both observers write it into the returned UserInfoData,
     * replacing whatever the server sent.
     */
    private long ttUserId;
    /**
     * The value 2 selects the "password"/"verify_code" names and the phone-login failure reports.
     * Any other value is mapped through PlatformUtils.toPlatform.
     */
    private int bindWay;
    private boolean pwdLogin;
    private OnBackPressedCallback backPressedCallback;

    private AccountRepository accountRepository;
    private LoginViewModel loginViewModel;
    private ViewModelProvider.Factory loginViewModelFactory;
    /**
     * Scoped to this fragment, so it is a different instance from the activity-scoped
     * LoginViewModel2 that receives the final login result.
     */
    private LoginViewModel2 bindViewModel;
    private ViewModelProvider.Factory bindViewModelFactory;

    private AccountRepository2 userInfoStore;
    /**
     * Filled in onViewCreated and used as the platform label in every failure and success report.
     */
    private String platformName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0, 0 and false, so bindWay 0 is resolved through
        // toPlatform rather than the phone branch.
        if (getArguments() != null) {
            ttUserId = getArguments().getLong("tt_user_id");
            bindWay = getArguments().getInt("bind_way");
            pwdLogin = getArguments().getBoolean("is_pwd_login");
        }

        // The callback is enabled from the start. If the host is gone, finishing or not a
        // LoginActivity, it disables itself and returns without reporting anything.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AccountLogger.debug(TAG, "handleOnBackPressed");
                if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof LoginActivity)) {
                    backPressedCallback.setEnabled(false);
                    return;
                }
                // Navigates up only when interceptBackPress() is false. Navigation errors are logged, not thrown,
                // and the cancel event below is reported in either case.
                if (!((LoginActivity) getActivity()).interceptBackPress()) {
                    try {
                        Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment)).navigateUp();
                    } catch (Exception e) {
                        Timber.tag(TAG).e(e);
                    }
                }
                // The cancel is reported with the fixed code -100021, given both as a string and
                // as an int, under the current login way from the config service.
                final String thirdMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext()
                        .getString(R.string.gsdk_account_third_login_cancel);
                AccountEventReporter.logLoginFailIntCode(
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                        String.valueOf(-100021),
                        -100021,
                        thirdMsg,
                        AccountEventReporter.buildErrorDetailWithCode(-2, thirdMsg),
                        null,
                        "home");
            }
        };

        // Registering with this fragment as lifecycle owner means the callback only takes effect
        // while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bind_guest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        loginTypeImage = view.findViewById(R.id.img_login_type);
        // The icon comes from bindWay, so it shows the way the guest would bind to.
        loginTypeImage.setImageDrawable(PlatformUtils.getPlatformIcon(getActivity(), bindWay));

        accountRepository = new AccountRepository();
        // The factory comes from getInstance, but ViewModelProviders.of(this, …) still keys the
        // model to this fragment.
        loginViewModelFactory = LoginViewModelFactory.getInstance(accountRepository);
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory)
                .get(LoginViewModel.class);

        userInfoStore = new AccountRepository2();
        bindViewModelFactory = new LoginViewModelFactory2(userInfoStore);
        bindViewModel = ViewModelProviders.of(this, bindViewModelFactory).get(LoginViewModel2.class);

        // Both observers use the view lifecycle owner, so they can only be registered once the
        // view exists, and they stop when the view is destroyed. LiveData delivers nothing before
        // that owner starts, so platformName is set before any callback runs.
        observeBindResult();
        observeLoginResult();
        platformName = resolvePlatformName(bindWay);

        // Logged on every view creation, so the show event repeats when the view is recreated.
        AccountEventReporter.logGuestBindShow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LoginActivity) getActivity()).showLoading();
            }
            // The cancel path reports through observeBindResult. It passes 0 and null along with
            // the bind way.
            bindViewModel.requestVisitorCheck(getActivity(), 0, bindWay, null);
            AccountEventReporter.logTouristBindShow(cancelEventId);
        } else if (viewId == R.id.btn_confirm) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LoginActivity) getActivity()).showLoading();
            }
            // The confirm path reports through observeLoginResult.
            loginViewModel.postInput(bindWay);
            AccountEventReporter.logTouristBindShow(confirmEventId);
        }
    }

    /**
     * Handles the visitor-check result from the cancel button.
     */
    private void observeBindResult() {
        bindViewModel.getUserInfoResult().observe(getViewLifecycleOwner(), new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                onBindResult(resource);
            }

            public void onBindResult(Resource<UserInfoResponse> resource) {
                long loginRequestTime = System.currentTimeMillis();
                // A null resource only removes the loading dialog. No preference is changed and
                // nothing is reported.
                if (resource == null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).dismissLoadingDialog();
                    }
                    return;
                }
                // Statuses other than SUCCESS and ERROR fall to default and are ignored, so the
                // loading dialog stays on screen until a later value arrives.
                switch (resource.status) {
                    case SUCCESS:
                        long handleSuccess = System.currentTimeMillis();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).dismissLoadingDialog();
                        }

                        final UserInfoResponse response = resource.data;
                        // Success needs both a SUCCESS resource and a successful body. A SUCCESS
                        // resource whose body fails, or has no body, takes the failure branch.
                        if (response != null && response.isSuccess()) {
                            final UserInfoData userInfoData = response.data;
                            if (userInfoData != null) {
                                userInfoData.ttUserId = ttUserId;
                                // Copies the bind status into static AuthConfig, shared state that
                                // code reading it elsewhere will see. Only this cancel path does
                                // so.
                                AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                            }

                            response.data = userInfoData;
                            //提供数据给登录结果
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // The activity scope hands the response to whoever observes the
                                // host's LoginViewModel2, not to this fragment's bindViewModel.
                                ViewModelProviders.of(getActivity())
                                        .get(LoginViewModel2.class)
                                        .getLoginResult()
                                        .setValue(response);
                            }

                            // Turns on auto login in shared preferences only after a successful
                            // bind. Every failure path below sets it to false.
                            SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            //保存登录信息
                            if (response.data != null) {
                                AccountRepository2 repository = new AccountRepository2();
                                repository.saveUserInfo(response.data);
                            }
                        } else {
                            if (response != null) {
                                String errorTip = response.message;
                                if (!TextUtils.isEmpty(errorTip)) {
                                    GAccountToast.newBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), errorTip);
                                }
                            }
                            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                            // The failure report depends on bindWay and pwdLogin. Way 2 with
                            // pwdLogin goes to the phone-password report, way 2 without it to the
                            // phone-code report, and any other way to the auth report with -100018
                            // and platformName. A null response skips all three.
                            if (bindWay == 2 && response != null) {
                                if (pwdLogin) {
                                    LoginMonitor.reportPhonePasswordLoginFailure(response.code, response.code + "",
                                            response.message, "bsdk_bind_visitor_cancel_fail");
                                } else {
                                    LoginMonitor.reportPhoneCodeLoginFailure(response.code, response.code + "",
                                            response.message, "bsdk_bind_visitor_cancel_fail");
                                }
                            } else if (bindWay != 2 && response != null) {
                                LoginMonitor.reportAuthLoginBsdkFailure(-100018, response.code + "",
                                        response.message, platformName, "bsdk_bind_visitor_cancel_fail");
                            }
                            // The event log always runs. A null response is logged with code -1
                            // and the message "fail".
                            int code = response != null ? response.code : -1;
                            String msg = response != null ? response.message : "fail";
                            AccountEventReporter.logLoginFailIntCode(platformName, "", code,
                                    msg, null, resource.logId, "home");
                        }
                        break;
                    case ERROR:
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).dismissLoadingDialog();
                        }
                        final Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        // The text is read from the app context's resources, but the toast is
                        // built with the activity.
                        GAccountToast.newBuilder(getActivity(), context.getResources().getString(R.string.gsdk_account_network_error));
                        if (resource != null) {
                            // Network errors are reported with the fixed code -3000 and the
                            // resource's own message, since there is no response body.
                            LoginMonitor.reportAuthLoginBsdkFailure(-3000, "-3000",
                                    resource.message, platformName, "bsdk_bind_visitor_cancel_fail");
                            AccountEventReporter.logLoginFailIntCode(platformName, "", -3000,
                                    resource.message, null, resource.logId, "home");
                        }
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles the bind result from the confirm button. It follows the same success test as
     * observeBindResult, adds success reporting and does not copy the bind status.
     */
    private void observeLoginResult() {
        loginViewModel.getResult().observe(getViewLifecycleOwner(), new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                onLoginResult(resource);
            }

            public void onLoginResult(Resource<UserInfoResponse> resource) {
                long loginRequestTime = System.currentTimeMillis();
                if (resource == null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).dismissLoadingDialog();
                    }
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        long handleSuccess = System.currentTimeMillis();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).dismissLoadingDialog();
                        }

                        final UserInfoResponse response = resource.data;
                        if (response != null && response.isSuccess()) {
                            final UserInfoData userInfoData = response.data;
                            if (userInfoData != null) {
                                userInfoData.ttUserId = ttUserId;
                            }
                            response.data = userInfoData;
                            //提供数据给登录结果
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ViewModelProviders.of(getActivity())
                                        .get(LoginViewModel2.class)
                                        .getLoginResult()
                                        .setValue(response);
                            }

                            SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            //保存登录信息
                            if (response.data != null) {
                                AccountRepository2 repository = new AccountRepository2();
                                repository.saveUserInfo(response.data);
                            }
                            if (userInfoData != null) {
                                // The duration is the gap between two timestamps taken inside this
                                // callback, from its start to the SUCCESS branch. It is reported
                                // only when user data is present.
                                LoginMonitor.reportAuthVisitorBindSuccess(userInfoData.userId, platformName, handleSuccess - loginRequestTime);
                            }
                            AccountEventReporter.logTouristBindSuccess(confirmEventId);
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.message)) {
                                GAccountToast.newBuilder(getActivity(), response.message);
                            }
                            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            if (response != null) {
                                LoginMonitor.reportAuthVisitorBindFailure(response.code, response.code, response.message, platformName);
                            }
                            // On failure the same success event is logged with cancelEventId, so
                            // the id, not the method, carries the outcome.
                            AccountEventReporter.logTouristBindSuccess(cancelEventId);
                            // The code comes from the response, or -1 if there is none, while the
                            // message comes from the resource, unlike the toast above, which uses
                            // response.message.
                            AccountEventReporter.logLoginFailIntCode(platformName, "", response != null ? response.code : -1,
                                    resource.message, null, resource.logId, "home");
                        }
                        break;
                    case ERROR:
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((LoginActivity) getActivity()).dismissLoadingDialog();
                        }
                        final Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        GAccountToast.newBuilder(getActivity(), context.getResources().getString(R.string.gsdk_account_network_error));
                        if (resource != null) {
                            LoginMonitor.reportAuthVisitorBindFailure(-3000, -3000,
                                    resource.message, platformName);
                        }
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        // The ERROR path logs cancelEventId and the fixed code -3000, as the
                        // failure branch does.
                        AccountEventReporter.logTouristBindSuccess(cancelEventId);
                        AccountEventReporter.logLoginFailIntCode(platformName, "",
                                -3000, resource.message, null, resource.logId, "home");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Uses pwdLogin, so it must run after onCreate has read the arguments. With way 2 it returns
     * "password" when pwdLogin is true and "verify_code" when false. Any other way gives the
     * mapped platform's name, or "" when toPlatform returns null.
     */
    private String resolvePlatformName(int wayType) {
        if (wayType == 2) {
            if (pwdLogin) {
                return "password";
            }
            return "verify_code";
        }
        Platform platform = PlatformUtils.toPlatform(wayType);
        if (platform != null) {
            return platform.getPlatformName();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view observers stop with the view, so a loading dialog shown by a click would
        // otherwise stay up with no observer left to dismiss it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((LoginActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
