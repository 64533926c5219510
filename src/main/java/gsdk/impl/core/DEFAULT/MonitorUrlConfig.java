package gsdk.impl.core.DEFAULT;

/**
 * The APM monitor's URLs, on the same hosts as the SDK monitor's (MonitorUrlProvider).
 */
public class MonitorUrlConfig {

    public static String getConfigFetchUrl(boolean useGPMDomain) {
        return MonitorUrlProvider.getConfigUrl(useGPMDomain);
    }

    public static String getDefaultReportUrl(boolean useGPMDomain) {
        return MonitorUrlProvider.getReportUrl(useGPMDomain);
    }

    public static String getExceptionReportUrl(boolean useGPMDomain) {
        return MonitorUrlProvider.url(useGPMDomain, "monitor/exception");
    }
}
