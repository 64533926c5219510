package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.internal.SuccessionCodeData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 *  无界面登录管理
 *  主要处理逻辑：自动登录，切换登录
 */
public class LoginWithoutUiManager {
    /**
     * Log tag passed to Timber and AccountLogger in the succession-code methods.
     */
    private static final String TAG = "LoginWithoutUiManager";

    private AccountRepository2 accountSaver = new AccountRepository2();
    /**
     * Observer of the login request in progress, kept so it can later detach itself from exactly
     * the LiveData stored next to it; resetState clears both.
     */
    private UserInfoObserver userInfoObserver;
    /**
     * LiveData returned by loginWithAccount for the current login; UserInfoObserver removes itself
     * from this field once a final status arrives.
     */
    private LiveData<Resource<UserInfoResponse>> userInfoLiveData;
    /* callback of switch account */
    private ICallback<TTUserInfoResult> loginCallback;
    /**
     * History lookup state: the observer, the callback waiting for the list and the DAO LiveData;
     * HistoryObserver clears all three after its first delivery.
     */
    private HistoryObserver historyObserver;
    private ICallback<List<UserInfoData>> historyCallback;
    private LiveData<List<UserInfoData>> historyAccounts;
    /**
     * History captured when a login starts; UserInfoObserver fails the login when it is null and
     * uses it to carry ttUserId and isScLogin into the saved account.
     */
    private List<UserInfoData> historyList;
    /**
     * Delete state: observer, result LiveData and callback, all created by deleteAccount and
     * cleared by DeleteObserver after one result.
     */
    private DeleteObserver deleteObserver;
    private MediatorLiveData<Boolean> deleteResult;
    private ICallback<Boolean> deleteCallback;
    private static final int LOGIN_ERROR_CODE = -4010;
    /* switch account/need login again account  */
    private UserInfoData currentUser;

    /**
     * 查询历史账号 - 回调为主线程调用
     */
    public void observeHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        // Stored before the lookup because HistoryObserver reads this field, so the list goes to
        // the newest caller.
        historyCallback = callback;
        // Detaches an earlier lookup's observer so an older LiveData cannot deliver a list after
        // it has been replaced by a new one.
        if (historyAccounts != null && historyObserver != null) {
            historyAccounts.removeObserver(historyObserver);
        }
        historyAccounts = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccount();
        // When no LiveData can be created, the callback fails with a null list; switchAccount and
        // autoLogin turn that into their no-history error.
        if (historyAccounts == null) {
            callback.onFailed(null);
            return;
        }
        // observeForever registers without a lifecycle owner, so this observer stays attached
        // until HistoryObserver removes it; LiveData requires this registration on the main
        // thread, where the list is then delivered.
        historyObserver = new HistoryObserver();
        /* @see HistoryObserver#onHistoryLoaded(List) */
        historyAccounts.observeForever(historyObserver);
    }

    /**
     * 删除某个账号
     */
    public void deleteAccount(UserInfoData data, ICallback<Boolean> callback) {
        // Held in fields that DeleteObserver reads and clears, so a second delete started before
        // the first result arrives replaces them.
        this.deleteCallback = callback;
        deleteObserver = new DeleteObserver();
        // MediatorLiveData is used only as a writable LiveData that the background task fills with
        // postValue.
        deleteResult = new MediatorLiveData<>();
        UserInfoDao userInfoDao =
                ModuleManager
                        .INSTANCE
                        .getService(IDatabaseService.class)
                        .getUserInfoDao();
        /* access database */
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoDao == null) {
                    return;
                }
                /* is delete latest parma account */
                boolean isDeleteFirst = LatestLoginInfoManager2.isDeleteFirstUserInfo(userInfoDao,data);
                // A positive count from deleteAccount is success; a count of zero posts false.
                if ( userInfoDao.deleteAccount(data) > 0 ) {
                    if(isDeleteFirst ){
                        /*clear latest login info */
                        LatestLoginInfoManager2.setAccountLoggedIn(false);
                    }
                    /* @see DeleteObserver#onDeleteResult(Boolean) */
                    deleteResult.postValue(true);
                } else {
                    // postValue delivers on the main thread and LiveData keeps the latest value,
                    // so the observer attached after execute still receives the result even when
                    // the task finishes first.
                    deleteResult.postValue(false);
                }
            }
        });
        /* @see DeleteObserver#onDeleteResult(Boolean) */
        deleteResult.observeForever(deleteObserver);
    }
    /**
     * 手动切换账号
     */
    public void switchAccount(UserInfoData data, ICallback<TTUserInfoResult> callback) {
        // Stored in the field because SwitchAccountHandler and handleFailure report through
        // loginCallback rather than through the parameter.
        this.loginCallback = callback;
        /* report switch account start log */
        if (data != null) {
            // The start event uses the platform name of the requested account's userType with
            // entry source "history" and is logged before the history lookup begins.
            AccountEventReporter.logLoginWithDefaults(PlatformUtils.getPlatformName(data.userType),
                    1, "", false, "history");
        }

        /* step1 : find the user from history list */
        observeHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> result) {
               handleHistoryList(result);
            }

            @Override
            public void onFailed(List<UserInfoData> result) {
               handleFailure(result);
            }

            // Chooses between a direct login and a server-side switch. The direct path is taken
            // when the requested account is the first history entry, its userType is 1, 17, 99 or
            // 100, or its isScLogin is 1; example: a userType 5 account that is second in the list
            // goes through SwitchAccountHelper. In both branches the account must be found in the
            // list by userId, otherwise handleFailure reports -105030.
            public void handleHistoryList(List<UserInfoData> result){
                /* check parma data */
                if (data == null) {
                    // A null request fails through the parameter and is reported to LoginMonitor
                    // with code -16002 and account id -1.
                    callback.onFailed(null);
                    LoginMonitor.reportAutoLoginFailure(-16002,"data is null",-1,
                            "", "bsdk_fail");
                    return;
                } else {
                    // Kept for UserInfoObserver, which rejects the login result when this list is
                    // null.
                    historyList = result;
                    AccountRepositoryImpl accountRepository = new AccountRepositoryImpl();
                    /* like check history list contains this account */
                    if (result != null && result.size()>0){
                        /* step2 : login with current user */
                        if ((result.get(0) != null && result.get(0).userId == data.userId) || data.userType == 1 ||
                                data.userType == 100
                                || data.userType == 99 ||
                                data.isScLogin == 1 ||
                                data.userType == 17) {
                            // The matching entry from the list, not the passed data, becomes
                            // currentUser and is sent to loginWithAccount, so stored fields such
                            // as ttUserId come from the database copy.
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i) != null && data.userId == result.get(i).userId) {
                                    currentUser = result.get(i);

                                    /* update default login way . must set loginWay before report starting event */
                                    if (currentUser != null) {
                                        ModuleManager
                                                .INSTANCE
                                                .getService(IGameSdkConfigService.class)
                                                .setLoginWay(PlatformUtils
                                                        .getPlatformName(currentUser.userType));
                                    }

                                    /*step3 : observe login request result */
                                    observeLoginResult(accountRepository, result.get(i), loginCallback);
                                    // Returning here leaves the state fields set; UserInfoObserver
                                    // clears them when the login request reaches a final status.
                                    return;
                                }
                            }
                            // No history entry has the requested userId.
                            handleFailure(null);
                        } else {
                            /*step2 : user active switch account */
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i) != null && result.get(i).userId == data.userId) {
                                    currentUser = result.get(i);

                                    /* update default login way . must set loginWay before report starting event */
                                    if (currentUser != null) {
                                        ModuleManager
                                                .INSTANCE
                                                .getService(IGameSdkConfigService.class)
                                                .setLoginWay(PlatformUtils
                                                        .getPlatformName(currentUser.userType));
                                        /* do try real switch account */
                                        SwitchAccountHelper.switchAccount(currentUser.ttUserId,
                                                new SwitchAccountHelper.SwitchAccountCallback() {
                                            @Override
                                            public void onResult(Resource<TTSwitchAccountResponse> response) {
                                                // Each switch result goes to a new handler that
                                                // reads loginCallback and currentUser from this
                                                // manager, so both fields must still be set when the
                                                // result arrives.
                                                new SwitchAccountHandler().onSwitchAccountResult(response);
                                            }
                                        });
                                    }
                                    // A null entry is skipped by the check above, so currentUser
                                    // is non-null here and the switch request has been started.
                                    return;
                                }
                            }
                            handleFailure(null);
                        }
                    } else {
                        // Empty or null history list; nothing to switch to.
                        handleFailure(null);
                    }
                 }
            }
            /* get history list failure */
            public void handleFailure(List<UserInfoData> result){
                // Reports only if loginCallback is still set; the error is -105030 with extra code
                // -16001 and empty messages, after which resetState clears the whole flow
                // including the stored callback.
                if (loginCallback != null ) {
                    TTUserInfoResult failResult = new TTUserInfoResult();
                    GSDKError error = new GSDKError(-105030
                            , "", -16001,
                            "");
                    failResult.gsdkError = error;
                    loginCallback.onFailed(failResult);
                }
                resetState();
            }
        });
    }

    /**
     *  user server interface to  switch account
     */
    private void observeLoginResult(AccountRepositoryImpl accountRepository,
                                     UserInfoData result,
                                     ICallback<TTUserInfoResult> callback) {

        // Without an account or a callback no request is made and no observer is attached.
        if (result != null && callback != null) {
            // Stored in fields so UserInfoObserver can remove itself from this exact LiveData
            // later; the request itself is built by loginWithAccount.
            userInfoObserver = new UserInfoObserver(callback);
            userInfoLiveData = accountRepository.loginWithAccount(result);
            /* @see UserInfoObserver#onUserInfoResult(Resource) */
            userInfoLiveData.observeForever(userInfoObserver);
        }
    }

    /**
     * 状态重置
     */
    private void resetState() {
        // Clears the fields one login flow uses so the next flow starts empty; history lookup and
        // delete state are separate and left alone.
        userInfoObserver = null;
        userInfoLiveData = null;
        loginCallback = null;
        currentUser = null;
        historyList = null;
    }

    /**
     * 自动登录
     */
    public void autoLogin(ICallback<TTUserInfoResult> callback, boolean reportEvent) {
        // With no callback nothing starts, not even the history lookup.
        if (callback == null) {
            return;
        }
        observeHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> result) {
                 handleHistoryList(result);
            }

            @Override
            public void onFailed(List<UserInfoData> result) {
               handleFailure(result);
            }

            private void  handleHistoryList(List<UserInfoData> result){
                // At least one history entry is needed; the first entry is the account that gets
                // logged in.
                if (result != null && result.size() >= 1) {
                    historyList = result;
                    AccountRepositoryImpl accountRepository = new AccountRepositoryImpl();
                    // The login way and this start event are set only when the first entry is
                    // non-null, and unlike the no-history paths below this start event is logged
                    // whatever reportEvent is.
                    if (result.get(0) != null) {
                        /* update default login way . must set loginWay before report starting event */
                        ModuleManager
                                .INSTANCE
                                .getService(IGameSdkConfigService.class)
                                .setLoginWay(PlatformUtils
                                        .getPlatformName(result.get(0).userType));
                        /* report auto login start event */
                        AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 1, "", false, "auto");
                    }
                    /* get the first one to do login */
                    UserInfoData data = result.get(0);

                    /* callback */
                    ICallback<TTUserInfoResult> callback1 = new ICallback<TTUserInfoResult>() {
                        @Override
                        public void onSuccess(TTUserInfoResult result) {
                            // Success is passed to the caller unchanged.
                            onSuccessResult(result);
                        }

                        private void onSuccessResult(TTUserInfoResult result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailed(TTUserInfoResult result) {
                            onFailureResult(result);

                        }

                        // Only when reportEvent is true and the failure's extra error code is
                        // -3000 is the account being tried attached to result.data, so the caller
                        // still learns which account failed; every other failure passes through
                        // unchanged.
                        private void onFailureResult(TTUserInfoResult result) {
                            if (reportEvent && result != null && result.gsdkError != null
                                    && result.gsdkError.getExtraErrorCode() == -3000) {
                                // data is the first history entry captured when this login
                                // started.
                                result.data = LoginManager.getInstance().toTTUserInfo(data);
                            }
                            callback.onFailed(result);
                        }
                    };

                    // The wrapper keeps the caller's callback out of the shared loginCallback
                    // field, so SwitchAccountHandler's guard never sees an automatic login.
                    userInfoObserver = new UserInfoObserver(callback1);
                    // The stored first entry itself is what loginWithAccount receives; its result
                    // arrives through UserInfoObserver.
                    userInfoLiveData = accountRepository.loginWithAccount(data);
                    /* @see UserInfoObserver#onUserInfoResult(Resource) */
                    userInfoLiveData.observeForever(userInfoObserver);
                } else {
                    // No history: the failure carries -105030 with extra code -16001 and the
                    // message "no history account", and is_auto_login is stored as false.
                    TTUserInfoResult result1 = new TTUserInfoResult();
                    GSDKError error = new GSDKError(-105030
                            , "no history account", -16001,
                            "no history account");
                    result1.gsdkError = error;
                    /* update autoLogin flag */
                    SpUtil.setSharedPreferences("is_auto_login",
                            false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    callback.onFailed(result1);

                    // Here the start event comes after the failure callback and only when
                    // reportEvent is true.
                    if(reportEvent){
                        /* report auto login start event */
                        AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 1, "", false, "auto");
                    }

                }
            }
            // Reached when the history LiveData could not be created; same codes as the
            // empty-history case with its own message, is_auto_login set false, plus a
            // LoginMonitor report with -16001 and account id -1.
            private void handleFailure(List<UserInfoData> result){
                TTUserInfoResult result1 = new TTUserInfoResult();
                GSDKError error = new GSDKError(-105030,
                        "get history account onfailed",
                        -16001,
                        "get history account onfailed");
                result1.gsdkError = error;
                SpUtil.setSharedPreferences("is_auto_login",
                        false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                callback.onFailed(result1);
                LoginMonitor.reportAutoLoginFailure(-16001, "切换账号失败，无历史账号", -1, "", "bsdk_fail");
                if(reportEvent){
                     /* report auto login start event */
                     AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 1, "", false, "auto");
                }

            }
        });
    }

    /**
     * 无需界面登录户异常时信息构建
     */
    private TTUserInfoResult createLoginError(int code, String message, TTDetailErrorInfo detailErrorInfo) {
        /* whether there was an account before , but now it failed */
        if (currentUser != null) {
            /* clear login status */
            ModuleManager
                    .INSTANCE
                    .getService(IGameSdkConfigService.class)
                    .resetUserInfo();
            /* update userId for AppLog & clear data */
            ModuleManager
                    .INSTANCE
                    .getService(IMainInternalService.class)
                    .appLogUpdateCustomHeaders();
            /* clear user info in memory */
            LoginManager.getInstance().setCurrentUser(null);
        }
        // Clearing above runs only while a switch target is set in currentUser, so callers must
        // build this error before resetState nulls that field.
        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();

        /* construct error */
        int sdkCode;
        String detailedMessage;
        // SDK code choice goes in order: detail info wins, then -3000 becomes -103001, and
        // anything else goes through ServerErrorCodeMapping; the raw code is always kept as the
        // extra error code.
        if (detailErrorInfo != null) {
            sdkCode = ErrorCodeManager.convertSwitchLoginErrorCode(detailErrorInfo.errorCode);
            // Example: detailErrorCode 1001 with detailErrorMsg "expired" gives
            // "code=1001,message=expired"; the SDK code comes from errorCode, not from
            // detailErrorCode.
            detailedMessage = "code=" +
                    detailErrorInfo.detailErrorCode +
                    ",message=" +
                    detailErrorInfo.detailErrorMsg;
        } else if (code == -3000) {
            /* network error! */
            detailedMessage = "";
            // Example: code -3000 with no detail info yields GSDKError(-103001, message, -3000,
            // message, "").
            sdkCode = -103001;
        } else {
            /* server error or other */
            sdkCode = ServerErrorCodeMapping.convertServerErrorCode(code);
            detailedMessage = "";
        }

        ttUserInfoResult.gsdkError = new GSDKError(sdkCode, message, code, message, detailedMessage);
        return ttUserInfoResult;
    }

    /**
     * Watches one loginWithAccount request and turns its final Resource into a TTUserInfoResult
     * for the wrapped callback. LOADING values fall to default and keep the observer attached;
     * SUCCESS or ERROR call back once, after which the observer detaches, drops its callback and
     * calls resetState.
     */
    class UserInfoObserver implements Observer<Resource<UserInfoResponse>> {
        /**
         * Set to null after the final result, so any later delivery to this instance returns at
         * once.
         */
        ICallback<TTUserInfoResult> callback;


        @Override
        public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
            onUserInfoResult(userInfoResponseResource);
        }

        /**
         * 构造函数
         */
        public UserInfoObserver(ICallback<TTUserInfoResult> callback) {
            this.callback = callback;
        }

        public void onUserInfoResult(Resource<UserInfoResponse> userInfoResponseResource) {
            if (callback == null) {
                return;
            }

            // historyList is null whenever resetState has run since this login began, for example
            // after another flow finished; the login is then reported as failed with a null
            // result.
            if (userInfoResponseResource == null || historyList == null) {
                callback.onFailed(null);
                resetState();
                return;
            }
            System.currentTimeMillis();
            // LOADING and any other status reach default and are ignored here.
            switch (userInfoResponseResource.status) {
                case SUCCESS:
                    UserInfoResponse response = userInfoResponseResource.data;
                    if (response != null) {
                        TTUserInfoResult result = new TTUserInfoResult();
                        // result.data is built from the server's account before the history values
                        // are copied in below.
                        result.data = LoginManager.getInstance().toTTUserInfo(response.data);
                        int code = response.code;
                        String message = response.message;
                        // Only code 0 is a successful login; any other code inside a SUCCESS
                        // resource is a server-side refusal.
                        if (response.code == 0) {
                            System.currentTimeMillis();
                            UserInfoData data = response.data;
                            if (data != null) {
                                /* 设置多绑开关 */
                                AccountConstants.AuthConfig.multiBindStatus = data.multiBindStatus;
                                /* update userId for AppLog */
                                ModuleManager
                                        .INSTANCE
                                        .getService(IMainInternalService.class)
                                        .appLogUpdateCustomHeaders();
                                LoginManager
                                        .getInstance()
                                        .setCurrentUser(
                                                LoginManager
                                                        .getInstance()
                                                        .toTTUserInfo(data));
                            }

                            /* use previous ttid */
                            for (Object object3 : historyList) {
                                // Copies ttUserId and isScLogin from the history entry with the
                                // same userId so the saved account keeps them. Example: history
                                // has userId 42 with ttUserId 7; a response for userId 42 is then
                                // saved with ttUserId 7.
                                if (object3 instanceof UserInfoData && data != null) {
                                    UserInfoData oldData = (UserInfoData) object3;
                                    if (oldData.userId == data.userId) {
                                        data.ttUserId = oldData.ttUserId;
                                        data.isScLogin =  oldData.isScLogin ;
                                    }
                                }
                            }
                            /* transfer data to callback and cache this account */
                            new AccountRepository2().saveUserInfo(data);
                            /* update autoLogin flag */
                            SpUtil.setSharedPreferences("is_auto_login", true,
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            // The success result carries the server code, 0, and its message.
                            result.gsdkError = new GSDKError(code, message);
                            callback.onSuccess(result);
                        } else {
                            /* update autoLogin flag */
                            SpUtil.setSharedPreferences("is_auto_login", false,
                                    ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext());
                            /* sdk log : login failure event */
                            GSDKError error = ErrorConverter.fromUserInfoResponse(response);
                            // Logged with the configured login way and the "auto" source on both
                            // the automatic and the switch paths.
                            AccountEventReporter.logLoginFailError(error, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "auto");

                            // currentUser is set only by switchAccount; when present, login state
                            // for that account is cleared in the config service, the app log
                            // headers and LoginManager.
                            if (currentUser != null) {
                                /* clear login status */
                                ModuleManager
                                        .INSTANCE
                                        .getService(IGameSdkConfigService.class)
                                        .resetUserInfo();
                                /* update userId for AppLog & clear status */
                                ModuleManager
                                        .INSTANCE
                                        .getService(IMainInternalService.class)
                                        .appLogUpdateCustomHeaders();
                                LoginManager.getInstance().setCurrentUser(null);
                            }

                            // The same error from ErrorConverter is logged and returned, so the
                            // caller and the event log see identical codes.
                            result.gsdkError = error;
                            callback.onFailed(result);


                        }
                    } else {
                        // A SUCCESS resource without a body fails with a null result.
                        callback.onFailed(null);
                    }
                    break;
                case ERROR:
                    // Transport failure: the resource message becomes a network GSDKError,
                    // reported together with the throwable and the request URL.
                    GSDKError error = ErrorConverter.NetworkErrorFactory.createError(userInfoResponseResource.message);
                    /*report auto login failure*/
                    AccountEventReporter.logLoginFailGsdkError(error, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "auto", userInfoResponseResource.throwable, userInfoResponseResource.requestUrl);
                    TTUserInfoResult result = new TTUserInfoResult();
                    result.gsdkError = error;
                    callback.onFailed(result);
                    break;
                default:
                    break;
            }

            //移除观察者
            if (userInfoResponseResource.status != Resource.Status.LOADING && userInfoLiveData != null) {
                // Must come before resetState, which nulls the userInfoLiveData field this call
                // uses; reaching here only on non-LOADING statuses keeps the observer for the
                // final value that follows LOADING.
                userInfoLiveData.removeObserver(this);
                callback = null;
                resetState();
            }
        }
    }

    /**
     * Handles the SwitchAccountHelper result. A "success" message continues into the same login as
     * the direct path using currentUser and loginCallback; any other message or a transport error
     * fails the switch, reports to LoginMonitor with source "switch_account_fail" and resets
     * state.
     */
    class SwitchAccountHandler {

        public void onSwitchAccountResult(Resource<TTSwitchAccountResponse> ttSwitchAccountResponseResource) {
            // If resetState already ran, the result is dropped without calling back.
            if (loginCallback == null || currentUser == null) {
                return;
            }
            if (ttSwitchAccountResponseResource == null) {
                return;
            }
            switch (ttSwitchAccountResponseResource.status) {
                case SUCCESS:
                    TTSwitchAccountResponse response = ttSwitchAccountResponseResource.data;

                    if (response != null) {
                        /* obtain server protocol error info */
                        int  detailServerErrorCode = 0;
                        // error_code from the response body is the server detail code passed to
                        // createLoginError; it stays 0 when the body has no data.
                        if (response.data != null) {
                            detailServerErrorCode = response.data.error_code;
                        }
                        // The switch counts as accepted only when message equals "success"
                        // ignoring case; no numeric code is checked.
                        if ("success".equalsIgnoreCase(response.message)) {
                            // State is not reset on this path; UserInfoObserver resets it once the
                            // follow-up login finishes.
                            AccountRepositoryImpl accountRepository = new AccountRepositoryImpl();
                            if (currentUser != null) {
                                /* step3 : observe login request result */
                                observeLoginResult(accountRepository, currentUser, loginCallback);
                            } else {
                                loginCallback.onFailed(createLoginError(detailServerErrorCode,
                                        response.message,
                                        response.detailErrorInfo));
                                resetState();
                            }

                        } else {
                            // createLoginError runs before resetState because it reads currentUser
                            // to decide whether to clear login state.
                            loginCallback.onFailed(createLoginError(detailServerErrorCode,
                                    response.message,
                                    response.detailErrorInfo));
                            if (currentUser != null) {
                                LoginMonitor.reportAutoLoginFailure(detailServerErrorCode,
                                        ttSwitchAccountResponseResource.message,
                                        currentUser.userId,
                                        PlatformUtils.getPlatformName(currentUser.userType),
                                        "switch_account_fail");

                            } else {
                                LoginMonitor.reportAutoLoginFailure(detailServerErrorCode,
                                        ttSwitchAccountResponseResource.message,
                                        -1,
                                        "",
                                        "switch_account_fail");
                            }
                            resetState();
                        }
                    }
                    break;
                case ERROR:
                    // The network message is loaded from the app context; without one the handler
                    // returns with no callback and no reset.
                    if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null) {
                        return;
                    }
                    /* network error */
                    String detailServerErrorMsg =  ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_error);
                    // -3000 routes createLoginError to SDK code -103001 with an empty detail
                    // message and clears the target's login state.
                    loginCallback.onFailed(createLoginError(
                            -3000,
                            detailServerErrorMsg,
                            null));
                    if (currentUser != null) {
                        LoginMonitor.reportAutoLoginFailure(-3000,
                                ttSwitchAccountResponseResource.message,
                                currentUser.userId,
                                PlatformUtils.getPlatformName(currentUser.userType),
                                "switch_account_fail");

                    } else {
                        LoginMonitor.reportAutoLoginFailure(-3000,
                                ttSwitchAccountResponseResource.message,
                                -1,
                                "",
                                "switch_account_fail");
                    }
                    resetState();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Delivers one delete result and then detaches; a null or false value fails the callback with
     * false.
     */
    class DeleteObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean aBoolean) {
            onDeleteResult(aBoolean);
        }

        public void onDeleteResult(Boolean success) {
            // Removed first so the MediatorLiveData, which keeps its value, cannot notify this
            // observer a second time.
            if (deleteResult != null) {
                deleteResult.removeObserver(this);
            }
            if (deleteCallback != null) {
                if (success != null && success) {
                    deleteCallback.onSuccess(true);
                } else {
                    deleteCallback.onFailed(false);
                }
            }
            // Clearing the fields ends this delete; the next deleteAccount creates fresh ones.
            deleteObserver = null;
            deleteResult = null;
            deleteCallback = null;
        }
    }

    /**
     * One-shot listener for the history LiveData: takes only the first list delivered, passes it
     * on and clears the lookup fields, so switchAccount and autoLogin act on a single snapshot
     * rather than on later emissions.
     */
    class HistoryObserver implements Observer<List<UserInfoData>> {
        @Override
        public void onChanged(List<UserInfoData> userInfoDataList) {
            onHistoryLoaded(userInfoDataList);
        }

        public void onHistoryLoaded(List<UserInfoData> dataList) {
            /* remove observer to avoid memory leak */
            if (historyAccounts != null) {
                historyAccounts.removeObserver(this);
            }
            if (historyCallback != null) {
                // A null list is passed on as success; both receivers treat null as no history.
                historyCallback.onSuccess(dataList);
            }
            /* reset state */
            historyCallback = null;
            historyAccounts = null;
            historyObserver = null;
        }
    }

    /**
     * Validates a new succession code, asks the server to create it, and reports through callback
     * and LoginMonitor. Validation failures return at once with server code 0; server and network
     * results arrive later through the observer below.
     */
    public void createSuccessionCode(String successionCode, final ICallback<TTSuccessionCodeResult> callback) {
        if (callback == null) {
            Timber.tag(TAG).d("createSuccessionCode -> callback is null");
            return;
        }
        // A null code, or one shorter than 8 or longer than 20 characters, fails with -105060
        // before the pattern is tried; example: "ab12".
        if (successionCode == null || successionCode.length() < 8 || successionCode.length() > 20) {
            String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_length_error_message);
            TTSuccessionCodeResult resultError = buildSuccessionErrorResult(-105060, errorMessage);

            callback.onFailed(resultError);

            LoginMonitor.reportSuccessionCodeChangeFailure(-105060, errorMessage);

            Timber.tag(TAG).d("createSuccessionCode -> succession code length error");

            return;
        }
        /* 必选两种及以上组合，特殊符号避免输入 */
        if (!PasswordValidator.matches("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$", successionCode)) {
            // The pattern accepts only 8 to 20 ASCII letters and digits that mix at least two of
            // uppercase, lowercase and digits; example: "abcd1234" passes, "abcdefgh" fails here
            // with -105061, and "abc_1234" fails on the underscore.
            String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_format_error_message);
            TTSuccessionCodeResult resultError = buildSuccessionErrorResult(-105061, errorMessage);

            callback.onFailed(resultError);

            LoginMonitor.reportSuccessionCodeChangeFailure(-105061, errorMessage);

            Timber.tag(TAG).d("createSuccessionCode -> succession code format error");

            return;
        }
        /* report quote account start */
        AccountEventReporter.logQuoteAccountRead();

        // Start time for the creation latency reported on success.
        final long startTime = System.currentTimeMillis();

        NetworkOnlyBoundResource<SuccessionCodeResponse> boundResource =
                new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
                    @Override
                    protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                        // Body holds the token only for a logged-in user with a unique id, plus
                        // the code; useAccountPrivatizationHost picks which AccountApi endpoint
                        // receives it.
                        final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                        HashMap<String, Object> body = new HashMap<String, Object>();
                        if (LoginManager.getInstance().getCurrentUser() != null && hasUniqueId()) {
                            body.put("token", LoginManager.getInstance().getCurrentUser().getToken());
                        }
                        body.put("succession_code", successionCode);

                        Timber.tag(TAG).d("createSuccessionCode -> create call, params: %s", body.toString());

                        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                            return api.createCodePrivatization(true, body);
                        }

                        return api.createCode(true, body);
                    }
                };

        boundResource
                .asLiveData()
                .observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
                    @Override
                    public void onChanged(Resource<SuccessionCodeResponse> resource) {
                        handleResource(resource);
                    }

                    // SUCCESS with a body is split by response.code, SUCCESS without a body is
                    // treated as a network error, and other statuses are ignored.
                    public void handleResource(Resource<SuccessionCodeResponse> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null) {
                                    SuccessionCodeResponse response = resource.data;

                                    if (response != null) {
                                        // Success needs both code 0 and a data object; code 0
                                        // without data takes the failure branch with 0 passed
                                        // through ServerErrorCodeMapping.
                                        if (response.code == 0 && response.data != null) {
                                            SuccessionCodeData successionCodeData = response.data;
                                            TTSuccessionCodeResult resultSuccess = new TTSuccessionCodeResult();

                                            resultSuccess.gsdkError = new GSDKError(response.code, response.message);
                                            resultSuccess.data = new TTSuccessionCodeInfo(successionCodeData.succession_id, successionCodeData.succession_code);

                                            callback.onSuccess(resultSuccess);

                                            // Latency from before the request to this response, in
                                            // milliseconds.
                                            LoginMonitor.reportSuccessionCodeCreateSuccess(System.currentTimeMillis() - startTime);
                                        } else {
                                            TTSuccessionCodeResult resultFailure = new TTSuccessionCodeResult();

                                            int errorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                            String errorMessage = response.message;

                                            resultFailure.gsdkError = new GSDKError(errorCode, errorMessage, response.code, errorMessage);
                                            // Failure results carry placeholder id and code "-1",
                                            // so result.data is never null.
                                            resultFailure.data = new TTSuccessionCodeInfo("-1", "-1");

                                            callback.onFailed(resultFailure);

                                            // The raw server code, not the mapped SDK code, is
                                            // reported to LoginMonitor.
                                            LoginMonitor.reportSuccessionCodeCreateFailure(response.code, response.message);
                                        }

                                        Timber.tag(TAG).d("createSuccessionCode -> status: ERROR, code: %s, message: %s", response.code, response.message);
                                    }

                                    // This break sits inside the data check, so the network-error
                                    // lines below run only when resource.data is null.
                                    break;
                                }

                                String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                TTSuccessionCodeResult resultFailure = new TTSuccessionCodeResult();

                                // -103001 is the SDK code and -3000 the extra code this class uses
                                // for network failures.
                                resultFailure.gsdkError = new GSDKError(-103001, errorMessage, -3000, errorMessage);
                                resultFailure.data = new TTSuccessionCodeInfo("-1", "-1");

                                callback.onFailed(resultFailure);

                                LoginMonitor.reportSuccessionCodeCreateFailure(-3000, errorMessage);

                                break;
                            case ERROR:
                                String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                GAccountToast.newBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), message);

                                TTSuccessionCodeResult resultError = new TTSuccessionCodeResult();

                                // Same network error pair as the bodiless SUCCESS case, with the
                                // same "-1" placeholders.
                                resultError.gsdkError = new GSDKError(-103001, message, -3000, message);
                                resultError.data = new TTSuccessionCodeInfo("-1", "-1");

                                Timber.tag(TAG).d("createSuccessionCode -> status: ERROR, message: %s", resource.message);

                                callback.onFailed(resultError);

                                LoginMonitor.reportSuccessionCodeCreateFailure(-3000, message);

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Login with succession code
     */
    public void loginWithSuccessionCode(final Activity activity, final TTSuccessionCodeInfo ttSuccessionCodeInfo, final boolean reportStartEvent, final ICallback<TTUserInfoResult> callback) {
        // Logs in with a succession id and code. On success the account is marked as a
        // succession-code login (isScLogin 1, loginWay 99), given the first connect info's puid as
        // ttUserId, saved, made current and returned. A SharkProcessingHelper error opens a dialog
        // whose success repeats this whole call with reportStartEvent false.
        Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> activity: %s, ttSuccessionCodeInfo: %s, shouldReport: %s, callback: %s", activity, ttSuccessionCodeInfo, reportStartEvent, callback);

        // Only the first attempt sets login way 99 and logs the click and start events with source
        // "home"; retries pass false.
        if (reportStartEvent) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(99));
            AccountEventReporter.logLoginWayClickByType(99, false);
            AccountEventReporter.logLoginWithDefaults(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0, "", false, "home");
        }

        // Entry time per call, so after a dialog retry the success latency is measured from the
        // retry.
        final long entryTime = System.currentTimeMillis();

        NetworkOnlyBoundResource<UserInfoResponse> boundResource = new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                HashMap<String, Object> body = new HashMap<String, Object>();

                // Without info, "-1" placeholders are sent for both fields.
                if (ttSuccessionCodeInfo != null) {
                    body.put("succession_id", ttSuccessionCodeInfo.succession_id);
                    body.put("succession_code", ttSuccessionCodeInfo.succession_code);
                } else {
                    body.put("succession_id", "-1");
                    body.put("succession_code", "-1");
                }

                // login_id and ui_flag come from the config service on every attempt.
                body.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                body.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());

                Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> create call, params: %s", body.toString());

                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return api.codeLoginPrivatization(true, body);
                }

                return api.codeLogin(true, body);
            }
        };

        boundResource.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                handleResource(resource);
            }

            public void handleResource(Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfoResponse userInfoResponse = resource.data;
                        if (userInfoResponse != null) {
                            if (userInfoResponse.code == 0) {
                                UserInfoData userInfoData = userInfoResponse.data;
                                if (userInfoData != null) {
                                    // Flags are set before processUserInfo and saving, so the
                                    // stored account and the current user both carry them.
                                    userInfoData.isScLogin = 1;
                                    userInfoData.loginWay = 99;
                                }
                                // Runs before saveUserInfo so the stored account already has
                                // ttUserId from the connect info.
                                processUserInfo(userInfoData);

                                AccountRepository2 accountRepository2 = new AccountRepository2();
                                accountRepository2.saveUserInfo(userInfoData);

                                /* update autoLogin flag */
                                SpUtil.setSharedPreferences("is_auto_login", true,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                                userInfoResponse.data = userInfoData;

                                LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(userInfoData));

                                TTUserInfoResult result = new TTUserInfoResult();
                                // The callback receives LoginManager's current user, set just
                                // above from the saved account.
                                result.data = LoginManager.getInstance().getCurrentUser();
                                result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);

                                callback.onSuccess(result);

                                if (userInfoData != null) {
                                    AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;

                                    long entrySuccessTime = System.currentTimeMillis();

                                    // Reports the user id and the milliseconds between entry and
                                    // success.
                                    LoginMonitor.reportSuccessionCodeLoginSuccess(userInfoData.userId, entrySuccessTime - entryTime);
                                }

                            }
                            else {
                                // isSharkProcessingError decides whether this server code needs
                                // the dialog; SharkProcessingHelper gets the activity and the
                                // code.
                                if (userInfoResponse.isSharkProcessingError()) {
                                    SharkProcessingHelper.showSharkProcessingDialog(
                                            activity,
                                            userInfoResponse.code,
                                            new SharkProcessingHelper.SharkCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // Retry passes false so start events from the first
                                                    // attempt are not logged again; the new call sends a
                                                    // fresh request with the same info.
                                                    loginWithSuccessionCode(activity, ttSuccessionCodeInfo, false, callback);
                                                }

                                                @Override
                                                public void onFail(int code, JSONObject data, SharkProcessingHelper.SharkCallback callback2) {
                                                    AccountLogger.debugFormat(TAG, "loginNoUIWithSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s", code, data, callback2);

                                                    // -1 from the dialog fails with client error -102701
                                                    // and the activity-null message.
                                                    if (code == -1) {
                                                        String message = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_activity_null);
                                                        GSDKError error = ErrorConverter.ClientErrorFactory.createClientErrorWithCode(-102701, message);

                                                        LoginMonitor.reportSuccessionCodeLoginFailure(error.getCode(), error.getMessage());
                                                        AccountEventReporter.logLoginFailError(error, "quote", "home");

                                                        TTUserInfoResult result = new TTUserInfoResult();
                                                        result.data = new TTUserInfo();
                                                        result.gsdkError = error;

                                                        callback.onFailed(result);
                                                    } else if (isRecoverableCode(code)) {
                                                        GSDKError error = ErrorConverter.ClientErrorFactory.createClientErrorWithCode(-105062, ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message));

                                                        LoginMonitor.reportSuccessionCodeLoginFailure(error.getCode(), error.getMessage());
                                                        AccountEventReporter.logLoginFailError(error, "quote", "home");

                                                        TTUserInfoResult result = new TTUserInfoResult();
                                                        result.data = new TTUserInfo();
                                                        result.gsdkError = error;

                                                        callback.onFailed(result);
                                                    } else {
                                                        SharkProcessingHelper.showSharkProcessingDialog(
                                                                activity,
                                                                userInfoResponse.code,
                                                                callback2);
                                                    }
                                                }
                                            }
                                    );
                                } else {
                                    // Plain server refusal: the error comes from the response, and
                                    // result.data is an empty TTUserInfo rather than null.
                                    GSDKError error = ErrorConverter.fromUserInfoResponse(userInfoResponse);

                                    LoginMonitor.reportSuccessionCodeLoginFailure(error.getCode(), error.getMessage());
                                    AccountEventReporter.logLoginFailError(error, "quote", "home");

                                    TTUserInfoResult result = new TTUserInfoResult();
                                    result.data = new TTUserInfo();
                                    result.gsdkError = error;

                                    callback.onFailed(result);
                                }

                                /* update autoLogin flag */
                                SpUtil.setSharedPreferences("is_auto_login", false,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            }

                            // Logged for every SUCCESS body; just before, is_auto_login was set
                            // false for any non-zero code, even while the dialog is open, and a
                            // successful retry sets it back to true.
                            AccountLogger.debugFormat(TAG, "loginNoUIWithSuccessionCode -> status: SUCCESS, code: %d, message: %s", userInfoResponse.code, userInfoResponse.message);
                        }
                        break;
                    case ERROR:
                        /* update autoLogin flag */
                        SpUtil.setSharedPreferences("is_auto_login", false,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

                        // Transport failure: is_auto_login is already false, and the network error
                        // is reported to LoginMonitor and the event log with source "quote".
                        GSDKError error = ErrorConverter.NetworkErrorFactory.createError(resource.message);

                        LoginMonitor.reportSuccessionCodeLoginFailure(error.getCode(), error.getMessage());
                        AccountEventReporter.logLoginFailError(error, "quote", "home");

                        AccountLogger.debugFormat(TAG, "loginNoUIWithSuccessionCode -> status: ERROR, message: %s", resource.message);

                        TTUserInfoResult resultError = new TTUserInfoResult();
                        resultError.data = new TTUserInfo();
                        resultError.gsdkError = error;

                        callback.onFailed(resultError);
                        break;
                    default:
                        break;
                }
            }

            /**
             * userInfoData handle: take the puid of the first connect info as ttUserId
             */
            private void processUserInfo(UserInfoData userInfoData) {
                // Example: connect_infos holding puids 555 then 777 gives ttUserId 555; a null
                // account or empty connect_infos leaves ttUserId as the server sent it.
                Timber.tag(TAG).d("loginNoUIWithSuccessionCode userInfoData: %s", userInfoData);

                if (userInfoData == null) {
                    return;
                }
                List<ConnectInfoData> connectInfoData = userInfoData.connect_infos;
                if (connectInfoData == null || connectInfoData.isEmpty()) {
                    return;
                }
                long server_puid = connectInfoData.get(0).puid;
                userInfoData.ttUserId = server_puid;
                Timber.tag(TAG).d("loginNoUIWithSuccessionCode after process userInfoData: %s", userInfoData);
            }
        });
    }

    /**
     * Asks the server for the current account's succession id and code. No input is checked; the
     * body holds only the token when a user is logged in with a unique id, and is empty otherwise.
     */
    public void querySuccessionCode(final ICallback<TTSuccessionCodeResult> callback) {
        Timber.tag(TAG).d("querySuccessionCode -> callback: " + callback);

        final long startTime = System.currentTimeMillis();

        NetworkOnlyBoundResource<SuccessionCodeResponse> boundResource =
                new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
                    @Override
                    protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                        final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                        HashMap<String, Object> body = new HashMap<String, Object>();

                        if (LoginManager.getInstance().getCurrentUser() != null && hasUniqueId()) {
                            body.put("token", LoginManager.getInstance().getCurrentUser().getToken());
                        }

                        Timber.tag(TAG).d("querySuccessionCode -> create call, user info: " + LoginManager.getInstance().getCurrentUser());

                        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                            return api.queryCodePrivatization(true, body);
                        }
                        return api.queryCode(true, body);
                    }
                };

        boundResource
                .asLiveData()
                .observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
                    @Override
                    public void onChanged(Resource<SuccessionCodeResponse> resource) {
                        handleResource(resource);
                    }

                    public void handleResource(Resource<SuccessionCodeResponse> resource) {
                        if (resource == null) {
                            Timber.tag(TAG).d("querySuccessionCode -> resource is null");

                            return;
                        }

                        switch (resource.status) {
                            case SUCCESS:
                                // A SUCCESS resource with no body is reported as a network error,
                                // -103001 with extra -3000.
                                if (resource.data == null) {
                                    Timber.tag(TAG).d("querySuccessionCode -> resource.data is null resource: " + resource);

                                    String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                    TTSuccessionCodeResult resultError = buildSuccessionResult(-103001, -3000, message);

                                    callback.onFailed(resultError);

                                    LoginMonitor.reportSuccessionCodeQueryFailure(-3000, message);

                                    return;
                                }

                                SuccessionCodeResponse response = resource.data;

                                // Success needs code 0 and a data object; otherwise the server
                                // code is mapped through ServerErrorCodeMapping and kept as the
                                // extra code, so code 0 with null data also fails.
                                if (response.code == 0 && response.data != null) {
                                    SuccessionCodeData successionCodeData = response.data;
                                    TTSuccessionCodeResult resultSuccess = buildSuccessionInfoResult(response.code, response.message, successionCodeData.succession_id, successionCodeData.succession_code);

                                    callback.onSuccess(resultSuccess);

                                    // Milliseconds from before the request until this response.
                                    LoginMonitor.reportSuccessionCodeQuerySuccess(System.currentTimeMillis() - startTime);
                                } else {
                                    int errorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                    String errorMessage = response.message;
                                    TTSuccessionCodeResult resultFailure = buildSuccessionResult(errorCode, response.code, errorMessage);

                                    callback.onFailed(resultFailure);
                                    LoginMonitor.reportSuccessionCodeQueryFailure(response.code, errorMessage);

                                    Timber.tag(TAG).d("querySuccessionCode -> status: SUCCESS, code: %d, message: %s", response.code, response.message);
                                }

                                break;
                            case ERROR:
                                String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                TTSuccessionCodeResult resultError = buildSuccessionResult(-103001, -3000, message);

                                callback.onFailed(resultError);
                                LoginMonitor.reportSuccessionCodeQueryFailure(-3000, message);

                                Timber.tag(TAG).d("querySuccessionCode -> status: ERROR, message: %s", resource.message);

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Change succession code for one account
     */
    public void changeSuccessionCode(final Activity activity, final String successionCode, final ICallback<TTSuccessionCodeResult> callback) {
        // Replaces the account's succession code after the same length and pattern checks as
        // createSuccessionCode, with the same -105060 and -105061 errors. Server bodies are judged
        // by isSuccess and isSuccessionCodeError; the latter opens the SharkProcessingHelper
        // dialog, whose success runs this method again with the same arguments, repeating
        // validation and the request.
        Timber.tag(TAG).d("changeSuccessionCode -> activity: %s, successionCode: %s, callback: %s", activity, successionCode, callback);

        // Taken before validation; the success report measures from here to the response.
        final long startTime = System.currentTimeMillis();

        if (callback == null) {
            Timber.tag(TAG).d("changeSuccessionCode -> callback is null");

            return;
        }
        if (successionCode == null || successionCode.length() < 8 || successionCode.length() > 20) {
            String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_length_error_message);
            TTSuccessionCodeResult resultError = buildSuccessionErrorResult(-105060, errorMessage);

            callback.onFailed(resultError);

            LoginMonitor.reportSuccessionCodeChangeFailure(-105060, errorMessage);

            Timber.tag(TAG).d("changeSuccessionCode -> succession code length error");

            return;
        }
        /* 必选两种及以上组合，特殊符号避免输入 */
        if (!PasswordValidator.matches("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$", successionCode)) {
            String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_format_error_message);
            TTSuccessionCodeResult resultError = buildSuccessionErrorResult(-105061, errorMessage);

            callback.onFailed(resultError);

            LoginMonitor.reportSuccessionCodeChangeFailure(-105061, errorMessage);

            Timber.tag(TAG).d("changeSuccessionCode -> succession code format error");

            return;
        }

        NetworkOnlyBoundResource<SuccessionCodeResponse> boundResource =
                new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
                    @Override
                    protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                        final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
                        HashMap<String, Object> body = new HashMap<String, Object>();

                        // Same token rule as the other succession-code requests; the new code is
                        // always sent.
                        if (LoginManager.getInstance().getCurrentUser() != null && hasUniqueId()) {
                            body.put("token", LoginManager.getInstance().getCurrentUser().getToken());
                        }
                        body.put("succession_code", successionCode);

                        Timber.tag(TAG).d("changeSuccessionCode -> create call, user info: %s, succession code: %s", LoginManager.getInstance().getCurrentUser(), successionCode);

                        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                            return api.changeCodePrivatization(true, body);
                        }

                        return api.changeCode(true, body);
                    }
                };

        boundResource
                .asLiveData()
                .observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
                    @Override
                    public void onChanged(Resource<SuccessionCodeResponse> resource) {
                        handleResource(resource);
                    }

                    public void handleResource(Resource<SuccessionCodeResponse> resource) {
                        if (resource == null) {
                            Timber.tag(TAG).d("changeSuccessionCode -> resource is null");

                            return;
                        }

                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data == null) {
                                    Timber.tag(TAG).d("changeSuccessionCode -> resource or resource.data is null resource: " + resource);

                                    String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                    TTSuccessionCodeResult resultError = buildSuccessionResult(-103001, -3000, message);

                                    callback.onFailed(resultError);

                                    LoginMonitor.reportSuccessionCodeChangeFailure(-3000, message);

                                    return;
                                }

                                SuccessionCodeResponse response = resource.data;

                                // isSuccess is the response's own test; on success the id and code
                                // from its data are returned.
                                if (response.isSuccess()) {
                                    SuccessionCodeData successionCodeData = response.data;
                                    TTSuccessionCodeResult resultSuccess = buildSuccessionInfoResult(response.code, response.message, successionCodeData.succession_id, successionCodeData.succession_code);

                                    callback.onSuccess(resultSuccess);

                                    LoginMonitor.reportSuccessionCodeChangeSuccess(System.currentTimeMillis() - startTime);
                                } else {
                                    if (response.isSuccessionCodeError()) {
                                        SharkProcessingHelper.showSharkProcessingDialog(
                                                activity,
                                                response.code,
                                                new SharkProcessingHelper.SharkCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        changeSuccessionCode(activity, successionCode, callback);
                                                        Timber.tag(TAG).d("changeSuccessionCode -> shark processing success");
                                                    }

                                                    @Override
                                                    public void onFail(int code, JSONObject data, SharkProcessingHelper.SharkCallback callback2) {
                                                        Timber.tag(TAG).d("changeSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s", code, data, callback2);

                                                        // -1 from the dialog fails with -105999 and server
                                                        // code -102603, not the -102701 client error the
                                                        // login path uses.
                                                        if (code == -1) {
                                                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_activity_null);
                                                            TTSuccessionCodeResult resultFailure = buildSuccessionResult(-105999, -102603, message);

                                                            callback.onFailed(resultFailure);

                                                            LoginMonitor.reportSuccessionCodeChangeFailure(-102603, message);
                                                        } else if (isRecoverableCode(code)) {
                                                            String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message);
                                                            TTSuccessionCodeResult resultError = buildSuccessionErrorResult(-105062, message);

                                                            callback.onFailed(resultError);

                                                            LoginMonitor.reportSuccessionCodeChangeFailure(-105062, message);
                                                        } else {
                                                            SharkProcessingHelper.showSharkProcessingDialog(
                                                                    activity,
                                                                    response.code,
                                                                    callback2);
                                                        }
                                                    }
                                                }
                                        );
                                    } else {
                                        // Plain server refusal: the mapped SDK code and the raw
                                        // server code both go into the result.
                                        int errorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                        String errorMessage = response.message;
                                        TTSuccessionCodeResult resultFailure = buildSuccessionResult(errorCode, response.code, errorMessage);

                                        callback.onFailed(resultFailure);

                                        LoginMonitor.reportSuccessionCodeChangeFailure(response.code, errorMessage);
                                    }
                                }

                                // Logged for every SUCCESS body, including while a dialog is open.
                                Timber.tag(TAG).d("changeSuccessionCode -> status: SUCCESS, code: %d, message: %s", response.code, response.message);

                                break;
                            case ERROR:
                                String message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                TTSuccessionCodeResult resultError = buildSuccessionResult(-103001, -3000, message);

                                callback.onFailed(resultError);
                                LoginMonitor.reportSuccessionCodeChangeFailure(-3000, message);

                                Timber.tag(TAG).d("changeSuccessionCode -> status: ERROR, message: %s", resource.message);

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Failure result with the SDK code, the server code as extra code and the same message in both
     * message slots; data is an empty TTSuccessionCodeInfo, unlike the "-1" placeholders in
     * createSuccessionCode.
     */
    private TTSuccessionCodeResult buildSuccessionResult(int errorCode, int serverCode, String message) {
        TTSuccessionCodeResult result = new TTSuccessionCodeResult();

        result.gsdkError = new GSDKError(errorCode, message, serverCode, message);
        result.data = new TTSuccessionCodeInfo();

        return result;
    }

    /**
     * Used for errors found on the client side, with the server code set to 0; example: (-105060,
     * msg) gives GSDKError(-105060, msg, 0, msg).
     */
    private TTSuccessionCodeResult buildSuccessionErrorResult(int errorCode, String message) {
        final int SUCCESSION_ERROR_SERVER_CODE = 0;

        return buildSuccessionResult(errorCode, SUCCESSION_ERROR_SERVER_CODE, message);
    }

    /**
     * Success result: the two-argument GSDKError holds the server code and message, and data
     * carries the returned id and code.
     */
    private TTSuccessionCodeResult buildSuccessionInfoResult(int errorCode, String message, String succession_id, String succession_code) {
        TTSuccessionCodeResult result = new TTSuccessionCodeResult();

        result.gsdkError = new GSDKError(errorCode, message);
        result.data = new TTSuccessionCodeInfo(succession_id, succession_code);

        return result;
    }

    private boolean hasUniqueId() {
        // True when the config service has a non-empty unique id; the succession-code requests
        // attach the user token only then.
        return !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }

    /**
     * 安全认证失败码：命中时直接回调失败，不再重新弹出验证
     */
    private boolean isRecoverableCode(int code) {
        // True for 2, 3, 4, 5, 998 and 1000; callers fail with -105062 on these codes and show the
        // dialog again for any other code except -1, which they handle before this check.
        return code == 4 ||
                code == 2 ||
                code == 5 ||
                code == 3 ||
                code == 1000 ||
                code == 998;
    }
}
