// Stand-in for the SDK's compliance server: the age gate (judge, and the player's answer reported) and
// the cookie switch, both kept per device_id.
package com.bytedance.ttgame.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComplianceEndpoints {
    /** The age-gate window the cloud config and the judge answer name, the age asked for, the cooling time. */
    static final int WINDOW_TYPE = 1;
    static final int AGE_LIMIT = 16;
    static final int COOLING_SECONDS = 3600;

    /** Per device: when the player last said they are under the age limit (ms). */
    private static final Map<String, Long> underAge = new ConcurrentHashMap<>();
    /** Per device: the cookie switch; a device never set has it off. */
    private static final Map<String, Boolean> cookies = new ConcurrentHashMap<>();

    private ComplianceEndpoints() {
    }

    public static void register(StubServer server) {
        server.on("gsdk/compliance/age_gate/judge", request -> {
            String device = request.param("device_id");
            if (device == null || device.isEmpty()) {
                return answer(-1001, "device_id missing", null);
            }
            long now = System.currentTimeMillis();
            Long since = underAge.get(device);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("window_type", WINDOW_TYPE);
            data.put("age_limit", AGE_LIMIT);
            data.put("in_cooling_period", since != null && now - since < COOLING_SECONDS * 1000L);
            data.put("current_time", now / 1000);
            return answer(0, "success", data);
        });
        server.on("gsdk/compliance/age_gate/report", request -> {
            String device = request.param("device_id");
            if (device == null || device.isEmpty()) {
                return answer(-1001, "device_id missing", null);
            }
            if ("true".equals(request.param("is_adult"))) {
                underAge.remove(device);
            } else {
                underAge.put(device, System.currentTimeMillis());
            }
            return answer(0, "success", null);
        });
        server.on("gsdk/compliance/cookie/query", request -> cookie(request, false));
        server.on("gsdk/compliance/cookie/modify", request -> cookie(request, true));
    }

    private static Object cookie(StubServer.Request request, boolean modify) {
        String device = request.param("device_id");
        if (device == null || device.isEmpty()) {
            return answer(-1001, "device_id missing", null);
        }
        if (modify) {
            cookies.put(device, "true".equals(request.param("status")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", cookies.getOrDefault(device, false));
        return answer(0, "success", data);
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
