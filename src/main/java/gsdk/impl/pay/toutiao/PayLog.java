/*
 * Sends log lines as analytics events. The tag argument is ignored. Every level wraps its level
 * name and message into JSON, passes it to AppLogHelper and also to the tracker's debug log.
 * reportCallback instead sends a callback event to the monitor, if one exists.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.IGooglePaySdkMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付 log 输出
 */
public class PayLog {

    private static final String LOG_EVENT_NAME = "pipopay_log_event";

    private static final String CALLBACK_EVENT_NAME = "pipopay_callback_event";


    public static void info(String tag, String msg) {
        logEvent("info", msg);
    }

    /**
     * String.format runs before anything is logged, so a format/argument mismatch throws to the
     * caller instead of logging.
     */
    public static void infoFormat(String tag, String format, Object... params) {
        info(tag,String.format(format, params));
    }

    public static void warning(String tag, String msg) {
        logEvent("warning", msg);
    }

    public static void warningFormat(String tag, String format, Object... params) {
        warning(tag,String.format(format, params));
    }

    public static void error(String tag, String msg) {
        logEvent("error", msg);
    }

    public static void errorFormat(String tag, String format, Object... params) {
        error(tag,String.format(format, params));
    }

    private static void logEvent(String logType, String msg) {
        JSONObject metrics = new JSONObject();
        // If put fails, the stack trace is printed and the possibly incomplete object is still
        // sent.
        try {
            metrics.put("log_type",logType);
            metrics.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogHelper.logEvent(LOG_EVENT_NAME, null, null, metrics);
        GooglePayTracker.getInstance().logDebug(LOG_EVENT_NAME, msg);
    }

    /**
     * Callback events bypass logEvent and go only to the monitor. When AppLogHelper has no
     * monitor, the event is dropped.
     */
    public static void reportCallback(String callbackType, String msg) {
        JSONObject metrics = new JSONObject();
        try {
            metrics.put("call_back_type",callbackType);
            metrics.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IGooglePaySdkMonitor monitor = AppLogHelper.getMonitor();
        if(monitor != null) {
            monitor.monitorEvent(CALLBACK_EVENT_NAME, null, null, metrics);
        }
    }


}
