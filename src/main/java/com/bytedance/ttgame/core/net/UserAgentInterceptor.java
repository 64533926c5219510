/*
 * Adds a User-Agent header to each outgoing request unless d.b() returns true. The header combines
 * the package name, app version, the JVM http.agent property and OkHttp's version string.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.d;

import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.Version;

class UserAgentInterceptor implements Interceptor {

    private String packageName;
    private String appVersion;

    public UserAgentInterceptor(String packageName,String appVersion){
        this.packageName = packageName;
        this.appVersion = appVersion;
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        List<Header> headers = request.getHeaders();
        // The headers are copied so the original request is not modified. Existing headers,
        // including any earlier User-Agent, are kept, so a second one can be appended.
        List<Header> newHeaders = new ArrayList<>(headers);
        if (!d.b()) {
            // With package "com.game" and version "1.2", the value starts with "com.game/1.2 ". A
            // missing http.agent property is appended as "null".
            newHeaders.add(new Header("User-Agent",
                    packageName + "/" + appVersion + " " + System.getProperty("http.agent") + "; " + Version.userAgent()));
        }
        return chain.proceed(request.newBuilder().headers(newHeaders).build());
    }
}
