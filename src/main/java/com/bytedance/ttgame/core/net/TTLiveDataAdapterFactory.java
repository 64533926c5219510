/*
 * get accepts only the return type LiveData<ApiResponse<T>> and reports T as the body type. adapt
 * wraps each Call in a LiveData that enqueues the call the first time the LiveData becomes active.
 * The callbacks set the LiveData's single value to an ApiResponse built from either the response
 * or the throwable, together with the request URL.
 */
package com.bytedance.ttgame.core.net;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.main.internal.net.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets API methods return LiveData<ApiResponse<T>>: the call starts when the LiveData first
 * becomes active and its one value is the response or the failure.
 */
public final class TTLiveDataAdapterFactory extends CallAdapter.Factory {

    public static TTLiveDataAdapterFactory create() {
        return new TTLiveDataAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other factories for any other return type, such as
        // Call<Foo> or a raw LiveData.
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != LiveData.class) {
            return null;
        }
        Type observed = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        // A LiveData holding anything other than ApiResponse<...> fails with
        // IllegalArgumentException instead of falling through to another factory.
        if (!(observed instanceof ParameterizedType) || ((ParameterizedType) observed).getRawType() != ApiResponse.class) {
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>: " + returnType);
        }
        // For LiveData<ApiResponse<User>> this is User, the type the converter parses the body
        // into.
        Type bodyType = ((ParameterizedType) observed).getActualTypeArguments()[0];
        return new CallAdapter<Object>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                return new LiveData<ApiResponse<Object>>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        // compareAndSet lets the call be enqueued only once, so a second observer
                        // or a return to active state after onInactive gets the stored value
                        // rather than a new request.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> c, SsResponse<Object> response) {
                                    // LiveData.setValue must run on the main thread, so both
                                    // callbacks have to be delivered there.
                                    setValue(new ApiResponse<>(response, c.request().getUrl()));
                                }

                                @Override
                                public void onFailure(Call<Object> c, Throwable t) {
                                    setValue(new ApiResponse<>(t, c.request().getUrl()));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}
