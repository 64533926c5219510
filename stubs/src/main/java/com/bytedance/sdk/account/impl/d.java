// Stand-in for the account SDK's mobile API implementation (com.bytedance.sdk.account.impl.d): SMS codes and the
// SMS login over the passport server.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.f;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.api.j;
import com.bytedance.sdk.account.api.response.l;
import com.bytedance.sdk.account.mobile.query.s;
import com.bytedance.sdk.account.mobile.query.w;
import com.bytedance.sdk.account.mobile.thread.call.v;

import java.util.HashMap;
import java.util.Map;

public class d implements j {
    private static final d INSTANCE = new d();

    public static j instance() {
        return INSTANCE;
    }

    @Override
    public void sendCode2(String mobile, int type, Map<String, String> extra, v callback) {
        Map<String, String> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        Passport.call(true, "/passport/mobile/send_code/v1/", params, (data, status) -> {
            w query = new w();
            query.mobile = mobile;
            query.type = type;
            f<w> response = Passport.fill(new f<>(status.success, query), status);
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, com.bytedance.sdk.account.mobile.thread.call.o callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        Passport.call(true, "/passport/mobile/sms_login/", params, (data, status) -> {
            s query = new s();
            query.userInfo = Passport.user(data);
            f<s> response = Passport.fill(new f<>(status.success, query), status);
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }

    @Override
    public void checkCode(String mobile, String code, int type, o callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        Passport.call(true, "/passport/mobile/check_code/", params, (data, status) -> {
            l response = Passport.fill(new l(status.success), status);
            response.ticket = data == null ? null : data.optString("ticket");
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }
}
