/*
 * Restores a session without user input. It reads the account history; if there is a most recent
 * account it logs in again through SecondLoginRepository, and otherwise it logs in as a visitor
 * through AccountRepository2, using the first stored visitor account or none. Each path observes a
 * LiveData forever and detaches on its first SUCCESS or ERROR. On success it updates
 * LoginManager's current user, local storage, UserInfoResultHelper and the is_auto_login
 * preference. Failures go through notifyLoginFailed for errors without a server reply, or
 * notifyResponseFailed for server error codes, and both clear the current user before the
 * ICallback hears of it.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AutoLoginManager {
    
    /**
     * Marked volatile so that the double-checked getInstance publishes a fully built instance to
     * other threads; the lock is taken only while instance is still null.
     */
    private static volatile AutoLoginManager instance;
    /**
     * localStore serves the visitor login path and loginRepository serves the history-account
     * path.
     */
    private AccountRepository2 localStore;
    private SecondLoginRepository loginRepository;
    
    public static AutoLoginManager getInstance() {
        if (instance == null) {
            synchronized (AutoLoginManager.class) {
                if (instance == null) {
                    instance = new AutoLoginManager();
                }
            }
        }
        return instance;
    }
    
    private AutoLoginManager() {
        localStore = new AccountRepository2();
        loginRepository = new SecondLoginRepository();
    }
    
    public void autoLogin(final ICallback<TTUserInfoResult> callback) {
        // Taken before the history lookup, so the durations reported to LoginMonitor cover the
        // lookup, the request and the result handling.
        final long startTime = System.currentTimeMillis();
        ITTAccountService gsdkAccountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if (gsdkAccountService == null) {
            return;
        }
        gsdkAccountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onFailed(List<UserInfoData> history) {
                GSDKError gsdkError = new GSDKError(-105030, "gethistory account error",
                    -16001, "gethistory account error");
                notifyLoginFailed(callback, gsdkError);
                LoginMonitor.reportLastAccountLoginFailure(0, -16001, "gethistory account error", "gethistory_account");
            }

            @Override
            public void onSuccess(List<UserInfoData> history) {
                // Only the first history entry is used; a null or empty list takes the visitor
                // branch below.
                if (history != null && history.size() > 0) {
                    final UserInfoData data = history.get(0);
                    if (data != null) {
                        // 手动登录的登陆方式设置为上一次登陆的平台
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
                        // The login type and way are stored in IGameSdkConfigService before the
                        // event is logged, because logLoginWithDefaults reads the way back from
                        // that service.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(data.userType));
                        AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService
                            .class).getLoginWay(), 1, "", false, "auto");

                        final LiveData<Resource<UserInfoResponse>> loginData = loginRepository.login(data);
                        // observeForever needs no lifecycle owner. The observer removes itself on
                        // the first SUCCESS or ERROR; any other status leaves it attached for the
                        // next emission.
                        loginData.observeForever(new Observer<Resource<UserInfoResponse>>() {

                            @Override
                            public void onChanged(Resource<UserInfoResponse> response) {
                                switch (response.status) {
                                    case SUCCESS:
                                        loginData.removeObserver(this);
                                        if (response.data != null) {
                                            UserInfoResponse rspData = response.data;
                                            if (rspData.isSuccess()) {
                                                final UserInfoData userInfoData = rspData.data;
                                                if (userInfoData != null) {
                                                    if (data != null) {
                                                        // multiBindStatus from the server is copied to the
                                                        // static AuthConfig, while ttUserId and isScLogin
                                                        // are taken from the stored history record rather
                                                        // than the response, so the saved record keeps them.
                                                        AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;
                                                        userInfoData.ttUserId = data.ttUserId;
                                                        userInfoData.isScLogin = data.isScLogin;
                                                    }
                                                    response.data.data = userInfoData;
                                                    // Order: the current user, is_auto_login, the local
                                                    // save and the helper's user info are all set before
                                                    // callback.onSuccess, so the callback sees the new
                                                    // session. The success report and is_guest_entrance
                                                    // follow it.
                                                    LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));
                                                    SpUtil.setSharedPreferences("is_auto_login", true,
                                                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                                    AccountRepository2 repository = new AccountRepository2();
                                                    repository.saveUserInfo(userInfoData);
                                                    new UserInfoResultHelper().updateUserInfo(userInfoData);

                                                    // The response's code and message are carried into
                                                    // the success result as a GSDKError.
                                                    GSDKError gsdkError = new GSDKError(response.data.code, response.data.message);

                                                    TTUserInfoResult userInfoResult = new UserInfoResultHelper().buildUserInfoResult(gsdkError);
                                                    callback.onSuccess(userInfoResult);

                                                    final long endTime = System.currentTimeMillis();
                                                    LoginMonitor.reportLastAccountLoginSuccess(userInfoData.userId, "auto_login", endTime - startTime);
                                                    SpUtil.setSharedPreferences("is_guest_entrance", true,
                                                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                                } else {
                                                    // A successful response without user data is treated
                                                    // as a failure and reported against the history
                                                    // account's userId.
                                                    notifyResponseFailed(callback, rspData);
                                                    LoginMonitor.reportLastAccountLoginFailure(data.userId, rspData.code, rspData.message, "auto_login");
                                                }
                                            } else {
                                                notifyResponseFailed(callback, response.data);
                                                // The failure report uses the userId from the
                                                // response when it has data, and otherwise the
                                                // history account's.
                                                if (response.data.data != null) {
                                                    LoginMonitor.reportLastAccountLoginFailure(
                                                        response.data.data.userId, response.data.code, response.data.message, "auto_login");
                                                } else {
                                                    LoginMonitor.reportLastAccountLoginFailure(data.userId, response.data.code, response.data.message, "auto_login");
                                                }
                                            }
                                        } else {
                                            // A SUCCESS with no body becomes a failure built from
                                            // an empty UserInfoResponse and is reported as -3000.
                                            notifyResponseFailed(callback, new UserInfoResponse());
                                            LoginMonitor.reportLastAccountLoginFailure(0, -3000, "response data is null", "auto_login");
                                        }
                                        break;
                                    case ERROR:
                                        loginData.removeObserver(this);
                                        // A network error maps to -103001 with the localized
                                        // network-error text and keeps the Resource message as
                                        // detail; the context comes from ICoreInternalService.
                                        Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
                                        GSDKError error = new GSDKError(-103001, context.getResources()
                                                .getString(R.string.gsdk_account_network_error), -3000, response.message);
                                        notifyLoginFailed(callback, error);
                                        LoginMonitor.reportLastAccountLoginFailure(data.userId, -3000, response.message, "auto_login");
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // 手动登录的登陆方式设置为home
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
                    // With no history, the visitor branch logs the event with 0 where the history
                    // path passes 1, along with the login type just stored.
                    AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(1), 0, "", false, ModuleManager.INSTANCE
                            .getService(IGameSdkConfigService.class).getLoginType()); // 登陆事件

                    MultiVisitorManager.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
                        @Override
                        public Unit invoke(List<UserInfoData> visitorList) {
                            UserInfoData visitorInfo = null;
                            // The first stored visitor is used; with none, loginWithUserInfo is
                            // passed false and null.
                            if (visitorList != null && visitorList.isEmpty() == false) {
                                visitorInfo = visitorList.get(0);
                            }
                            LiveData<Resource<UserInfoResponse>> result = localStore.loginWithUserInfo(false, visitorInfo);
                            // The observer holds the LiveData so it can detach itself, plus the
                            // callback and startTime for the duration report.
                            result.observeForever(new VisitorLoginObserver( result, callback, startTime));
                            return null;
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Handles errors without a server response. It clears LoginManager's current user and the
     * helper's user info before callback.onFailed, so the callback sees no session. It then sends
     * an empty result carrying the error and stores is_auto_login as false.
     */
    private void notifyLoginFailed(ICallback<TTUserInfoResult> callback, GSDKError error) {
        LoginManager.getInstance().setCurrentUser(null);
        new UserInfoResultHelper().updateUserInfo((UserInfoData) null);

        TTUserInfoResult userInfoResult = new UserInfoResultHelper().buildEmptyUserInfoResult(error);
        callback.onFailed(userInfoResult);
        SpUtil.setSharedPreferences("is_auto_login", false,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        onLoginComplete(callback);
    }

    /**
     * Handles a failure answered by the server. The server code is mapped by
     * ServerErrorCodeMapping and also kept as the raw code, with the message in both slots. For
     * example, code c with message m yields GSDKError(convertServerErrorCode(c), m, c, m). A null
     * response passes a null GSDKError to buildUserInfoResult.
     */
    private void notifyResponseFailed(ICallback<TTUserInfoResult> callback, UserInfoResponse response) {
        LoginManager.getInstance().setCurrentUser(null);
        new UserInfoResultHelper().updateUserInfo((UserInfoData) null);
        GSDKError gsdkError = null;
        if (response != null) {
            gsdkError = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code), response.message,
                                        response.code, response.message);
        }
        TTUserInfoResult userInfoResult = new UserInfoResultHelper().buildUserInfoResult(gsdkError);
        
        callback.onFailed(userInfoResult);
        SpUtil.setSharedPreferences("is_auto_login", false,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        onLoginComplete(callback);
    }

    private void onLoginComplete(ICallback<TTUserInfoResult> callback) {
    }
    
    /**
     * Handles the visitor login result much like the history path. It reports under visitor_login,
     * with user id 0 when no data is known, and saves rspData.data before setting the current
     * user. It is a named inner class so it can remove itself from the LiveData it holds.
     */
    class VisitorLoginObserver implements Observer<Resource<UserInfoResponse>> {
        
        private LiveData<Resource<UserInfoResponse>> liveData;
        private ICallback<TTUserInfoResult> callback;
        private long startTime;

        public VisitorLoginObserver( LiveData<Resource<UserInfoResponse>> liveData, ICallback<TTUserInfoResult> callback, long startTime) {
            this.liveData = liveData;
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onChanged(Resource<UserInfoResponse> response) {
            switch (response.status) {
                case SUCCESS:
                    liveData.removeObserver(this);
                    if (response.data != null) {
                        UserInfoResponse rspData = response.data;
                        if (rspData != null) {
                            if (rspData.isSuccess()) {

                                // Preferences, the local save and the current user are updated
                                // before callback.onSuccess. multiBindStatus and the success
                                // report come after it, and only when the response carries user
                                // data.
                                SpUtil.setSharedPreferences("is_auto_login", true,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                AccountRepository2 repository = new AccountRepository2();
                                repository.saveUserInfo(rspData.data);

                                // 更新用户信息
                                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(response.data.data));
                                new UserInfoResultHelper().updateUserInfo(response.data.data);

                                GSDKError gsdkError = new GSDKError(rspData.code, rspData.message);;
                                TTUserInfoResult userInfoResult = new UserInfoResultHelper().buildUserInfoResult(gsdkError);
                                callback.onSuccess(userInfoResult);

                                onLoginComplete(callback);
                                final long endTime = System.currentTimeMillis();

                                if (rspData.data != null) {
                                    AccountConstants.AuthConfig.multiBindStatus = rspData.data.multiBindStatus;
                                    LoginMonitor.reportLastAccountLoginSuccess(rspData.data.userId, "visitor_login", endTime - startTime);
                                }

                                SpUtil.setSharedPreferences("is_guest_entrance", true,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                // 登录失败（ 返回有错误码Error）
                                notifyResponseFailed(callback, rspData);
                                // The failure is reported with the response's user id when
                                // present, and 0 otherwise.
                                if (rspData.data != null) {
                                    LoginMonitor.reportLastAccountLoginFailure(rspData.data.userId, rspData.code, rspData.message, "visitor_login");
                                } else {
                                    LoginMonitor.reportLastAccountLoginFailure(0, response.data.code, response.data.message, "visitor_login");
                                }
                            }
                        }
                    } else {
                        // 登录失败 data为null
                        notifyResponseFailed(callback, new UserInfoResponse());
                        LoginMonitor.reportLastAccountLoginFailure(0, -3000, "response data is null", "visitor_login");
                    }
                    break;
                // Produces the same network error as the history path, but reports it with user id
                // 0.
                case ERROR: // 网络访问失败
                    liveData.removeObserver(this);
                    Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
                    GSDKError error = new GSDKError(-103001, context.getResources()
                            .getString(R.string.gsdk_account_network_error), -3000, response.message);
                    notifyLoginFailed(callback, error);
                    LoginMonitor.reportLastAccountLoginFailure(0, -3000, response.message, "visitor_login");
                    break;
            }
        }
    }
}
