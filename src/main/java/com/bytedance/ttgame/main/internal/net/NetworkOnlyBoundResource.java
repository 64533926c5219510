/*
 * Makes one network call per instance and reports it through the MediatorLiveData from asLiveData.
 * The static error helper also builds the ERROR values of NetworkBoundResource.
 */
package com.bytedance.ttgame.main.internal.net;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A value fetched from the network alone: LOADING, then SUCCESS with the body, or ERROR with the
 * failure's message, log id, cause and URL.
 */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkOnlyBoundResource() {
        // MediatorLiveData must be used on the main thread: there start runs at once, and from any
        // other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            new Handler(Looper.getMainLooper()).post(this::start);
        }
    }

    private void start() {
        result.setValue(Resource.loading(null));
        LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            // Removing the source first means only the first response becomes a Resource.
            result.removeSource(apiResponse);
            result.setValue(response.isSuccessful() ? Resource.success(response.body) : error(response, null));
        });
    }

    /**
     * Resource.error sets only the message and data, so logId, throwable and requestUrl are copied
     * from the response afterwards.
     */
    static <R> Resource<R> error(ApiResponse<?> response, R data) {
        Resource<R> resource = Resource.error(response.errorMessage, data);
        resource.logId = response.logId;
        resource.throwable = response.throwable;
        resource.requestUrl = response.requestUrl;
        return resource;
    }

    protected abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
