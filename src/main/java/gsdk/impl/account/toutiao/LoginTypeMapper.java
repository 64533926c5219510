package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

/**
 * The login way of a user type, for the events: the platform it stands for (null when the type is unknown)
 * and its name.
 */
public class LoginTypeMapper {

    public static Platform findLoginType(int userType) {
        return PlatformUtils.toPlatform(userType);
    }

    public static String getLoginWayName(int userType) {
        return PlatformUtils.getPlatformName(userType);
    }
}
