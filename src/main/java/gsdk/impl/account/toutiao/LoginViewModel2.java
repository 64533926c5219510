/*
 * Combines local visitor accounts with login requests and publishes their results as LiveData.
 * queryCurrentUser picks the first stored visitor account, then writes refreshTrigger, and the
 * switch map feeds loginWithUserInfo's result into getAccountResult. requestVisitorCheck builds
 * flavor-specific parameters and calls register or login. On CN, one response code opens a dialog
 * that either binds the visitor account or re-runs the check. Responses from the check and the
 * bind both end up in userInfoResult.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 合并本地账号数据及登录获取用户信息过程
 */
public class LoginViewModel2 extends ViewModel {

    /**
     * Written by queryCurrentUser just before refreshTrigger fires, and read by loadUserInfo when
     * the switch map runs.
     */
    private UserInfoData currentUserInfo;

    private UserAccountRepository accountService;

    private MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>();

    private MediatorSingleLiveEvent<Resource<UserInfoResponse>> resultSource;

    private MediatorSingleLiveEvent<UserInfoResponse> loginResult = new MediatorSingleLiveEvent<>();

    private MediatorSingleLiveEvent<Boolean> checkResult = new MediatorSingleLiveEvent<>();

    private MediatorSingleLiveEvent<UserInfoResponse> bindResult = new MediatorSingleLiveEvent<>();

    private MutableLiveData<Resource<UserInfoResponse>> userInfoResult = new MutableLiveData<>();

    /**
     * Leaves accountService and resultSource null; getVisitorStatus then returns null, and
     * getAccountResult returns null.
     */
    public LoginViewModel2() {
    }

    public LoginViewModel2(UserAccountRepository accountRepository) {
        this.accountService = accountRepository;
        // The method reference reads currentUserInfo at trigger time rather than capturing it
        // here.
        resultSource = LiveDataSwitchMap.switchMap(refreshTrigger, this::loadUserInfo);
    }

    public MediatorSingleLiveEvent<Boolean> getCheckResult() {
        return checkResult;
    }

    public MediatorSingleLiveEvent<UserInfoResponse> getBindResult() {
        return bindResult;
    }

    public MediatorSingleLiveEvent<UserInfoResponse> getLoginResult() {
        return loginResult;
    }

    private LiveData loadUserInfo(Boolean refresh) {
        return accountService.loginWithUserInfo(refresh, currentUserInfo);
    }

    /**
     * 重新拉取本地用户数据
     */
    public void queryCurrentUser(boolean refresh) {
        // 加载本地历史账号数据
        MultiVisitorManager.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {

            @Override
            public Unit invoke(List<UserInfoData> userInfoData) {
                if (userInfoData != null && !userInfoData.isEmpty()) {
                    // Only index 0 is used. An empty or null list sets null, which is still passed
                    // on to loginWithUserInfo.
                    currentUserInfo = userInfoData.get(0);
                } else {
                    currentUserInfo = null;
                }
                // Must follow the currentUserInfo assignment so the switch map sees the new
                // account. setValue also requires this callback to arrive on the main thread.
                refreshTrigger.setValue(refresh);
                return null;
            }

        });
    }

    public LiveData<Resource<UserInfoResponse>> getAccountResult() {
        return resultSource;
    }

    /**
     * request should check third party account
     *
     * @param context  Activity context
     * @param userType type
     */
    public void requestVisitorCheck(Activity context, int checkBind, int userType, final String loginPosition) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        // Example: on CN, checkBind 1 sends is_check_visitor=1 and leaves out user_type; other
        // flavors send is_check_bind and user_type instead.
        if (FlavorUtilKt.isCnFlavor()) {
            params.put("is_check_visitor", checkBind);
        } else {
            params.put("is_check_bind", checkBind);
            params.put("user_type", userType);
        }

        if (FlavorUtilKt.isCnFlavor()) {
            // observeForever keeps the observer active regardless of any lifecycle, and each call
            // attaches a new one.
            new AccountRepository2().registerWithParams(params).observeForever(new Observer<Resource<UserInfoResponse>>() {

                @Override
                public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                    handleResult(userInfoResponseResource);
                }

                public void handleResult(Resource<UserInfoResponse> userInfoResponseResource) {
                    // Only a successful Resource whose data carries code -32006 opens the dialog;
                    // every other result, including null or an error, is posted unchanged.
                    if (userInfoResponseResource != null && userInfoResponseResource.status == Resource.Status.SUCCESS
                            && userInfoResponseResource.data != null && userInfoResponseResource.data.code == -32006) {
                        // visitor upgrade check res, use dialog to tip
                        AccountEventReporter.logBsdkLoginFail(
                                ErrorConverter.fromUserInfoResponse(userInfoResponseResource.data),
                                loginPosition);
                        // The first callback binds the visitor account and the second re-runs the
                        // check; the two dialog labels are the link and cancel strings.
                        new BaseDialogCancelable(context).show(
                                context.getString(
                                        R.string.gsdk_account_bind_guest_account_tip),
                                context.getString(
                                        R.string.gsdk_account_to_link),
                                context.getString(
                                        R.string.gsdk_account_cancel),
                                () -> linkVisitorAccount(userType),
                                () -> retryVisitorCheck(context, loginPosition));
                        AccountEventReporter.logGuestBindShow();
                    } else {
                        // post response
                        userInfoResult.postValue(userInfoResponseResource);
                    }
                }

                private void linkVisitorAccount(int userType) {
                    AccountEventReporter.logGuestBindDialogClose();
                    // The outer userType is passed in, so the bind uses the type of the original
                    // check.
                    new AccountRepository().bindVisitor(userType).observeForever(new Observer<Resource<UserInfoResponse>>() {

                        @Override
                        public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                            handleLinkResult(userInfoResponseResource);
                        }

                        public void handleLinkResult(Resource<UserInfoResponse> userInfoResponseResource) {
                            // Example: a successful bind reports 1 with no code, a response with a
                            // non-success code reports 2 with that code and message, and a missing
                            // response or one without data reports 2 with "3000".
                            if (userInfoResponseResource != null && userInfoResponseResource.status == Resource.Status.SUCCESS && userInfoResponseResource.data != null) {
                                if (userInfoResponseResource.data.isSuccess()) {
                                    AccountEventReporter.logBindFinish(1, null, null, userType);
                                } else {
                                    AccountEventReporter.logBindFinish(2, String.valueOf(userInfoResponseResource.data.code), userInfoResponseResource.message, userType);
                                }
                            } else {
                                AccountEventReporter.logBindFinish(2, "3000", null, userType);
                            }
                            // Posted whatever the outcome, so userInfoResult observers see the
                            // bind response just like a plain check response.
                            userInfoResult.postValue(userInfoResponseResource);
                        }
                    });
                    // Logged right after the bind request is subscribed, not when it finishes.
                    AccountEventReporter.logGuestBindDialogClick(1);
                }

                private void retryVisitorCheck(Activity context, String loginPosition) {
                    AccountEventReporter.logGuestBindDialogClose();
                    // Runs the check again with checkBind 0 and userType 2. This path only exists
                    // on CN, so the request sends is_check_visitor=0, and the dialog path cannot
                    // come back around the same way.
                    requestVisitorCheck(context, 0, 2, loginPosition);
                    AccountEventReporter.logGuestBindDialogClick(2);
                }
            });
        } else {
            new AccountRepository2().loginWithParams(params).observeForever(new Observer<Resource<UserInfoResponse>>() {

                @Override
                public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                    handleResult(userInfoResponseResource);
                }

                public void handleResult(Resource<UserInfoResponse> userInfoResponseResource) {
                    // Non-CN flavors get no dialog; every login response is posted straight to
                    // userInfoResult.
                    userInfoResult.postValue(userInfoResponseResource);
                }
            });
        }
    }

    public LiveData<Resource<UserInfoResponse>> getUserInfoResult() {
        return userInfoResult;
    }

    public LiveData<Resource<VisitorStatusResponse>> getVisitorStatus() {
        // Null when the ViewModel came from the no-argument constructor, so callers must handle a
        // null LiveData.
        if (this.accountService != null) {
            return this.accountService.fetchVisitorStatus();
        }
        return null;
    }

}
