// Stand-in for the account SDK's session API implementation (com.bytedance.sdk.account.impl.f): logs the passport
// session out over the passport server; the answer comes back as api.call.d.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.call.d;
import com.bytedance.sdk.account.api.l;

import java.util.HashMap;
import java.util.Map;

public class f implements l {
    private static final f INSTANCE = new f();

    public static l instance() {
        return INSTANCE;
    }

    @Override
    public void logout(String scene, Map<String, String> extra, a_2 callback) {
        Map<String, String> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
        params.put("logout_from", scene);
        Passport.call(true, "/passport/user/logout/", params, (data, status) -> {
            if (callback != null) callback.onResponse(Passport.fill(new d(status.success), status));
        });
    }
}
