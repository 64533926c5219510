/*
 * Picks the activity gateway hosts by region: the America check selects US hosts, and any other
 * region gets the non-US production host and a separate non-US sandbox host.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.sdk.module.utils.I18nUtils;

public class ServerUrls {
    public static String getActHost() {
        if (I18nUtils.isAmerica()) {
            return "https://act.us-gateway.example";
        }
        return "https://act.sg-gateway.example";
    }

    public static String getActSandboxHost() {
        if (I18nUtils.isAmerica()) {
            return "https://act-sandbox.us-gateway.example";
        }
        return "https://act-sandbox.cn-gateway.example";
    }
}
