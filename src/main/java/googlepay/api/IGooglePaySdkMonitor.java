/*
 * Receives named monitoring events with separate metric, dimension and extra JSON objects.
 */
package googlepay.api;

import org.json.JSONObject;

public interface IGooglePaySdkMonitor {

  void monitorEvent(String eventName, JSONObject metrics, JSONObject dimensions, JSONObject extra);
}
