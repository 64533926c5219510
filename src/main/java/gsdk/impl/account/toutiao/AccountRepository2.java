/*
 * Builds network-only account requests for visitor login, parameter login, registration, visitor
 * status and a user-info upgrade call, and stores user info in the local database on a background
 * thread. Each request method returns the LiveData of a NetworkOnlyBoundResource. The resource's
 * createCall assembles the parameters and picks the AccountApi endpoint. Several methods ask
 * IRetrofitService on every call whether to use the privatization endpoint or the default one. All
 * requests go through the single IRetrofit created when the repository is constructed.
 */
package gsdk.impl.account.toutiao;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

import timber.log.Timber;

public class AccountRepository2 implements UserAccountRepository {
    /**
     * Created once per repository instance; every createCall builds its AccountApi from this same
     * IRetrofit.
     */
    private final IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();

    @Override
    public LiveData<Resource<UserInfoResponse>> loginWithUserInfo(boolean isCreate, UserInfoData userInfo) {
        // Parameters are built inside createCall, so login id and ui flag are read there rather
        // than when loginWithUserInfo is entered.
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // The user type is fixed at 1 here; SecondLoginRepository gives uuid handling to
                // users of type 1.
                params.put("user_type", 1);
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                // The boolean is sent as an int: true becomes 1 and false becomes 0.
                params.put("is_create", isCreate ? 1 : 0);
                // Runs with the same isCreate and userInfo before the AccountApi request is
                // created.
                MultiVisitorManager.handleUuidStuff(isCreate, userInfo);
                AccountApi accountApi = retrofit.create(AccountApi.class);
                // The host choice is checked on each call, so a change in the retrofit service
                // applies to the next request.
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return accountApi.visitorLoginPrivatization(true, params);
                } else {
                    return accountApi.visitorLogin(true, params);
                }
            }
        }.asLiveData();
    }

    @Override
    public void saveUserInfo(final UserInfoData userInfo) {
        // The insert runs on the shared AsyncTask pool, and the method returns at once with no
        // result or completion signal.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here, from the service lookup or from the insert, is logged
                    // and swallowed, so the caller never learns of the failure.
                    ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(userInfo.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag("gsdk").e(e);
                }
            }
        });
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> loginWithParams(HashMap<String, Object> params) {
        // The caller's map is sent as given; nothing is added to it here.
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi accountApi = retrofit.create(AccountApi.class);
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return accountApi.loginPrivatization(true, params);
                } else {
                    return accountApi.login(true, params);
                }
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> registerWithParams(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Registration has no privatization branch and always goes through loginCn.
                AccountApi accountApi = retrofit.create(AccountApi.class);
                return accountApi.loginCn(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<VisitorStatusResponse>> fetchVisitorStatus() {
        return new NetworkOnlyBoundResource<VisitorStatusResponse>() {
            @Override
            protected LiveData<ApiResponse<VisitorStatusResponse>> createCall() {
                // The status request carries only the true flag and no body parameters.
                AccountApi accountApi = retrofit.create(AccountApi.class);
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return accountApi.visitorStatusPrivatization(true);
                } else {
                    return accountApi.visitorStatus(true);
                }
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> fetchUserInfo() {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Sends only login_id and ui_flag to visitorUpgradeCn, with no privatization
                // branch.
                AccountApi accountApi = retrofit.create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                return accountApi.visitorUpgradeCn(true, params);
            }
        }.asLiveData();
    }
}
