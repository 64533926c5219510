package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.main.event.IEventService;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * The game's events: each one is sent to AppLog as a v3 event.
 */
public class EventService implements IEventService {
    @Override
    public void onEvent(String label, JSONObject params) {
        AppLogNewUtils.onEventV3(label, params);
    }
}
