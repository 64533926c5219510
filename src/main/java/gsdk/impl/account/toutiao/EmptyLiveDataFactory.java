package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData that holds null: what a view model's switchMap answers when there is no request to run.
 */
public class EmptyLiveDataFactory {

    public static <T> LiveData<T> create() {
        MutableLiveData<T> data = new MutableLiveData<>();
        data.setValue(null);
        return data;
    }

    public static <T> LiveData<T> empty() {
        return create();
    }
}
