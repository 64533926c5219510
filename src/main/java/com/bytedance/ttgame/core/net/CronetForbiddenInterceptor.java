package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

/**
 * Keeps requests off Cronet. They always go through OkHttp here, so the request passes on
 * unchanged.
 */
class CronetForbiddenInterceptor implements Interceptor {
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
