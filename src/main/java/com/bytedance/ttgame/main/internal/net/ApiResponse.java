/*
 * Built from a thrown error, giving code -1 and no body, or from a received response, where the
 * body is kept only on success and the log id is read from the headers.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;

/**
 * The outcome of one call: the response, or the error that ended it.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;
    public final String logId;
    public final Throwable throwable;
    public final String requestUrl;

    public ApiResponse(Throwable error, String requestUrl) {
        code = -1;
        body = null;
        errorMessage = error.getMessage();
        logId = null;
        throwable = error;
        this.requestUrl = requestUrl;
    }

    public ApiResponse(SsResponse<T> response, String requestUrl) {
        code = response.code();
        body = response.isSuccessful() ? response.body() : null;
        errorMessage = response.isSuccessful() ? null : "HTTP " + code;
        String id = null;
        // Header names are compared without regard to case; if x-tt-logid appears more than once,
        // the last value wins.
        if (response.headers() != null) {
            for (Header header : response.headers()) {
                if ("x-tt-logid".equalsIgnoreCase(header.getName())) {
                    id = header.getValue();
                }
            }
        }
        logId = id;
        throwable = null;
        this.requestUrl = requestUrl;
    }

    public boolean isSuccessful() {
        // Looks at the status code alone; a result built from an error has code -1 and so always
        // reports failure.
        return code >= 200 && code < 300;
    }
}
