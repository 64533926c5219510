/*
 * Base for the timed steps of an order. begin() stamps the uptime clock. end() builds three JSON
 * objects: metrics with the elapsed duration, category with status 0 on success or 1 on failure,
 * and extra, filled first by the subclass's fill() and then with the result's codes and message.
 * It hands all three to AppLogHelper.logEvent under the event name.
 */
package gsdk.impl.pay.toutiao;

import android.os.SystemClock;

import googlepay.api.GooglePayResult;

import org.json.JSONObject;

/**
 * A timed step of an order (consume, upload): started, then completed with its outcome, reported
 * as one monitor event with the duration.
 */
abstract class TimedEvent {
    private final String eventName;
    private long startTime;

    TimedEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Subclasses add their identifying fields here; it runs before the result fields are added.
     */
    abstract void fill(JSONObject extra);

    void begin() {
        startTime = SystemClock.uptimeMillis();
    }

    void end(boolean success, GooglePayResult result) {
        JSONObject metrics = new JSONObject();
        JsonUtils.put(metrics, "duration", SystemClock.uptimeMillis() - startTime);
        JSONObject category = new JSONObject();
        JsonUtils.put(category, "status", success ? 0 : 1);
        JSONObject extra = new JSONObject();
        fill(extra);
        // A null result leaves the three error fields out of extra.
        if (result != null) {
            JsonUtils.put(extra, "error_code", result.getCode());
            JsonUtils.put(extra, "detail_error_code", result.getDetailCode());
            JsonUtils.put(extra, "error_msg", result.getMessage());
        }
        AppLogHelper.logEvent(eventName, metrics, category, extra);
    }
}
