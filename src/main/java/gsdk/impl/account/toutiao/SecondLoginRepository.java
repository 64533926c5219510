/*
 * Sends token-based re-login and bind requests for a stored user, each as a
 * NetworkOnlyBoundResource built from UserInfoData fields and the SDK config. login picks the
 * privatization or default endpoint on every call, while bindWithUserInfo always calls
 * secondLoginCn. The constructor looks up the user-info DAO, tolerating failure, and creates the
 * IRetrofit that both requests share.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

import timber.log.Timber;

public class SecondLoginRepository implements AccountSessionRepository {
    private final IRetrofit retrofit;
    private UserInfoDao userInfoDao;

    public SecondLoginRepository() {
        // If the DAO lookup throws, the error is logged and userInfoDao stays null while
        // construction goes on. The retrofit lookup below sits outside the try, so a failure there
        // does propagate.
        try {
            userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> login(UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // Every userInfo field is read inside createCall, not when login is entered.
                params.put("token", userInfo.token);
                params.put("user_type", userInfo.userType);
                params.put("user_id", userInfo.userId);
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                params.put("is_sc_login", userInfo.isScLogin);
                params.put("is_cloud_game_login", userInfo.isCloudGameLogin);
                // Only users of type 1, the type AccountRepository2 sends with visitorLogin, pass
                // through handleUuidWithoutUi before the request.
                if (userInfo.userType == 1) {
                    MultiVisitorManager.handleUuidWithoutUi(userInfo);
                }
                AccountApi accountApi = retrofit.create(AccountApi.class);
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return accountApi.secondLoginI18nPrivatization(true, params);
                } else {
                    return accountApi.secondLoginI18n(true, params);
                }

            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindWithUserInfo(UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The bind request sends only the token, login id, ui flag and cloud-game flag,
                // with no user id or user type.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", userInfo.token);
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                params.put("is_cloud_game_login", userInfo.isCloudGameLogin);
                AccountApi accountApi = retrofit.create(AccountApi.class);
                return accountApi.secondLoginCn(true, params);
            }
        }.asLiveData();
    }
}
