// Stand-in for the Retrofit fork's HTTP client (com.bytedance.retrofit2.client): sends one
// request and answers with the raw body text.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.SsResponse;

public interface Client {
    SsResponse<String> execute(Request request) throws Exception;

    interface Provider {
        Client get();
    }
}
