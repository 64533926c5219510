/*
 * Handles the account type being left: it sets the login type to "history" and starts the
 * follow-up for that type. Type 1 starts observing visitor status, types 5 to 10 and 15 start a
 * non-auto login of the same type through LoginMainHelper, and any other type only changes the
 * login type.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.HashMap;

public class LogoutHelper {
    public static void logoutByType(Activity activity, int type) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("history");
        switch (type) {
            case 1:
                LoginMainHelper.observeVisitorStatus(activity);
                break;
            case 5:
                // When the service registered as "google" is present, it first receives an auth
                // request with operation_type logout; the case then continues into the login call
                // below.
                IThirdAuthorizeService thirdAuthorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
                if (thirdAuthorizeService != null) {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("operation_type", "logout");

                    thirdAuthorizeService.sendAuth(null, ext, null);
                }
                // falls through to log in again
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                LoginMainHelper.loginWithType(activity, type, false);
                break;
            case 15:
                LoginMainHelper.loginWithType(activity, type, false);
                break;
            default:
                break;
        }
    }
}
