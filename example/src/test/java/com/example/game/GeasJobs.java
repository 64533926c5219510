package com.example.game;

import static com.example.game.GameRunner.idleUntil;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.geas.api.IGeasService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.GeasEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/**
 * The network probe's words: {@code geas} (the probe that starts with the SDK), {@code geas-manual ADDRESS TAG}
 * (startManually), {@code geas-end ADDRESS TAG} (startManually, then endManually once the strategy is asked for).
 * Each prints the probe reports that the SDK sent as AppLog events. The sampler counts frames with a callback that
 * re-posts itself each frame, so the words let Robolectric's Choreographer keep frame time (paused) instead of
 * running frames at once.
 */
public final class GeasJobs {
    private static final String EVENT = "event gsdk_udp_report ";

    private GeasJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("geas", (args, game, out) -> {
            ShadowChoreographer.setPaused(true);
            deliverSettings(game, "{\"common\": true, \"scene\": true}");
            idleUntil(() -> !reports("common").isEmpty());
            out.set("automatic probe report: " + reports("common").get(0));
        });
        words.put("geas-manual", (args, game, out) -> {
            ShadowChoreographer.setPaused(true);
            geas().startManually(args.get(0), args.get(1));
            idleUntil(() -> !reports(args.get(1)).isEmpty());
            out.set("startManually(" + args.get(0) + ", " + args.get(1) + ") report: " + reports(args.get(1)).get(0));
        });
        words.put("geas-end", (args, game, out) -> {
            ShadowChoreographer.setPaused(true);
            int asked = GeasEndpoints.requests().size();
            geas().startManually(args.get(0), args.get(1));
            idleUntil(() -> GeasEndpoints.requests().size() > asked);
            geas().endManually();
            long end = System.currentTimeMillis() + 3_000;
            idleUntil(() -> System.currentTimeMillis() > end);
            out.set("endManually: reports for " + args.get(1) + " within 3 s: " + reports(args.get(1)).size());
        });
    }

    /**
     * Plays the settings server: the SDK's settings (ICacheService's remote config) get gsdk_diagnosis_setting,
     * which starts the automatic probe unless its "common" is false.
     */
    public static void deliverSettings(Context context, String diagnosisSetting) {
        deliverSettings(context, "gsdk_diagnosis_setting", diagnosisSetting);
    }

    /** Plays the settings server for one setting (a JSON text). */
    public static void deliverSettings(Context context, String key, String value) {
        context.getSharedPreferences("gsdk_settings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        ModuleManager.INSTANCE.getService(ICacheService.class).update();
    }

    static IGeasService geas() {
        return Rocket.getInstance().getComponent(IGeasService.class);
    }

    /** The probe reports sent so far for one scene ("common", or the tag given to startManually). */
    public static List<JSONObject> reports(String scene) {
        List<JSONObject> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith(EVENT)) {
                try {
                    JSONObject report = new JSONObject(item.msg.substring(EVENT.length()));
                    if (scene.equals(report.optString("scene"))) {
                        reports.add(report);
                    }
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return reports;
    }
}
