/*
 * Adds an X-Boe-Env header carrying the configured value to every request before passing the
 * request on down the chain.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks every request with the BOE (test environment) header the config names.
 */
class BoeHeaderInterceptor implements Interceptor {
    private final String boeHeader;

    BoeHeaderInterceptor(String boeHeader) {
        this.boeHeader = boeHeader;
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        // The copy is extended and a new request is built from it, leaving the original request as
        // it was; an X-Boe-Env header already present is kept alongside the added one.
        List<Header> headers = new ArrayList<>(request.getHeaders());
        headers.add(new Header("X-Boe-Env", boeHeader));
        return chain.proceed(request.newBuilder().headers(headers).build());
    }
}
