/*
 * Maps the numeric user type to a platform, runs the shared login service with it, and turns the
 * outcome into a TTUserInfoResult. Each branch of startAuthorize ends in finish, which posts the
 * event and closes the activity. On success the user is stored in LoginManager before finish reads
 * it back.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * connectAccount: signs in with the platform whose code is given and logs that account in; the answer goes
 * to TTAccountService as a LoginStatusEvent of type 8, and the login screen closes.
 */
public class ConnectAccountAuthorizer {

    public void startAuthorize(Activity activity, int type) {
        Platform platform = PlatformUtils.toPlatform(type);
        // An unknown type never reaches the login service; it fails at once with -105999.
        if (platform == null) {
            finish(activity, null, new GSDKError(-105999, "user type error"));
            return;
        }
        LoginServiceHolder.getInstance().login(activity, platform, new AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse rsp) {
                if (rsp != null && rsp.code == 0 && rsp.data != null) {
                    LoginManager.getInstance().setCurrentUser(LoginManager.getInstance().toTTUserInfo(rsp.data));
                    finish(activity, LoginManager.getInstance().getCurrentUser(), new GSDKError(0, rsp.message));
                } else {
                    // A null response becomes -100999 with an empty message; a nonzero code or
                    // missing data passes the server's own code and message on.
                    finish(activity, null, new GSDKError(rsp != null ? rsp.code : -100999, rsp != null ? rsp.message : ""));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String extra) {
                finish(activity, null, new GSDKError(errorCode, errorMsg));
            }
        }, "connect", false);
    }

    /**
     * Posts before closing the activity.
     */
    private static void finish(Activity activity, TTUserInfo user, GSDKError error) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.data = user;
        result.gsdkError = error;
        EventBus.getDefault().post(new LoginStatusEvent(result, 8));
        activity.finish();
    }
}
