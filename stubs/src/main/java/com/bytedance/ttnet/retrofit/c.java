// Stand-in for TTNet's retrofit client (com.bytedance.ttnet.retrofit.c): sends the request with
// OkHttp. A status outside 2xx throws frameworks.baselib.network.http.exception.c.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class c implements Client {
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    @Override
    public SsResponse<String> execute(Request request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = request.getBody() == null ? null
                : RequestBody.create(MediaType.parse(request.getMimeType()), request.getBody());
        builder.method(request.getMethod(), body);
        try (Response response = OK_HTTP.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new com.bytedance.frameworks.baselib.network.http.exception.c(response.code(), response.message());
            }
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            return new SsResponse<>(response.code(), headers, response.body() == null ? null : response.body().string(), null);
        }
    }
}
