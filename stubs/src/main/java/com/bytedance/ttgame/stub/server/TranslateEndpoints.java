// Stand-in for the SDK's translate server: gsdk/text/translation, gsdk/text/v2/translation and
// gsdk/text/lang_detect, each answer computed from the texts sent.
package com.bytedance.ttgame.stub.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TranslateEndpoints {
    private static final List<String> LANGUAGES = Arrays.asList("en", "zh", "ja", "ko", "fr", "de", "es", "pt", "ru", "id", "th", "vi");

    /** Non-zero: every answer is this server error code (set by tests). */
    private static volatile int errorCode;

    private TranslateEndpoints() {
    }

    /** Makes every translate endpoint answer with the server error {@code code}; 0 answers normally again. */
    public static void answerError(int code) {
        errorCode = code;
    }

    public static void register(StubServer server) {
        server.on("gsdk/text/translation", request -> translate(request, "text/plain"));
        server.on("gsdk/text/v2/translation", request -> translate(request, request.param("mime_type")));
        // detect_result tells per text whether it is already in the target language.
        server.on("gsdk/text/lang_detect", request -> {
            if (errorCode != 0) {
                return answer(errorCode, "server error", null, null);
            }
            List<Boolean> detect = new ArrayList<>();
            for (String text : texts(request.param("texts"))) {
                detect.add(language(text).equals(target(request)));
            }
            return answer(0, "success", "detect_result", detect);
        });
    }

    /**
     * Each text comes back as "<target language>:<text>" (for text/html each text between tags);
     * an unknown target language is code -1404, a missing mime type code -1001.
     */
    private static Object translate(StubServer.Request request, String mimeType) {
        String target = target(request);
        if (errorCode != 0) {
            return answer(errorCode, "server error", null, null);
        }
        if (mimeType == null || mimeType.isEmpty()) {
            return answer(-1001, "mime_type missing", null, null);
        }
        if (!LANGUAGES.contains(target)) {
            return answer(-1404, "target language not supported: " + target, null, null);
        }
        List<Map<String, String>> pairs = new ArrayList<>();
        for (String text : texts(request.param("origin_text"))) {
            Map<String, String> pair = new LinkedHashMap<>();
            pair.put("originText", text);
            pair.put("targetText", mimeType.equals("text/html")
                    ? text.replaceAll("(^|>)([^<]+)", "$1" + target + ":$2") : target + ":" + text);
            pairs.add(pair);
        }
        return answer(0, "success", "textPairArray", pairs);
    }

    private static String target(StubServer.Request request) {
        // "en", "en-US" and "en_US" all name English.
        String target = request.param("target_lang");
        return target == null || target.isEmpty() ? "en" : target.split("[-_]")[0].toLowerCase();
    }

    private static List<String> texts(String json) {
        return json == null ? new ArrayList<>() : Arrays.asList(new Gson().fromJson(json, String[].class));
    }

    /** "zh" for text with CJK characters, else "en". */
    private static String language(String text) {
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en";
    }

    private static Map<String, Object> answer(int code, String message, String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (key != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(key, value);
            answer.put("data", data);
        }
        return answer;
    }
}
