// Stand-in for TTNet's first retrofit interceptor (com.bytedance.ttnet.retrofit.b): adds the
// common parameters to the URL of a request whose @AddCommonParam argument is true, through the
// hook the app sets.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

public class b implements Interceptor {
    public interface CommonParams {
        String add(String url, boolean post);
    }

    private static volatile CommonParams commonParams;

    public static void setCommonParams(CommonParams hook) {
        commonParams = hook;
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        CommonParams hook = commonParams;
        if (request.isAddCommonParams() && hook != null) {
            request = request.newBuilder().url(hook.add(request.getUrl(), "POST".equals(request.getMethod()))).build();
        }
        return chain.proceed(request);
    }
}
