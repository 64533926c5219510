/*
 * Each track method puts the event's parameters into a JSON object, which may be empty, and passes
 * it under a fixed event name to send. send hands it to the main internal service. A JSON error
 * skips the event, and a missing service drops it without a log.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events of the multi-check-box compliance pages, sent through IMainInternalService.sendLog.
 */
public final class ComplianceEventTracker {
    private static final String COMPLIANCE_SHOW = "compliance_show";
    private static final String COMPLIANCE_CLICK = "compliance_click";
    private static final String COMPLIANCE_AGREE_ALL = "compliance_agree_all";
    private static final String COMPLIANCE_PROTOCOL_SHOW = "compliance_protocol_show";

    private ComplianceEventTracker() {
    }

    /** The time from the login tap to the compliance page, in milliseconds. */
    public static void trackComplianceShowDuration(long durationMs) {
        JSONObject params = new JSONObject();
        try {
            params.put("duration", durationMs);
        } catch (JSONException e) {
            // The event is skipped rather than sent with partial parameters.
            return;
        }
        send(COMPLIANCE_SHOW, params);
    }

    /** A button of the compliance page (0 back, 1 continue) with the boxes ticked at that moment. */
    public static void trackComplianceButtonClick(int button, String buttonName, int checkedCount, int[] checkedProtocols) {
        JSONObject params = new JSONObject();
        try {
            params.put("button", button);
            params.put("button_name", buttonName);
            params.put("checked_count", checkedCount);
            // The ticked protocols become a JSON array in the order given, e.g. {1, 3} gives
            // [1,3]; null gives []. checked_count is sent as passed, not counted from the array.
            JSONArray checked = new JSONArray();
            if (checkedProtocols != null) {
                for (int protocol : checkedProtocols) {
                    checked.put(protocol);
                }
            }
            params.put("checked_protocols", checked);
        } catch (JSONException e) {
            return;
        }
        send(COMPLIANCE_CLICK, params);
    }

    public static void trackAgreeAll() {
        // Sends an empty object: the event name alone is the record.
        send(COMPLIANCE_AGREE_ALL, new JSONObject());
    }

    public static void trackProtocolPageShow() {
        send(COMPLIANCE_PROTOCOL_SHOW, new JSONObject());
    }

    private static void send(String event, JSONObject params) {
        // Looked up on every send; when no service is registered, the event is dropped.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null) {
            service.sendLog(event, params);
        }
    }
}
