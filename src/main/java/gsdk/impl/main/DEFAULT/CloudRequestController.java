/*
 * Turns scene changes into cloud-control requests. Each trace id given to setScene becomes the new
 * trigger value, and switchMap starts a fetch from the data source for it. Observers of
 * getCloudData then see only the latest scene's result. The switchMap runs only while the returned
 * LiveData has an active observer.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

public class CloudRequestController {
    private final MutableLiveData<String> sceneTrigger = new MutableLiveData<>();
    private LiveData<Resource<RequestCloudData>> cloudData;

    public CloudRequestController(CloudDataSource dataSource){
        //场景变化时请求云控
        cloudData = Transformations.switchMap(sceneTrigger,
            traceId -> requestCloudData(dataSource,traceId));
    }

    private static LiveData requestCloudData(@NonNull CloudDataSource dataSource,@NonNull String traceId) {
        return dataSource.fetchCloudData(traceId);
    }

    /**
     * 设置云控的使用场景
     * @param traceId 场景id
     */
    public void setScene(@NonNull String traceId) {
        // setValue dispatches at once on the main thread. postValue from other threads hands off
        // to the main thread, and several posts made before it runs collapse into the last one.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()){
            sceneTrigger.setValue(traceId);
        }else {
            sceneTrigger.postValue(traceId);
        }

    }

    /**
     * 云控的请求结果
     * @return 请求结果的liveData
     */
    public LiveData<Resource<RequestCloudData>> getCloudData() {
        return cloudData;
    }

}
