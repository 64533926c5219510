package com.bytedance.ttgame.core.init;

import com.bytedance.ttgame.main.internal.log.IGLogService;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's side of the event service: of the events that pass through it, the SDK's key events
 * (the names given) are written to the SDK log as well.
 */
public class EventClientImpl {
    private final IGLogService logService;
    private final Set<String> keyEvents;

    public EventClientImpl(IGLogService logService, String[] keyEvents) {
        this.logService = logService;
        this.keyEvents = new HashSet<>(Arrays.asList(keyEvents));
    }

    public void onEvent(String label, JSONObject params) {
        if (logService != null && keyEvents.contains(label)) {
            logService.i("EventService", label + " " + params);
        }
    }
}
