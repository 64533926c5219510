package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.core.init.EventClientImpl;
import com.bytedance.ttgame.main.event.IEventService;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * The game's events: each one is sent to AppLog as a v3 event, and handed to the SDK's event
 * client once one is set.
 */
public class EventService implements IEventService {
    private volatile EventClientImpl eventClient;

    @Override
    public void onEvent(String label, JSONObject params) {
        AppLogNewUtils.onEventV3(label, params);
        EventClientImpl client = eventClient;
        if (client != null) {
            client.onEvent(label, params);
        }
    }

    @Override
    public void setEventClient(EventClientImpl client) {
        eventClient = client;
    }
}
