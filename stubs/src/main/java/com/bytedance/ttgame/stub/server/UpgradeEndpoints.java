// Stand-in for the SDK's upgrade server: gsdk/forceupdate/valid (V1, query channel/aid/version) and
// gsdk/update_platform/valid (V2, JSON body), each answer computed from the version sent.
package com.bytedance.ttgame.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UpgradeEndpoints {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** The version the server offers; a game below it gets an update (set by tests and the runner). */
    private static volatile String targetVersion = "2.0.0";
    /** A game below this version gets a forced update. */
    private static volatile String minVersion = "1.0.0";
    /** Non-zero: every answer is this server error code (set by tests). */
    private static volatile int errorCode;
    /** The next this many V2 requests fail: their answer is not JSON (set by tests). */
    private static volatile int failures;

    private UpgradeEndpoints() {
    }

    /** Sets the offered version and the lowest version that may still run without updating. */
    public static void offer(String target, String min) {
        targetVersion = target;
        minVersion = min;
    }

    /** Makes both endpoints answer with the server error {@code code}; 0 answers normally again. */
    public static void answerError(int code) {
        errorCode = code;
    }

    /** Makes the next {@code count} V2 requests fail. */
    public static void failNext(int count) {
        failures = count;
    }

    public static void register(StubServer server) {
        server.on("gsdk/forceupdate/valid", request -> {
            if (errorCode != 0) {
                return answer(errorCode, "server error", null);
            }
            String version = request.param("version");
            if (compare(version, targetVersion) >= 0) {
                return answer(0, "success", null);
            }
            boolean forced = compare(version, minVersion) < 0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel_id", request.param("channel"));
            data.put("url", STORE_URL + "app" + request.param("aid"));
            data.put("url_type", 0);
            data.put("text", "Version " + targetVersion + " is out" + (forced ? "; update to keep playing." : "."));
            data.put("force_update", forced ? 1 : 0);
            data.put("force_update_type", forced ? 1 : 0);
            data.put("version", targetVersion);
            data.put("min_version", minVersion);
            data.put("max_version", targetVersion);
            return answer(0, "success", data);
        });
        // Code 1: no update.
        server.on("gsdk/update_platform/valid", request -> {
            if (failures > 0) {
                failures--;
                return new StubServer.Raw("text/plain", "unavailable");
            }
            if (errorCode != 0) {
                return answer(errorCode, "server error", null);
            }
            JsonObject body = new Gson().fromJson(request.body, JsonObject.class);
            String version = body.has("version_name") ? body.get("version_name").getAsString() : "";
            if (compare(version, targetVersion) >= 0) {
                return answer(1, "no update", null);
            }
            boolean forced = compare(version, minVersion) < 0;
            Map<String, Object> pkg = new LinkedHashMap<>();
            pkg.put("target_package_version", targetVersion);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", STORE_URL + "app" + body.get("aid").getAsString());
            data.put("backup_url", "https://example.com/download?aid=" + body.get("aid").getAsString());
            data.put("url_type", 0);
            data.put("force_update", forced ? 1 : 0);
            data.put("update_tips", "Version " + targetVersion + " is out" + (forced ? "; update to keep playing." : "."));
            data.put("min_version", minVersion);
            data.put("max_version", targetVersion);
            data.put("package", pkg);
            return answer(0, "success", data);
        });
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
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
