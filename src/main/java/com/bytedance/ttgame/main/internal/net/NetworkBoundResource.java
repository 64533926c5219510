/*
 * Runs one cache-then-network load on the mainThread executor and reports every stage through the
 * one MediatorLiveData that asLiveData returns. Subclasses supply the database read, the fetch
 * decision, the call and the save.
 */
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.concurrent.Executor;

/**
 * A value read from the database and, when shouldFetch says so, refreshed from the network: the
 * response is saved on diskIO and the value read again. Emits LOADING first, then SUCCESS, or
 * ERROR with the database value when the call fails.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final Executor diskIO;
    private final Executor mainThread;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
        // MediatorLiveData must be used on the main thread, so start is handed to mainThread
        // rather than run on the caller's thread.
        mainThread.execute(this::start);
    }

    private void start() {
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        // Only the first database value decides: the source is removed inside its own observer,
        // then added again for later updates.
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // While the call is in flight, database changes are sent again as LOADING, carrying the
        // cached value.
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            // Both sources are dropped before the outcome is handled, so no late LOADING can
            // follow SUCCESS or ERROR.
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                diskIO.execute(() -> {
                    saveCallResult(response.body);
                    // loadFromDb is called again after the save, so SUCCESS carries what
                    // saveCallResult wrote.
                    mainThread.execute(() -> result.addSource(loadFromDb(),
                            newData -> result.setValue(Resource.success(newData))));
                });
            } else {
                onFetchFailed(response.body);
                result.addSource(dbSource, newData -> result.setValue(NetworkOnlyBoundResource.error(response, newData)));
            }
        });
    }

    protected void onFetchFailed(RequestType response) {
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
