package gsdk.impl.pay.toutiao;

import googlepay.api.IGooglePaySdkMonitor;

import org.json.JSONObject;

/**
 * The outlet for the pay service's log and monitor events, set at init.
 */
public class AppLogHelper {
    private static volatile IGooglePaySdkMonitor appLog;

    public static void setAppLog(IGooglePaySdkMonitor monitor) {
        appLog = monitor;
    }

    public static IGooglePaySdkMonitor getMonitor() {
        return appLog;
    }

    /** Dropped before init. */
    public static void logEvent(String eventName, JSONObject metrics, JSONObject dimensions, JSONObject extra) {
        IGooglePaySdkMonitor monitor = appLog;
        if (monitor != null) {
            monitor.monitorEvent(eventName, metrics, dimensions, extra);
        }
    }
}
