// Stand-in for the SDK's device-check and log servers: gsdk/device/simulator (is the device that
// sends the common parameters an emulator) and gsdk/log/upload (takes an uploaded log).
package com.bytedance.ttgame.stub.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FacadeEndpoints {
    /** Words in a device's model or brand that name an emulator. */
    private static final List<String> EMULATOR_WORDS = Arrays.asList("emulator", "sdk_gphone", "generic", "bluestacks", "nox", "ldplayer", "mumu");

    /** True: the emulator check answers with a server error (set by tests). */
    private static volatile boolean emulatorCheckFails;
    private static volatile String lastLog;

    private FacadeEndpoints() {
    }

    /** Makes the emulator check fail (status 500) or answer normally again. */
    public static void failEmulatorCheck(boolean fail) {
        emulatorCheckFails = fail;
    }

    /** The text of the last uploaded log, or null. */
    public static String lastLog() {
        return lastLog;
    }

    public static void register(StubServer server) {
        server.on("gsdk/device/simulator", request -> {
            if (emulatorCheckFails) {
                throw new StubServer.Status(500, "emulator check unavailable");
            }
            String device = (request.param("device_type") + " " + request.param("device_brand")).toLowerCase(Locale.US);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isEmulator", EMULATOR_WORDS.stream().anyMatch(device::contains));
            return answer(0, "success", data);
        });
        // The answer counts the lines received for the scene.
        server.on("gsdk/log/upload", request -> {
            String log = request.body == null ? "" : request.body;
            lastLog = log;
            long lines = log.lines().count();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lines", lines);
            data.put("bytes", log.length());
            return answer(0, "received " + lines + " log lines for " + request.param("scene"), data);
        });
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }
}
