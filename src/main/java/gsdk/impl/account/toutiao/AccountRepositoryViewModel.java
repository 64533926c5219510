/*
 * Exposes three repository operations as LiveData that react to triggers: loading the history
 * list, deleting one stored account, and logging in with a stored account. Each setter writes its
 * trigger with setValue, so callers must be on the main thread. A switch map turns the written
 * value into a fresh repository LiveData, and the matching getter exposes the mapped stream.
 * History and verify go through LiveDataSwitchMap into MediatorSingleLiveEvent, while the delete
 * result uses Transformations.switchMap.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

/**
 * 合并获取用户信息列表，删除账号，登录账号接口
 */
public class AccountRepositoryViewModel extends ViewModel {

    /**
     * Raw type because the value carried is never read; any write, including null, starts another
     * history load.
     */
    private final MutableLiveData historyTrigger = new MutableLiveData();

    private final MutableLiveData<UserInfoData> userInfoTrigger = new MutableLiveData();

    private final MutableLiveData<UserInfoData> verifyTrigger = new MutableLiveData();

    private MediatorSingleLiveEvent historySource;

    private LiveData userInfoResult;

    private MediatorSingleLiveEvent verifySource;

    public AccountRepositoryViewModel(AccountRepository3 accountRepository) {
        // All three mappings are built once here, so the getters return the same objects for the
        // ViewModel's whole life.
        this.historySource = LiveDataSwitchMap.switchMap(this.historyTrigger,
                o -> loadHistory(accountRepository, o));

        this.userInfoResult = Transformations.switchMap(this.userInfoTrigger,
                userInfo -> loadUserInfo(accountRepository, userInfo));

        this.verifySource = LiveDataSwitchMap.switchMap(this.verifyTrigger,
                userInfo -> verifyAccount(accountRepository, userInfo));
    }

    private static LiveData loadHistory(AccountRepository3 accountRepository, Object o) {
        return accountRepository.getHistoryAccounts();
    }

    private static LiveData loadUserInfo(AccountRepository3 accountRepository, UserInfoData userInfo) {
        if (userInfo == null) {
            // A null account maps to an empty LiveData from EmptyLiveDataFactory instead of
            // calling deleteAccount.
            return EmptyLiveDataFactory.empty();
        } else {
            return accountRepository.deleteAccount(userInfo);
        }
    }

    private static LiveData verifyAccount(AccountRepository3 accountRepository, UserInfoData userInfoData) {
        // Null is mapped to an empty LiveData as well, so setVerifyTarget(null) never reaches
        // loginWithAccount.
        if (userInfoData == null) {
            return EmptyLiveDataFactory.empty();
        } else {
            return accountRepository.loginWithAccount(userInfoData);
        }
    }

    public void clearHistory() {
        // Writing null re-runs getHistoryAccounts, since loadHistory ignores the value it
        // receives.
        this.historyTrigger.setValue((Object) null);
    }

    public MediatorSingleLiveEvent<Resource<List<UserInfoData>>> getHistorySource() {
        return this.historySource;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfoTrigger.setValue(userInfo);
    }

    public LiveData<Resource<UserInfoData>> getUserInfoResult() {
        return this.userInfoResult;
    }

    public void setVerifyTarget(UserInfoData targetAccount) {
        this.verifyTrigger.setValue(targetAccount);
    }

    public MediatorSingleLiveEvent<Resource<UserInfoResponse>> getVerifySource() {
        return this.verifySource;
    }
}
