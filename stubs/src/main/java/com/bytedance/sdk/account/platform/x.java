// Stand-in for the account SDK's platform authorizer (com.bytedance.sdk.account.platform.x): the ResultCallback a
// platform's sign-in answers; a success logs in to the passport with the platform's token (SSO) and ends in
// onLoginSuccess or onLoginError.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.impl.k;
import com.bytedance.sdk.account.platform.base.PlatformAuthorizeResponse;
import com.bytedance.sdk.account.platform.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class x implements ResultCallback {
    protected final Context context;
    protected final String platformId;
    protected final String platformName;
    protected int appAuth;

    public x(Context context, String platformId, String platformName) {
        this.context = context;
        this.platformId = platformId;
        this.platformName = platformName;
    }

    public void setAppAuth(int appAuth) {
        this.appAuth = appAuth;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        for (String key : new String[]{"access_token", "authCode", "id_token", "openid"}) {
            String value = bundle == null ? null : bundle.getString(key);
            if (value != null) params.put("authCode".equals(key) ? "code" : key, value);
        }
        k.instance().login(platformId, platformName, params, new a_2());
    }

    @Override
    public void onError(PlatformAuthorizeResponse response) {
        h result = new h(false);
        try {
            result.error = Integer.parseInt(response.platformErrorCode);
        } catch (Exception e) {
            result.error = -1;
        }
        result.errorMsg = response == null ? null : response.platformErrorMsg;
        onLoginError(result);
    }

    public abstract void onLoginSuccess(h response);

    public abstract void onLoginError(h response);

    /** The passport login's answer, handed to the authorizer. */
    public class a_2 {
        public void onSuccess(h response) {
            onLoginSuccess(response);
        }

        public void onError(h response, int error) {
            onLoginError(response);
        }
    }
}
