// Stand-in for the JS bridge library's answer to a page: code 1 success, 0 failure, -1 refused (a
// protected method called from a page off the safe domains), -2 no such method; a message and data.
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeResult {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int NO_PRIVILEGE = -1;
    public static final int NO_METHOD = -2;

    private final int code;
    private final String message;
    private final JSONObject data;

    public BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BridgeResult success(JSONObject data) {
        return new BridgeResult(SUCCESS, "success", data);
    }

    public static BridgeResult fail(String message) {
        return new BridgeResult(FAIL, message, null);
    }

    public int getCode() {
        return code;
    }

    public JSONObject toJson(String callbackId) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("code", code);
            json.put("msg", message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
