package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

/**
 * The device-register timeout step. The client's own timeouts bound every request here, so the
 * request passes on unchanged.
 */
class DeviceRegisterRequestTimeoutInterceptor implements Interceptor {
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
