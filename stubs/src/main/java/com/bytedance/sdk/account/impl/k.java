// Stand-in for the account SDK's SSO API (com.bytedance.sdk.account.impl.k): a platform's auth code or token
// exchanged for a passport login.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.platform.x;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final k INSTANCE = new k();

    public static k instance() {
        return INSTANCE;
    }

    public void ssoWithAuthCodeLogin(String platformId, String platformName, String authCode, long expiresIn,
                                     Map<String, String> extra, x.a_2 callback) {
        Map<String, String> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
        params.put("code", authCode);
        login(platformId, platformName, params, callback);
    }

    /** The SSO login with the platform's answer (code or access token) in params. */
    public void login(String platformId, String platformName, Map<String, String> params, x.a_2 callback) {
        params.put("platform_app_id", platformId);
        params.put("platform", platformName);
        Passport.call(true, "/passport/auth/login/", params, (data, status) -> {
            h response = Passport.fill(new h(status.success), status);
            response.userInfo = Passport.user(data);
            response.result = data;
            if (data != null && data.has("granted_permission")) {
                response.dataTip = new android.os.Bundle();
                response.dataTip.putString("granted_permission", data.optString("granted_permission"));
            }
            if (response.success) callback.onSuccess(response);
            else callback.onError(response, response.error);
        });
    }
}
