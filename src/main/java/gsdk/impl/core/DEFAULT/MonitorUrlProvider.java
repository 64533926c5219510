package gsdk.impl.core.DEFAULT;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * The SDK monitor's URLs: on the server setting when it is set, else on the placeholder host of the
 * chosen domain (the GPM one or the default one).
 */
public class MonitorUrlProvider {

    static String url(boolean useGPMDomain, String path) {
        return ChannelConstants.getServerUrl(useGPMDomain ? "https://gpm-monitor.example/" : "https://monitor.example/") + path;
    }

    public static String getConfigUrl(boolean useGPMDomain) {
        return url(useGPMDomain, "monitor/settings");
    }

    public static String getReportUrl(boolean useGPMDomain) {
        return url(useGPMDomain, "monitor/collect");
    }
}
