package gsdk.impl.account.toutiao;

import android.text.TextUtils;

/**
 * The login way reported by the bind-visitor monitor: the platform's name of the user type, with the login
 * screen it started from when there is one.
 */
public class LoginWayResolver {

    public static String resolve(int userType, String loginSource) {
        String name = PlatformUtils.getPlatformName(userType);
        return TextUtils.isEmpty(loginSource) ? name : name + "_" + loginSource;
    }
}
