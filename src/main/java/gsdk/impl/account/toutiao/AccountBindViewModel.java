/*
 * Holds bind, alternate-bind and unbind request state for a screen. Each setter pushes a parameter
 * map into one of three trigger LiveData. A switchMap on each trigger calls the repository and
 * exposes the response through the matching getter. Because switchMap sources run only while the
 * result has an active observer, a result must be observed before its outcome is produced. Three
 * further user-info LiveData are exposed for callers to read and write; nothing in this class sets
 * them.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public class AccountBindViewModel extends ViewModel {

    private final MutableLiveData<HashMap<String, Object>> bindRequest = new MutableLiveData<>();
    /**
     * The alternate bind reaches the same bindOrChangeBind call as the plain bind, but through its
     * own trigger and result stream.
     */
    private final MutableLiveData<HashMap<String, Object>> bindAlternateRequest = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Object>> unbindRequest = new MutableLiveData<>();

    /**
     * These user-info holders are returned as mutable by their getters, so callers can post values
     * into them.
     */
    private MutableLiveData<UserInfoResponse> bindUserInfo = new MutableLiveData<>();
    private MutableLiveData<UserInfoResponse> unbindUserInfo = new MutableLiveData<>();

    private MutableLiveData<UserInfoResponse> alternateUserInfo = new MutableLiveData<>();

    private AccountBindService repository;

    /**
     * These are raw LiveData fields; the getters hand them out as
     * LiveData<Resource<UserInfoResponse>> through an unchecked conversion.
     */
    private LiveData bindResult;
    private LiveData unbindResult;
    private LiveData bindAlternateResult;

    public AccountBindViewModel(){

        repository = new AccountBindRepository();

        bindAlternateResult = Transformations.switchMap(
                bindAlternateRequest, this::loadBindAlternate
        );

        unbindResult = Transformations.switchMap(
                unbindRequest, this::loadUnbind
        );

        bindResult = Transformations.switchMap(
                bindRequest, this::loadBind
        );

    }

    /**
     * A null request yields an empty LiveData from EmptyLiveDataFactory instead of a network call.
     * Setting null therefore detaches the previous request's stream without firing a new one.
     */
    private LiveData loadBindAlternate(HashMap<String, Object> params) {
        if (params == null) {
            return EmptyLiveDataFactory.create();
        }
        return repository.bindOrChangeBind(params);
    }

    private LiveData loadUnbind(HashMap<String, Object> params) {
        if (params == null) {
            return EmptyLiveDataFactory.create();
        }
        return repository.unbind(params);
    }

    private LiveData loadBind(HashMap<String, Object> params) {
        if (params == null) {
            return EmptyLiveDataFactory.create();
        }
        return repository.bindOrChangeBind(params);
    }

    /**
     * setValue must run on the main thread. Each call retriggers the switchMap and starts a fresh
     * repository request, even when the same map is set again.
     */
    public void setBindRequest(HashMap<String, Object> params) {
        this.bindRequest.setValue(params);
    }

    public void setBindAlternateRequest(HashMap<String, Object> params) {
        this.bindAlternateRequest.setValue(params);
    }

    public void setUnbindRequest(HashMap<String, Object> params) {
        this.unbindRequest.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> getBindAlternateResult() {
        return bindAlternateResult;
    }

    public LiveData<Resource<UserInfoResponse>> getUnbindResult() {
        return unbindResult;
    }

    public LiveData<Resource<UserInfoResponse>> getBindResult() {
        return bindResult;
    }

    public MutableLiveData<UserInfoResponse> getBindUserInfo() {
        return bindUserInfo;
    }
    public MutableLiveData<UserInfoResponse> getUnbindUserInfo() {
        return unbindUserInfo;
    }

    public MutableLiveData<UserInfoResponse> getAlternateUserInfo() {
        return alternateUserInfo;
    }
}
