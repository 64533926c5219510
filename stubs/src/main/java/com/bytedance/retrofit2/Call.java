// Stand-in for the Retrofit fork's Call (com.bytedance.retrofit2), backed by OkHttp.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    /** Runs the request on the HTTP executor; the callback runs on the main thread. */
    void enqueue(Callback<T> callback);

    Request request();
}
