package com.bytedance.ttgame.main.event;

import com.bytedance.ttgame.core.init.EventClientImpl;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

/**
 * Takes the game's events.
 */
public interface IEventService extends IModuleApi {
    void onEvent(String label, JSONObject params);

    /** The SDK's client, which also sees each event. */
    void setEventClient(EventClientImpl client);
}
