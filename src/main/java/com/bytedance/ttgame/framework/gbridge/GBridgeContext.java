package com.bytedance.ttgame.framework.gbridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

import org.json.JSONObject;

/** One call's way back: its result goes to the tunnel with the call's name and id. */
public class GBridgeContext {
    private final String tunnel;
    private final String callName;
    private final Object callbackId;

    GBridgeContext(String tunnel, String callName, Object callbackId) {
        this.tunnel = tunnel;
        this.callName = callName;
        this.callbackId = callbackId;
    }

    public void callBackResult(JSONObject result) {
        JSONObject message = new JSONObject();
        BaseModule.add(message, "callName", callName);
        BaseModule.add(message, "callbackId", callbackId);
        BaseModule.add(message, "data", result);
        GBridgeManager.send(tunnel, message);
    }
}
