/*
 * Performs cloud-game logins, either from a given user type and token or from the SDK's configured
 * login id, and feeds both outcomes into one handler. Each entry point creates a
 * LoginResultCallback, starts a network-backed LiveData and attaches an observer with
 * observeForever, so each emission reaches dispatchLoginResult. On a zero response code, the
 * handler merges and saves the user info, then the callback sets the current user, posts a
 * LoginStatusEvent of type 6 and sets the auto-login flag. Failures clear that flag, reset user
 * state and post the same event type carrying the error.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TokenLoginHelper {

    /**
     * Timber tag for debug output about cloud login outcomes.
     */
    private static String CLOUD_LOGIN_TAG = "gsdk_account_login_cloud_game";

    //使用token登录
    public static void loginWithToken(int userType,String token){

        AuthCallback callback = new LoginResultCallback();

        UserInfoData loginTokenData = new UserInfoData();
        loginTokenData.userType = userType;
        loginTokenData.token = token;
        loginTokenData.isCloudGameLogin = 1;
        // observeForever has no lifecycle owner, so every emission of this stream reaches the
        // handler, whose switch ignores any status other than SUCCESS and ERROR.
        new AccountRepositoryImpl().loginWithAccount(loginTokenData).observeForever(resourceData -> onTokenLoginResource(callback, resourceData));
    }

    private static void onTokenLoginResource(AuthCallback callback, Resource<UserInfoResponse> resourceData) {
        // No caller user info exists on the token path, so copyUserInfo receives null as its first
        // argument here.
        dispatchLoginResult(resourceData, callback, null);
    }

    /**
     * userInfoData is not sent in the request. It is only handed to dispatchLoginResult, which
     * merges it with the server's user info.
     */
    public static void loginWithUserInfo(UserInfoData userInfoData) {

        AuthCallback callback = new LoginResultCallback();

        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                // Request parameters are read from the SDK config service each time createCall
                // runs.
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                params.put("is_cloud_game_login", 1);//是否是云手机登陆行为标志为：1

                // The CN flavor always uses loginCn. Other flavors use the privatization endpoint
                // when that host is enabled, and the standard login otherwise.
                if (FlavorUtilKt.isCnFlavor()) {
                    return accountApi.loginCn(true, params);
                } else {
                    if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                        return accountApi.loginPrivatization(true, params);
                    } else {
                        return accountApi.login(true, params);
                    }
                }
            }
        }.asLiveData().observeForever(resourceData -> onLoginWithUserInfoResource(callback, userInfoData, resourceData));
    }

    private static void onLoginWithUserInfoResource(AuthCallback callback, UserInfoData userInfoData, Resource<UserInfoResponse> resourceData) {
        dispatchLoginResult(resourceData, callback, userInfoData);
    }

    /**
     * Shared result handler. A successful response without a body does nothing, and any status other than
     * SUCCESS or ERROR is ignored.
     */
    private static void dispatchLoginResult(Resource<UserInfoResponse> resourceData, AuthCallback callback, UserInfoData userInfoData) {

        if (resourceData == null){
            return;
        }
        // data may be null, for example on ERROR. It is read before the switch but used only in
        // the SUCCESS branch.
        UserInfoResponse userInfoResponse = resourceData.data;
        switch (resourceData.status) {

            case SUCCESS:
                if (userInfoResponse == null){
                    break;
                }

                // Code 0 means success. Any other code goes to onError with that code as both the
                // number and the tag; for example, code 1001 becomes onError(1001, message,
                // "1001").
                if (userInfoResponse.code == 0) {

                    UserInfoData cloudUserInfo = userInfoResponse.data;
                    // cloudUserInfo is saved after copyUserInfo runs, then written back into the
                    // response so that the callback sees the same object.
                    LoginManager.getInstance().copyUserInfo(userInfoData, cloudUserInfo);

                    //保存用户信息
                    new AccountRepository2().saveUserInfo(cloudUserInfo);

                    userInfoResponse.data = cloudUserInfo;
                    Timber.tag(CLOUD_LOGIN_TAG).d("onLoginSuccess: token授权登录成功");
                    callback.onSuccess(userInfoResponse);

                }else {

                    Timber.tag(CLOUD_LOGIN_TAG).d("onLoginSuccess: token授权登录失败");
                    callback.onError(userInfoResponse.code, userInfoResponse.message, String.valueOf(userInfoResponse.code));

                }
                break;

            case ERROR:

                // Any ERROR status maps to -103001 with the localized network error text and the
                // tag -3000, whatever the underlying cause.
                callback.onError(-103001, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error), String.valueOf(-3000));
                break;

            default:
                break;
        }

    }

    /**
     * Shared outcome handler for both entry points. It updates global login state instead of
     * returning anything to the caller.
     */
    public static class LoginResultCallback implements AuthCallback{

        @Override
        public void onSuccess(UserInfoResponse userInfoResponse) {

            // A zero code with null data is ignored entirely: no user, event or preference is set.
            if (userInfoResponse.code == 0 && userInfoResponse.data != null) {

                UserInfoData userInfoData;
                userInfoData = userInfoResponse.data;
                //重置CustomHeaders
                ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                //设置当前用户
                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
                //触发登录状态变化事件
                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                ttUserInfoResult.data = LoginManager.getInstance().getCurrentUser();

                // The event carries the response code and message as a GSDKError even on success,
                // where the code is 0.
                ttUserInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                // The same event type, 6, is posted on both the success path and the error path.
                com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 6);
                EventBus.getDefault().post(loginStatusEvent);

                //保存是否自动登录
                SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorTag) {

            // The error path rebuilds a response from the code and message and clears the
            // auto-login flag, mirroring the true value set on success.
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = errorCode;
            userInfoResponse.message = errorMsg;
            //不是自动登录
            SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

            UserInfoData userInfoData;
            userInfoData = userInfoResponse.data;
            if (userInfoData == null){
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
            }

            //重置CustomHeaders
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            //设置当前用户
            LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
            //触发登录状态变化事件
            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
            ttUserInfoResult.data = LoginManager.getInstance().getCurrentUser();

            ttUserInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 6);
            EventBus.getDefault().post(loginStatusEvent);
        }
    }
}
