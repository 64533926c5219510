// Stand-in for the utility library's HTTP client `k` (over OkHttp here), with its request options
// `a_2`; an app may put its own client in place by setDefault.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class k {

    /** Request options. */
    public static class a_2 {
        public boolean addCommonParams;
    }

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static volatile k defaultClient = new k();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void setDefault(k client) {
        defaultClient = client;
    }

    public String get(String url, Map<String, String> headers, a_2 options) throws Exception {
        return new String(send(request(url, headers).get()), "UTF-8");
    }

    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 options) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Pair<String, String> p : params) {
            form.add(p.first, p.second);
        }
        return new String(send(request(url, headers).post(form.build())), "UTF-8");
    }

    public String post(String url, byte[] data, Map<String, String> headers, a_2 options) throws Exception {
        return new String(postDataStream(url, data, headers, options), "UTF-8");
    }

    public byte[] postDataStream(String url, byte[] data, Map<String, String> headers, a_2 options) throws Exception {
        return send(request(url, headers).post(RequestBody.create(OCTET, data)));
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        return b;
    }

    private byte[] send(Request.Builder request) throws Exception {
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            return response.body().bytes();
        }
    }
}
