package gsdk.impl.core.DEFAULT;

import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * What AppLog is configured with: the game's app id and the AppLog server.
 */
public class AppLogConfigHolder {
    public static final AppLogConfigHolder instance = new AppLogConfigHolder();

    /** The app id of the SDK config. */
    public static String getAppId() {
        return SdkCoreData.getInstance().getSdkConfig().appId;
    }

    /** The AppLog server's base URL. */
    public String getAppLogConfig() {
        return ChannelConstants.getServerUrl("https://applog.example/");
    }
}
