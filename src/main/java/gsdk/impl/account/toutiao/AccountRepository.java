/*
 * Binds the current visitor account through a network-only request: bindVisitor wraps one Retrofit
 * call in NetworkOnlyBoundResource and returns its LiveData, so nothing is read from or written to
 * a local cache. The Retrofit client is built once in the constructor and shared by every bind
 * call on this repository.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.MobileBindVisitorApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public class AccountRepository implements VisitorBindSource {
    private IRetrofit bindRetrofit;
    
    public AccountRepository() {
        bindRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();
    }
    
    @Override
    public LiveData<Resource<UserInfoResponse>> bindVisitor(int type) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                MobileBindVisitorApi api = bindRetrofit.create(MobileBindVisitorApi.class);
                HashMap<String, Integer> params = new HashMap<>();
                params.put("user_type", type);
                // The host choice is checked inside createCall rather than in the constructor.
                // Both endpoints receive the same true flag and the same user_type map.
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return api.bindVisitorPrivatization(true, params);
                }
                return api.bindVisitor(true, params);
            }
        }.asLiveData();
    }
}
