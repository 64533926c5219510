/*
 * Maps each selectable login platform to its button text and Platform value, and runs the click
 * flow behind its button. loginOrShowProtocol checks the stored protocol and age-gate flags and
 * navigates to an agreement screen when one is missing. Otherwise it logs out the current session
 * and calls authorize, which checks the plugin for platform code 15 and starts
 * LoginServiceHolder's login, posting every outcome to LoginViewModel2. loginWithUserInfo runs the
 * same platform login for binding to a target account. The More entry replaces the click with
 * navigation to the more-options screen.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import java.util.ArrayList;

public enum LoginPlatform {
    /**
     * Each constant pairs the text shown on its button with the Platform handed to the login
     * service; the display text need not match the constant's name.
     */
    Tiktok("Tiktok", Platform.Tiktok),
    Facebook("Facebook", Platform.Facebook),
    Gmail("Google", Platform.Google),
    Kakao("Kakao Talk", Platform.Kakao),
    VK("VK", Platform.Vk),
    Twitter("Twitter", Platform.Twitter),
    Line("Line", Platform.Line),
    GooglePlay("Google Play", Platform.GooglePlay),
    /**
     * Skips the agreement checks and the logout entirely. A tap only records the source and
     * navigates to the more-options page, and bindChecked and needCompliance are ignored.
     */
    More("More", Platform.More) {

        @Override
        public void loginOrShowProtocol(View v, int bindChecked, boolean needCompliance) {
            try {
                LoginMainFragment.sourceFrom = "more_options";
                Bundle options = new Bundle();
                options.putString("source", "home");
                // findNavController throws when the view has no NavController; that is caught and
                // only printed, so a failed tap leaves the user on the current screen.
                Navigation.findNavController(v).navigate(R.id.action_login_main_to_more, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Platform platform;
    private String displayName;

    public Platform getPlatform() {
        return platform;
    }

    LoginPlatform(String name, Platform platform) {
        this.displayName = name;
        this.platform = platform;
    }

    public String getDisplayName() {
        return displayName;
    }

    public interface PlatformActionListener {
        void onStarted(String platformCode);

        void onFinished(String platformCode);
    }
    
    /**
     * Has the same shape as AuthCallback, with onErrorWithUserId defaulting to a no-op, so
     * implementers override it only when a user id comes with the error.
     */
    public interface PlatformAuthCallback {
        void onSuccess(UserInfoResponse rsp);

        void onError(int errorCode, String errorMsg, String authCode);

        default void onErrorWithUserId(int errorCode, String errorMsg, long userId) {

        }
    }
    
    public interface ExtendedAuthCallback extends PlatformAuthCallback {
        
    }
    
    /**
     * Picks one of three paths from two stored string flags, each defaulting to "false". If the
     * protocol is not agreed, it shows the protocol page, or the compliance checkbox page when
     * needCompliance is set. If the protocol is agreed but the age gate is not, and needCompliance
     * is set, it also goes to the compliance page. Otherwise login proceeds. Example: cbStatus
     * "true", ageStatus "false" and needCompliance false go straight to login.
     */
    public void loginOrShowProtocol(final View v, int bindChecked, boolean needCompliance) {
        if (platform != null) {
            // The chosen platform's code is recorded on LoginActivity before any branch, so it is
            // set even when the user is first sent to an agreement screen.
            LoginActivity.bindWay = PlatformUtils.toPlatformCode(platform);
        }
        String cbStatus = PreferenceUtils.getValue("Login", "key_cb_agree_protocol", "false");
        String ageStatus = PreferenceUtils.getValue("Login", "key_cb_agree_age_gate", "false");
        // Boolean.valueOf is true only for "true", ignoring case, so any other stored text counts
        // as not agreed.
        if (!Boolean.valueOf(cbStatus)) {
            if (!needCompliance) {
                showProtocol(v);
            } else {
                try {
                    Bundle options = new Bundle();
                    options.putLong("from_login", System.currentTimeMillis());
                    Navigation.findNavController(v).navigate(R.id.action_login_main_to_compliance_muti_check_box, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (needCompliance && !Boolean.valueOf(ageStatus)) {
            try {
                Bundle options = new Bundle();
                options.putLong("from_login", System.currentTimeMillis());
                Navigation.findNavController(v).navigate(R.id.action_login_main_to_compliance_muti_check_box, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The login path needs the view's context for the dialog, the activity and the view
            // model lookups, so without one it stops with no result.
            if (v == null || v.getContext() == null) {
                return;
            }
            if (v.getContext() instanceof IProgressDialog) {
                ((IProgressDialog) v.getContext()).showLoading();
            }
            AccountEventReporter.logLoginWayClickDefault(getPlatform().getPlatformName(), false, null);

            // The current session is logged out before authorizing. authorize runs only after the
            // logout succeeds; on failure the loading dialog shown above is dismissed and nothing
            // else happens.
            LogoutManager.logout2(new LogoutManager.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    authorize(v, bindChecked);
                }

                @Override
                public void onLogoutFailure() {
                    if (v.getContext() instanceof IProgressDialog) {
                        ((IProgressDialog) v.getContext()).dismissLoadingDialog();
                    }
                }
            });
        }
    }
    
    /**
     * Platform code 15 needs both a plugin service and an installed app that supports
     * authorization. If either is missing, a UserInfoResponse is posted to LoginViewModel2's login
     * result with -105022 (no plugin) or -105021 (app not usable) and a localized message, and
     * login does not start. The view's context must be a LoginActivity, since every result goes
     * through its view model.
     */
    public void authorize(View v, int bindChecked) {
        if (PlatformUtils.toPlatformCode(getPlatform()) == 15) {
            IThirdAuthorizeService pluginService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (pluginService == null) {
                UserInfoResponse rsp = new UserInfoResponse();
                rsp.code = -105022;
                rsp.message = v.getContext().getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of((LoginActivity) v.getContext())
                        .get(LoginViewModel2.class).getLoginResult().setValue(rsp);
                return;
            }
            if (!pluginService.isAppInstalledAndSupportAuthorization((Activity) v.getContext())) {
                UserInfoResponse rsp = new UserInfoResponse();
                rsp.code = -105021;
                rsp.message = v.getContext().getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of((LoginActivity) v.getContext())
                        .get(LoginViewModel2.class).getLoginResult().setValue(rsp);
                return;
            }
        }
        AccountEventReporter.logLoginWithDefaults(getPlatform().getPlatformName(), 0, "", false, ModuleManager.INSTANCE
                .getService(IGameSdkConfigService.class).getLoginType());

        // Passes "normal" and true to the login service; loginWithUserInfo passes false in the
        // same position.
        LoginServiceHolder.getInstance().login((Activity) v.getContext(), getPlatform(), new AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse rspIgnore) {
                // Success and failure both post to the same login result; success stores
                // is_auto_login as true and failure stores it as false.
                ViewModelProviders.of((LoginActivity) v.getContext())
                        .get(LoginViewModel2.class).getLoginResult().setValue(rspIgnore);
                SpUtil.setSharedPreferences("is_auto_login", true, v.getContext().getApplicationContext());
            }

            @Override
            public void onError(int errorCode, String errorMsg, String authCode) {
                // Routes through onErrorWithUserId with -1, which means no user id, so the posted
                // response carries no data; authCode is not used.
                onErrorWithUserId(errorCode, errorMsg, -1);
            }

            @Override
            public void onErrorWithUserId(int errorCode, String errorMsg, long userId) {
                UserInfoResponse rsp = new UserInfoResponse();
                rsp.code = errorCode;
                rsp.message = errorMsg;
                // Any id other than -1 is wrapped in a new UserInfoData as ttUserId. For example,
                // onErrorWithUserId(c, m, 42) posts code c, message m and data.ttUserId 42.
                if (userId != -1) {
                    UserInfoData info = new UserInfoData();
                    info.ttUserId = userId;
                    rsp.data = info;
                }
                ViewModelProviders.of((LoginActivity) v.getContext())
                        .get(LoginViewModel2.class).getLoginResult().setValue(rsp);
                SpUtil.setSharedPreferences("is_auto_login", false, v.getContext().getApplicationContext());
            }
        }, "normal", true);
    }
    
    /**
     * Bind flow. Plugin failures are posted to AccountBindViewModel, and every other outcome goes
     * to the given callback. A null activity returns with no result.
     */
    public void loginWithUserInfo(UserInfoData targetAccount, FragmentActivity activity, AuthCallback callback) {
        // Mirrors authorize's plugin check with the same codes, taking the message from the
        // application's resources.
        if (activity != null && PlatformUtils.toPlatformCode(getPlatform()) == 15) {
            IThirdAuthorizeService pluginService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (pluginService == null) {
                UserInfoResponse rsp = new UserInfoResponse();
                rsp.code = -105022;
                rsp.message = activity.getApplication().getResources()
                        .getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of(activity).get(AccountBindViewModel.class)
                        .getBindUserInfo().setValue(rsp);
                return;
            }
            if (!pluginService.isAppInstalledAndSupportAuthorization(activity)) {
                UserInfoResponse rsp = new UserInfoResponse();
                rsp.code = -105021;
                rsp.message = activity.getApplication().getResources()
                        .getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of(activity).get(AccountBindViewModel.class)
                        .getBindUserInfo().setValue(rsp);
                return;
            }
        }
        if (activity == null) return;
        AccountEventReporter.logAccountBinding(targetAccount, 1, getPlatform().getPlatformName());
        // Unlike authorize, the caller's callback is passed through unchanged, and false replaces
        // true as the last argument.
        LoginServiceHolder.getInstance().login(activity, getPlatform(), callback, "normal", false);
    }
    
    /**
     * Builds two agreement entries, the user agreement followed by the privacy policy, with titles
     * from app resources and URLs from ICloudService. The list is put in the bundle as a
     * Serializable under protocol_info for the protocol screen.
     */
    private void showProtocol(View v) {
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);

        ProtocolInfo protocolInfo = new ProtocolInfo();
        protocolInfo.protocolTitle = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_user_agree);
        protocolInfo.protocolUrl = cloudService.userProtocolUrl();
        ProtocolInfo policyInfo = new ProtocolInfo();
        policyInfo.protocolTitle = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_privacy_policy);
        policyInfo.protocolUrl = cloudService.privatePolicyUrl();

        ArrayList<ProtocolInfo> protocolInfos = new ArrayList<>();
        protocolInfos.add(protocolInfo);
        protocolInfos.add(policyInfo);

        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolInfos);
        try {
            Navigation.findNavController(v).navigate(R.id.action_login_main_to_protocol, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
