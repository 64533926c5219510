/*
 * Maps each UserInfoData written through setUserInfo to an account request via
 * Transformations.switchMap, and getResult exposes the latest request's Resource. A new value
 * makes the stream follow the new request. setValue means setUserInfo must run on the main thread.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * 提供账号数据(绑定或登录)
 */
public class AccountResourceViewModel extends ViewModel {

    private final MutableLiveData<UserInfoData> userInfoTrigger = new MutableLiveData<>();

    private LiveData resultLiveData;

    public AccountResourceViewModel(AccountSessionRepository sessionRepo) {
        this.resultLiveData = Transformations.switchMap(this.userInfoTrigger, userInfoData -> loadResource(sessionRepo, userInfoData));
    }

    private static LiveData loadResource(AccountSessionRepository sessionRepo, UserInfoData userInfoData) {
        // A null account gives an empty LiveData. Otherwise non-CN flavors call login and the CN
        // flavor calls bindWithUserInfo on the session repository.
        if (userInfoData == null) {
            return EmptyLiveDataFactory.empty();
        } else if (!FlavorUtilKt.isCnFlavor()) {
            return sessionRepo.login(userInfoData);
        } else {
            return sessionRepo.bindWithUserInfo(userInfoData);
        }
    }

    public LiveData<Resource<UserInfoResponse>> getResult() {
        return resultLiveData;
    }

    /**
     * 查询登录或绑定用户信息
     */
    public void setUserInfo(UserInfoData userInfo) {
        userInfoTrigger.setValue(userInfo);
    }
}
