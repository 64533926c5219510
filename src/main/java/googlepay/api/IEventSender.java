package googlepay.api;

import org.json.JSONObject;

/**
 * 事件上报
 */
public interface IEventSender {
    /**
     * 事件上报
     *
     * @param eventName
     * @param event_params
     */
    void onEventV3(String eventName, JSONObject event_params);
}
