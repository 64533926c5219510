package com.bytedance.ttgame.framework.gbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge module: its {@code @GBridgeMethod} methods are called through its tunnel. */
public interface BaseModule {

    String getBridgeTunnel();

    static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
