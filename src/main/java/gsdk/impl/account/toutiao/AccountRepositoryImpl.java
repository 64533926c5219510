/*
 * Implements AccountRepository3 on top of the local user database and a second login repository.
 * History is read from the DAO and deletion runs on a background thread. Both are wrapped in
 * NetworkBoundResource subclasses that supply no network call, so the only data they provide comes
 * from loadFromDb. Login is handed to a new SecondLoginRepository, chosen by build flavor, on each
 * call.
 */
package gsdk.impl.account.toutiao;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

import timber.log.Timber;

/**
 * 账号仓库实现
 * <p>
 * 获取用户信息列表，删除账号，登录账号
 */
public class AccountRepositoryImpl implements AccountRepository3 {

    /**
     * Resolved once per instance from the database module; both loadFromDb bodies read it,
     * including from a pool thread.
     */
    private UserInfoDao userInfoDao =
            ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();

    private final IRetrofit retrofit =
            ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();


    public AccountRepositoryImpl() {

    }

    @Override
    public LiveData<Resource<List<UserInfoData>>> getHistoryAccounts() {
        // NetworkBoundResource receives two executors from the main internal service;
        // deleteAccount passes the same pair.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(service.getExecutor(0), service.getExecutor(3)) {

            @Override
            protected void saveCallResult(@Nullable List<UserInfoData> item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> data) {
                // Always false, so no fetch is requested; createCall accordingly returns null and
                // saveCallResult does nothing.
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                try {
                    return userInfoDao.getHistoryAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MutableLiveData<>();
                }
            }

            @Nullable
            @Override
            protected LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteAccount(UserInfoData userInfo) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<UserInfoData, UserInfoData>(service.getExecutor(0), service.getExecutor(3)) {

            @Override
            protected void saveCallResult(@Nullable UserInfoData item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfoData data) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                MutableLiveData<UserInfoData> data = new MutableLiveData<>();

                // The delete runs on a pool thread so the database work stays off the caller's
                // thread; the LiveData is returned at once and filled later.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Computed before the delete, so it reflects the DAO contents while
                            // the row still exists.
                            boolean isFirst =
                                    LatestLoginInfoManager2.isDeleteFirstUserInfo(userInfoDao, userInfo);
                            int rowsDeleted = userInfoDao.deleteAccount(userInfo);
                            // The logged-in flag is cleared only when a row was actually removed
                            // and it was the first entry; zero rows deleted leaves the flag alone.
                            if (rowsDeleted > 0 && isFirst) {
                                LatestLoginInfoManager2.setAccountLoggedIn(false);
                            }
                            // postValue is required from a worker thread. The item is posted even
                            // when rowsDeleted is 0, and on an exception nothing is posted at all.
                            data.postValue(userInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag("gsdk").e(e);
                        }
                    }
                });
                return data;
            }

            @Nullable
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> loginWithAccount(UserInfoData userInfo) {
       // Non-CN flavors log in with the stored account and the CN flavor binds with it; each call
       // builds a new SecondLoginRepository.
       if(!FlavorUtilKt.isCnFlavor()) {
           return new SecondLoginRepository().login(userInfo);
       } else {
           return new SecondLoginRepository().bindWithUserInfo(userInfo);
       }
    }

}
