package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttnet.retrofit.b;

/**
 * An IRetrofit for one base URL, over the Retrofit that TTRetrofitFactory wires.
 */
public class TTRetrofit implements IRetrofit {
    static {
        // Requests whose @AddCommonParam argument is true get the SDK's common parameters.
        b.setCommonParams((url, post) -> TTNetUtil.addCommonParams(url, post, null));
    }

    private final Retrofit retrofit;

    public TTRetrofit(String baseUrl) {
        retrofit = TTRetrofitFactory.createCompatibleRetrofit(baseUrl);
    }

    @Override
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
