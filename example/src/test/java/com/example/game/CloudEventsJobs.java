package com.example.game;

import android.os.Bundle;

import com.bytedance.ug.cloud.CloudOptions;
import com.bytedance.ug.cloud.CloudRegistry;
import com.bytedance.ug.cloud.CloudUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * {@code cloud-events}: the event uploader (com.bytedance.ug.cloud) as its caller would use it: one uploader sends two
 * actions through its interceptors (its own log and one of the game's), then an uploader whose interceptor refuses
 * failed actions sends one; printed are what the interceptors saw and what the sender (AppLog) got.
 */
public final class CloudEventsJobs {
    private CloudEventsJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("cloud-events", (args, game, out) -> {
            List<String> seen = new ArrayList<>();
            CloudUploader uploader = CloudRegistry.getCloudInstance(CloudOptions.builder()
                    .context(game).key("example").channel("example_channel").debug(true).build());
            uploader.addInterceptor(event -> seen.add("interceptor saw " + event));
            uploader.uploadAction("level_up", CloudUploader.RESULT_SUCCESS, "level 2", new JSONObject().put("level", 2));
            Bundle extra = new Bundle();
            extra.putString("item", "sword");
            uploader.uploadAction("buy_item", -3, "not enough coins", extra);
            CloudUploader strict = CloudRegistry.getCloudInstance(CloudOptions.builder()
                    .context(game).key("example_strict").channel("example_channel").build());
            strict.addInterceptor(refuseErrors());
            strict.uploadAction("buy_item", -3, "not enough coins", new JSONObject());
            out.set(String.join("\n", seen) + "\n" + String.join("\n", logs("UGCloud")) + "\nsender got:\n"
                    + String.join("\n", sent()));
        });
    }

    /** An interceptor that refuses every failed action. */
    public static com.bytedance.ug.cloud.EventInterceptor refuseErrors() {
        return event -> {
            if (event.isError()) {
                throw new IllegalStateException("no failed actions here");
            }
        };
    }

    /** What the library logged under a tag. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The uploaders' events that the sender (the AppLog stand-in) got. */
    public static List<String> sent() {
        List<String> lines = new ArrayList<>();
        for (String line : logs("AppLog")) {
            if (line.startsWith("event ") && line.contains("\"channel\":\"example_channel\"")) {
                lines.add(line);
            }
        }
        return lines;
    }
}
