// Stand-in for the SDK account server's login panel calls: the device visitor's bind status
// (sdk/account/visitor/status), answered from the accounts that AccountEndpoints keeps.
package com.bytedance.ttgame.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PanelEndpoints {
    private PanelEndpoints() {
    }

    public static void register(StubServer server) {
        for (String prefix : new String[]{"sdk/account/", "v3/account/"}) {
            server.on(prefix + "visitor/status", PanelEndpoints::visitorStatus);
        }
    }

    /** The device's visitor, by client UUID (or device id), as visitor/login keys it; null if it has none. */
    static AccountEndpoints.Account visitor(StubServer.Request request) {
        String key = request.param("client_uuid");
        if (key == null || key.isEmpty()) {
            key = request.param("device_id");
        }
        Long id = key == null ? null : AccountEndpoints.VISITORS.get(key);
        return id == null ? null : AccountEndpoints.ACCOUNTS.get(id);
    }

    /** Whether the device's visitor is bound to a platform account (then its id and type). */
    private static Object visitorStatus(StubServer.Request request) {
        AccountEndpoints.Account visitor = visitor(request);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean bound = visitor != null && visitor.userType != 1;
        data.put("bindStatus", bound);
        data.put("bindUserId", bound ? String.valueOf(visitor.userId) : null);
        data.put("bindType", bound ? visitor.userType : 0);
        return AccountEndpoints.answer(0, "success", data);
    }
}
