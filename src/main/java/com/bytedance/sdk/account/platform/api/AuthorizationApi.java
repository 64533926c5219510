/*
 * Contract for a platform service that runs a third-party authorization flow from an Activity.
 * authorize starts the flow and reports the outcome through a ResultCallback. onActivityResult
 * takes the host Activity's result data, and onDestroy ends the service. The nested interfaces
 * name the Bundle keys used for results, mobile-number binding and profile data.
 */
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.base.AuthorizeRequest;
import com.bytedance.sdk.account.platform.base.ResultCallback;

public interface AuthorizationApi extends PlatformService {

    interface ResultKeys {
        String AUTH_CODE = "auth_code";
        String STATE = "state";
        String EXTRA = "extras";
        String GRANTED_PERMISSION = "granted_permission";
    }

    // 绑定手机号相关key
    interface BindKeys {
        String REQURE_MOBILE_BIND = "require_tel_num_bind";
    }

    interface ProfileKeys {
        String USER_INFO = "user_info";
        String MOBILE = "mobile";
        String MOBILE_ALERT = "mobile_alert";
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean authorize(Activity activity, AuthorizeRequest request, ResultCallback callback);

    boolean isAppInstalled(Activity activity);

    boolean isAppSupportAuthorization(Activity activity);

    String getSdkVersion(Activity activity);

    void onDestroy();
}
