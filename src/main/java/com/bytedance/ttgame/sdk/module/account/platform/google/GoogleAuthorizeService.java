/*
 * Implements the Google variant of IThirdAuthorizeService. init should run first: it keeps the
 * application context, without which a logout request silently does nothing, and fills
 * Platform.Google with its id, icon, background and text color. sendAuth signs out when params ask
 * for the Logout operation. Otherwise it starts Google's sign-in activity and returns an
 * ActivityResultListener that the caller has to feed from onActivityResult to get the result to
 * the callback.
 */
package com.bytedance.ttgame.sdk.module.account.platform.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.base.ActivityResultListener;
import com.bytedance.sdk.account.platform.base.PlatformAuthorizeResponse;
import com.bytedance.sdk.account.platform.base.ResultCallback;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import java.util.Map;

/**
 * Google sign-in for the login panel: asks Google for the server auth code of the app's web client id
 * and hands it to the authorizer as "authCode"; a cancelled sign-in is reported as -1001.
 */
@ServiceVariant(variant = IThirdAuthorizeService.ThirdVariant.Google)
public class GoogleAuthorizeService implements IThirdAuthorizeService {
    /**
     * Only results carrying this request code are taken by the listener sendAuth returns.
     */
    public static final int REQUEST_CODE = 0x4701;
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        Platform.Google.setPlatformId(AccountConstants.AuthConfig.googlePlatFormId);
        Platform.Google.setIconId(R.drawable.icon_google);
        Platform.Google.setBackgroundIconId(R.drawable.shape_login_google);
        Platform.Google.setTextColorId(R.color.gsdk_account_login_google_text);
    }

    @Override
    public boolean isParamsConfigured() {
        // Both the platform id and the web client id must be non-empty; the second is what the
        // server auth code is requested for.
        return !TextUtils.isEmpty(AccountConstants.AuthConfig.googlePlatFormId)
                && !TextUtils.isEmpty(AccountConstants.AuthConfig.sGoogleWebAppId);
    }

    @Override
    public boolean isAppInstalledAndSupportAuthorization(Activity activity) {
        return true;
    }

    @Override
    public ActivityResultListener sendAuth(Activity activity, Map<String, Object> params, ResultCallback callback) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(AccountConstants.AuthConfig.sGoogleWebAppId)
                .build();
        // Logout uses the same options as sign-in, and returns null because no activity result
        // will follow.
        if (params != null && OperationType.Logout.equals(params.get(Param.OperationType))) {
            if (context != null) {
                GoogleSignIn.getClient(context, options).signOut();
            }
            return null;
        }
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), REQUEST_CODE);
        return (requestCode, resultCode, data) -> {
            // resultCode is not checked; success or failure is read from the Google result in
            // data, and with no callback the result is dropped.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            try {
                // getResult throws ApiException when sign-in failed, sending control to the catch
                // block instead of building the bundle.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                Bundle bundle = new Bundle();
                bundle.putString("authCode", account.getServerAuthCode());
                bundle.putString("openid", account.getId());
                callback.onSuccess(bundle);
            } catch (ApiException e) {
                // A cancelled sign-in maps to "-1001"; any other status goes out as its number in
                // text, so status 7 becomes "7".
                String code = e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                        ? "-1001" : String.valueOf(e.getStatusCode());
                callback.onError(new PlatformAuthorizeResponse(code, e.getMessage()));
            }
        };
    }
}
