// Stand-in for the account SDK's common request API (com.bytedance.sdk.account.impl.o): a passport path called by
// name with GET or POST; the answer comes back as api.response.r.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.response.r;

import java.util.Map;

public class o {
    private static final o INSTANCE = new o();

    public static o instance() {
        return INSTANCE;
    }

    public void doCommonPostRequestPath(String path, Map<String, String> params, a_2 callback) {
        request(true, path, params, callback);
    }

    public void doCommonGetRequestWithPath(String path, Map<String, String> params, a_2 callback) {
        request(false, path, params, callback);
    }

    private void request(boolean post, String path, Map<String, String> params, a_2 callback) {
        Passport.call(post, path, params, (data, status) -> {
            r response = Passport.fill(new r(status.success), status);
            response.data = data;
            response.userInfo = Passport.user(data);
            if (callback != null) callback.onResponse(response);
        });
    }
}
