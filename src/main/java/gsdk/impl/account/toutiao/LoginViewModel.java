/*
 * Turns visitor-bind requests into LiveData results. Each int passed to postInput goes into
 * inputLiveData, and switchMap calls VisitorBindSource.bindVisitor with that value, so getResult
 * always reflects the latest request. bindVisitor runs only while getResult has an active
 * observer.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<Integer> inputLiveData = new MutableLiveData<>();

    private LiveData resultLiveData;

    public LoginViewModel(VisitorBindSource repository) {
        // switchMap drops the previous bind LiveData each time a new input arrives, so results of
        // older requests stop reaching observers.
        resultLiveData = Transformations.switchMap(inputLiveData,(ids)->{
            return loadResult(repository,ids);
        });
    }

    private static LiveData loadResult(VisitorBindSource repository, Object ids) {

        return repository.bindVisitor((Integer)ids);

    }

    public LiveData<Resource<UserInfoResponse>> getResult() {
        return resultLiveData;
    }

    /**
     * setValue must be called on the main thread.
     */
    public void postInput(int type) {
        inputLiveData.setValue(type);
    }

}
