/*
 * Builds TTUserInfoResult objects around a GSDKError and keeps the SDK config in step with the
 * current user. After updating the stored user id and token, or resetting them when there is no
 * user, it refreshes the app-log custom headers.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

public class UserInfoResultHelper {
    public TTUserInfoResult buildUserInfoResult(GSDKError error) {
        TTUserInfoResult result = new TTUserInfoResult();
        // The data is whatever LoginManager holds as the current user at the time of the call.
        result.data = LoginManager.getInstance().getCurrentUser();
        result.gsdkError = error;
        return result;
    }

    public TTUserInfoResult buildEmptyUserInfoResult(GSDKError error) {
        TTUserInfoResult result = new TTUserInfoResult();
        // A fresh empty TTUserInfo is used instead of null, so callers can read data without a
        // null check.
        result.data = new TTUserInfo();
        result.gsdkError = error;
        return result;
    }

    public void updateUserInfo(UserInfoData data) {
        if (data == null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
        } else {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.userId);
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setTtToken(data.token);
        }
        // This runs after either branch has changed the config, so the headers are rebuilt from
        // the new user id and token or from the reset state.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
    }
}
