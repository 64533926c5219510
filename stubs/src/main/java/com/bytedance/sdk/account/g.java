// Stand-in for the account SDK's visitor API factory (com.bytedance.sdk.account.g): binds the passport visitor to
// the account the session has just logged in with.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.response.d;
import com.bytedance.sdk.account.impl.Passport;

import java.util.HashMap;

public class g implements m {
    private static final g INSTANCE = new g();

    public static m instance() {
        return INSTANCE;
    }

    @Override
    public void bindVisitorAccount(com.bytedance.sdk.account.api.callback.g callback) {
        Passport.call(true, "/passport/visitor/bind/", new HashMap<>(), (data, status) -> {
            d response = Passport.fill(new d(status.success), status);
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }
}
