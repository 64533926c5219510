// Stand-in for the account SDK's account API factory (com.bytedance.sdk.account.f): email codes and switching the
// passport session over the passport server.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.callback.ah;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.api.response.aj;
import com.bytedance.sdk.account.impl.Passport;
import com.bytedance.sdk.account.mobile.thread.call.i;

import java.util.HashMap;
import java.util.Map;

public class f implements l {
    private static final f INSTANCE = new f();

    public static l instance() {
        return INSTANCE;
    }

    @Override
    public void emailSendCode(String email, String password, String captcha, int type, int ifRegistered, String next,
                              Map<String, String> extra, i callback) {
        Map<String, String> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
        params.put("email", email);
        params.put("type", String.valueOf(type));
        Passport.call(true, "/passport/email/send_code/", params, (data, status) -> {
            com.bytedance.sdk.account.mobile.query.i query = new com.bytedance.sdk.account.mobile.query.i();
            query.email = email;
            query.type = type;
            com.bytedance.sdk.account.api.call.f<com.bytedance.sdk.account.mobile.query.i> response = Passport.fill(new com.bytedance.sdk.account.api.call.f<>(status.success, query), status);
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }

    @Override
    public void emailCheckCode(String email, String code, int type, String next, Map<String, String> extra, o callback) {
        Map<String, String> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
        params.put("email", email);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        Passport.call(true, "/passport/email/check_code/", params, (data, status) -> {
            com.bytedance.sdk.account.api.response.l response = Passport.fill(new com.bytedance.sdk.account.api.response.l(status.success), status);
            response.ticket = data == null ? null : data.optString("ticket");
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }

    @Override
    public void switchAuth(String userId, ah callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        Passport.call(true, "/passport/auth/switch/", params, (data, status) -> {
            aj response = Passport.fill(new aj(status.success), status);
            response.mUserInfo = Passport.user(data);
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }
}
