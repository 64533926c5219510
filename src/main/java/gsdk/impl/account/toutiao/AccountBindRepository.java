/*
 * Turns bind, change-bind and unbind requests into network-only LiveData resources for the account
 * management API. Each method wraps an anonymous NetworkOnlyBoundResource whose createCall chooses
 * between the privatization endpoint and the regular endpoint. The choice is made each time
 * createCall runs, so a host switch between requests takes effect on the next request.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public class AccountBindRepository implements AccountBindService {

  /**
   * This Retrofit is built once, when the repository is constructed. Both methods reuse it on
   * every call and create a fresh API proxy from it per request.
   */
  private final IRetrofit accountRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();

  @Override
  public LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params) {
    return new NetworkOnlyBoundResource<UserInfoResponse>() {
      @Override
      protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
        AccountManagementApi accountManagementApi = accountRetrofit.create(AccountManagementApi.class);
        // The host flag is read inside createCall rather than cached, so it reflects the setting
        // at the moment the call is built. The params map is passed through unchanged.
        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
          return accountManagementApi.bindOrChangeBindPrivatization(true, params);
        } else {
          return accountManagementApi.bindOrChangeBind(true, params);
        }
      }
    }.asLiveData();
  }

  @Override
  public LiveData<Resource<UserInfoResponse>> unbind(HashMap<String, Object> params) {
    return new NetworkOnlyBoundResource<UserInfoResponse>() {
      @Override
      protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
        AccountManagementApi accountManagementApi = accountRetrofit.create(AccountManagementApi.class);
        // This applies the same host split as bindOrChangeBind, but to the unbind endpoints.
        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
          return accountManagementApi.unBindPrivatization(true, params);
        } else {
          return accountManagementApi.unBind(true, params);
        }
      }
    }.asLiveData();
  }
}
