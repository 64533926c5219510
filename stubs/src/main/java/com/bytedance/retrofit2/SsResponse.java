// Stand-in for the Retrofit fork's response (com.bytedance.retrofit2.SsResponse).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public final class SsResponse<T> {
    private final int code;
    private final List<Header> headers;
    private final T body;
    private final Object errorBody;

    public SsResponse(int code, List<Header> headers, T body, Object errorBody) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public List<Header> headers() {
        return headers;
    }

    public T body() {
        return body;
    }

    public Object errorBody() {
        return errorBody;
    }
}
