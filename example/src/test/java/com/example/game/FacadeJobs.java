/*
 * Registers runner words that drive the SDK facade from Rocket.getInstance() and set the shared
 * out reference to a line describing what came back. Getters set out at once, while callback-based
 * calls set it from their callback, which GameRunner waits for. Where Android would normally act
 * (answering a permission dialog, delivering battery or headset broadcasts, handing over an
 * intent), helpers here do that part through Robolectric shadows and then idle the main looper, so
 * receivers have run before results are read. Jobs that print logs first note ShadowLog's size, so
 * only entries written during the job are shown.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The facade's own words: ids and info, environment checks, permissions, device state, events,
 * log upload, language, debug switches and deep links.
 */
public final class FacadeJobs {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private FacadeJobs() {
    }

    /**
     * Adds each word under its name; since Map.put overwrites, a word already present with the
     * same name is replaced. The Rocket instance is fetched once and captured by every lambda
     * below.
     */
    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("component-version", (args, game, out) -> {
            StringJoiner versions = new StringJoiner(", ", "getComponentVersion: ", "");
            // With no arguments only the "main" component is queried, giving "getComponentVersion:
            // main=…"; otherwise there is one tag=version pair per argument, comma-joined in
            // argument order.
            for (String tag : args.isEmpty() ? Collections.singletonList("main") : args) {
                versions.add(tag + "=" + rocket.getComponentVersion(tag));
            }
            out.set(versions.toString());
        });
        // Copying into a TreeMap sorts the keys, so the printed map does not depend on the source
        // map's iteration order.
        words.put("basic-data", (args, game, out) -> out.set("getBasicData: " + new TreeMap<>(rocket.getBasicData(game))));
        words.put("sdk-config", (args, game, out) -> {
            SdkConfig config = rocket.getSDKConfig();
            out.set("getSDKConfig: appId=" + config.appId + " appName=" + config.appName + " channel=" + config.channel
                    + " channelOp=" + config.getChannelOp() + " payChannelOp=" + config.getPayChannelOp()
                    + " serverRegion=" + config.serverRegion + " mainActivity=" + config.mainActivityName);
        });
        words.put("pay-channel-op", (args, game, out) -> out.set("getPayChannelOp: " + rocket.getPayChannelOp(game)));
        words.put("open-id", (args, game, out) ->
                out.set("getSdkOpenId: " + rocket.getSdkOpenId(game) + ", isLogin: " + rocket.isLogin()));

        // Environment checks.
        words.put("emulator", (args, game, out) -> rocket.isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String msg) {
                out.set("isEmulator onSuccess: " + result + " (" + msg + ")");
            }

            @Override
            public void onFailed(GSDKError error) {
                out.set("isEmulator onFailed: " + error);
            }
        }));
        words.put("environment", (args, game, out) -> {
            // The trim flag is read before enableSubProcessTrim and again after it, so the output
            // shows its value on both sides of that call.
            String before = "isUnderTrimSubProcess: " + rocket.isUnderTrimSubProcess();
            rocket.enableSubProcessTrim();
            out.set("isAnomalous: " + rocket.isAnomalous(game) + ", isPCAndroidGameEnv: " + rocket.isPCAndroidGameEnv()
                    + ", isDRNoneBlockOpEnable: " + rocket.isDRNoneBlockOpEnable() + ", " + before
                    + ", after enableSubProcessTrim: " + rocket.isUnderTrimSubProcess());
        });

        // Permissions: "permission-request grant|deny PERMISSION..." answers as the player would.
        words.put("permission-request", (args, game, out) -> {
            // Only the exact word "grant" grants; any other first word denies. An empty argument
            // list throws IndexOutOfBoundsException here.
            boolean grant = args.get(0).equals("grant");
            String[] permissions = permissions(args.subList(1, args.size()));
            // The request must be recorded before answerPermissionRequest runs, because that
            // helper reads the last requested permission from the activity's shadow.
            rocket.requestPermission(game, permissions, (granted, asked, results) ->
                    out.set("IPermissionReqListener onResult: granted=" + granted + " " + Arrays.toString(asked) + " " + Arrays.toString(results)));
            answerPermissionRequest(game, grant);
        });
        words.put("permission-states", (args, game, out) -> {
            // The listed permissions (CAMERA when none are given) are added to the manifest's
            // requested list before the states are read; the result is then sorted by key for
            // printing.
            declare(permissions(args));
            out.set("getAllPermissionsStates: " + new TreeMap<>(rocket.getAllPermissionsStates(game)));
        });
        // "permission-change TYPE on|off": opens the app's settings where Android would let the player choose.
        words.put("permission-change", (args, game, out) -> {
            // Both arguments are required. Integer.valueOf throws NumberFormatException on a
            // non-numeric TYPE, and any second word other than "on" means off.
            rocket.changePermissionState(game, Integer.valueOf(args.get(0)), args.get(1).equals("on"));
            // peekNextStartedActivity returns the next intent Robolectric recorded as started
            // without consuming it, so null means the call started no activity.
            Intent settings = shadowOf(game).peekNextStartedActivity();
            out.set("changePermissionState: " + (settings != null ? "settings opened" : "no screen opened"));
        });
        words.put("game-info", (args, game, out) -> {
            // Arguments are rejoined with single spaces, so JSON containing spaces survives
            // GameRunner's whitespace split, but runs of spaces collapse to one. Invalid JSON
            // throws JSONException out of the job.
            JSONObject info = new JSONObject(args.isEmpty() ? "{\"game_name\":\"Example Game\"}" : String.join(" ", args));
            rocket.setGameInfo(game, info);
            out.set("setGameInfo: " + info);
        });

        // Device state.
        words.put("battery", (args, game, out) -> {
            // Receiver callbacks append here. Each broadcast() call idles the main looper, so the
            // list is complete by the time out is built.
            List<String> changes = new ArrayList<>();
            // A sticky discharging state at 45 is set before registering, so the first reads see a
            // known level and charging flag.
            battery(game, false, 45);
            rocket.batteryRegisterReceiver(game, state -> changes.add("stateChanged(" + state + ")"));
            String level = "getBatteryLevel: " + rocket.getBatteryLevel(game) + ", isCharging: " + rocket.isCharging(game);
            broadcast(game, new Intent(Intent.ACTION_POWER_CONNECTED));
            // The sticky intent switches to charging at 46 only after the connect broadcast has
            // been delivered, so the "after the charger" reads see the newer sticky values.
            battery(game, true, 46);
            String charging = "after the charger: getBatteryLevel: " + rocket.getBatteryLevel(game) + ", isCharging: " + rocket.isCharging(game);
            broadcast(game, new Intent(Intent.ACTION_POWER_DISCONNECTED));
            // Unregistering before the final connect broadcast means any entry that broadcast
            // added would appear as an extra last element of changes.
            rocket.batteryUnregisterReceiver(game);
            broadcast(game, new Intent(Intent.ACTION_POWER_CONNECTED));
            out.set(level + "; " + charging + "; battery callback got " + changes + " (the last broadcast came after unregister)");
        });
        words.put("headset", (args, game, out) -> {
            List<String> changes = new ArrayList<>();
            rocket.headsetRegisterReceiver(game, state -> changes.add("stateChanged(" + state + ")"));
            String before = "isHeadsetPlugged: " + rocket.isHeadsetPlugged(game);
            // Both the AudioManager flag and the ACTION_HEADSET_PLUG broadcast with state 1 are
            // set, so a polled read and the receiver see the same plugged state; state 0 below
            // reverses both.
            game.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
            broadcast(game, new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
            String after = "after plugging in: isHeadsetPlugged: " + rocket.isHeadsetPlugged(game);
            game.getSystemService(AudioManager.class).setWiredHeadsetOn(false);
            broadcast(game, new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
            rocket.headsetUnregisterReceiver(game);
            out.set(before + "; " + after + "; headset callback got " + changes);
        });
        // "brightness VALUE [allow]": allow grants the settings write first; without it Android opens its switch.
        words.put("brightness", (args, game, out) -> {
            // The WRITE_SETTINGS app-op is MODE_ALLOWED when "allow" appears anywhere in the
            // arguments, else MODE_ERRORED. It is set before setScreenBrightness so that call sees
            // it.
            shadowOf(game.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                    game.getPackageName(), args.contains("allow") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
            // Only the first argument is parsed as the value, so "allow" must come after VALUE or
            // parseFloat throws NumberFormatException.
            rocket.setScreenBrightness(game, Float.parseFloat(args.get(0)));
            out.set("getScreenBrightness: " + rocket.getScreenBrightness(game));
        });
        words.put("window-brightness", (args, game, out) -> {
            // Reading before and after the set shows whether the window attribute changed, e.g.
            // "…: X, after: 0.5" for argument 0.5.
            String before = "getCurrentWindowBrightness: " + rocket.getCurrentWindowBrightness(game);
            rocket.setCurrentWindowBrightness(game, Float.parseFloat(args.get(0)));
            out.set(before + ", after: " + rocket.getCurrentWindowBrightness(game));
        });

        // Events reach the AppLog and monitor stand-ins, which log them.
        words.put("events", (args, game, out) -> {
            // Only entries added after this index are scanned, so log output from startup or
            // earlier jobs stays out of the result.
            int mark = ShadowLog.getLogs().size();
            JSONObject params = new JSONObject().put("level", 3);
            rocket.onEvent("game_level_up", params);
            rocket.monitorEvent("game_monitor", new JSONObject().put("scene", "battle"), new JSONObject().put("status", 0), new JSONObject().put("duration", 12));
            rocket.sdkMonitorEvent("game_sdk_monitor", new JSONObject().put("scene", "battle"), new JSONObject().put("status", 0), new JSONObject());
            rocket.requestTrackSDKEvent("game_track", new JSONObject().put("from", "runner"));
            rocket.onLaunchEvent(game);
            rocket.setGMPatchVersion(game, args.isEmpty() ? "1.0.1" : args.get(0));
            StringJoiner logged = new StringJoiner("\n  ", "the stand-ins got:\n  ", "");
            // Entries are kept only from these four tags and are printed in log order; the order
            // of the set does not affect the output.
            Set<String> tags = new LinkedHashSet<>(Arrays.asList("AppLog", "Monitor", "SDKMonitor", "APM"));
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(mark, ShadowLog.getLogs().size())) {
                if (tags.contains(item.tag)) {
                    logged.add(item.tag + ": " + item.msg);
                }
            }
            out.set(logged.toString());
        });
        words.put("upload-log", (args, game, out) -> {
            // Seconds since the epoch. The requested window runs from an hour before now to a
            // minute after, e.g. now=1000000 gives 996400 to 1000060.
            long now = System.currentTimeMillis() / 1000;
            // Only the first argument is used, defaulting to "feedback"; out is set only from the
            // result callback.
            rocket.uploadLog(now - 3600, now + 60, args.isEmpty() ? "feedback" : args.get(0),
                    (success, message) -> out.set("uploadLog onResult: success=" + success + " " + message));
        });

        // "language TAG": the SDK's language, then what translate gives next.
        words.put("language", (args, game, out) -> {
            rocket.changeLanguage(game, args.get(0));
            // The language is read through the internal main service right after changeLanguage,
            // and captured before translate is called.
            String current = "getCurrentLanguage: " + ModuleManager.INSTANCE.getService(IMainInternalService.class).getCurrentLanguage();
            // Translate runs after the language change; out is set only from its callback,
            // prefixed with the language captured above.
            rocket.getComponent(ITranslateService.class).translate(Collections.singletonList("hello"), new TranslateCallback() {
                @Override
                public void onSuccess(List<TranslateModel> result) {
                    out.set(current + ", translate: " + result);
                }

                @Override
                public void onFail(GSDKError gsdkError) {
                    out.set(current + ", translate onFail: " + gsdkError);
                }
            });
        });

        // Debug switches: "debug|boe|sandbox|rn-debug on|off", then every switch as the SDK reads it.
        words.put("debug", (args, game, out) -> {
            // Only the exact word "on" turns a switch on; anything else turns it off. switches()
            // then reads all four, so a change to one shows beside the others.
            rocket.setDebug(game, args.get(0).equals("on"));
            out.set(switches(game));
        });
        words.put("boe", (args, game, out) -> {
            // The optional second argument is passed through as the string parameter; when it is
            // absent, an empty string is passed.
            rocket.setBoe(game, args.get(0).equals("on"), args.size() > 1 ? args.get(1) : "");
            out.set(switches(game));
        });
        words.put("sandbox", (args, game, out) -> {
            rocket.setSandbox(game, args.get(0).equals("on"));
            out.set(switches(game));
        });
        words.put("rn-debug", (args, game, out) -> {
            rocket.setRNDebugEnable(game, args.get(0).equals("on"));
            out.set(switches(game));
        });

        // "deep-link URL": the link opens the running game, as Android hands it over.
        words.put("deep-link", (args, game, out) -> {
            List<String> links = new ArrayList<>();
            // The callback is set before the intent arrives, so any URL the SDK passes to it
            // during onNewIntent is collected by links::add.
            rocket.setDeepLinkUrlCallback(links::add);
            // onNewIntent is called directly on the running activity with an ACTION_VIEW intent
            // carrying the parsed URL.
            game.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(args.get(0))));
            out.set("DeepLinkUrlCallback got " + links);
        });
        // "activity-result CODE": a result the game gets goes on to account and pay; prints what the SDK logged.
        words.put("activity-result", (args, game, out) -> {
            int mark = ShadowLog.getLogs().size();
            // The request code comes from the argument, and Integer.parseInt throws on
            // non-numbers; the result code is always RESULT_OK with an empty intent.
            game.onActivityResult(Integer.parseInt(args.get(0)), Activity.RESULT_OK, new Intent());
            StringJoiner logged = new StringJoiner("\n  ", "onActivityResult: the SDK logged:\n  ", "");
            // Unlike the events word, every tag logged during the call is kept.
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(mark, ShadowLog.getLogs().size())) {
                logged.add(item.tag + ": " + item.msg);
            }
            out.set(logged.toString());
        });
    }

    /**
     * Short names get the android.permission. prefix, so CAMERA becomes android.permission.CAMERA;
     * a name containing a dot is kept unchanged. With no names, CAMERA alone is used.
     */
    private static String[] permissions(List<String> names) {
        List<String> permissions = new ArrayList<>();
        for (String name : names.isEmpty() ? Collections.singletonList("CAMERA") : names) {
            permissions.add(name.contains(".") ? name : "android.permission." + name);
        }
        return permissions.toArray(new String[0]);
    }

    /** Android's part: the player answers the dialog, and Android tells the activity. */
    public static void answerPermissionRequest(GameActivity game, boolean grant) {
        // Takes the most recent request Robolectric recorded for this activity; without a prior
        // permission request it is null and the field reads below throw NullPointerException.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        if (grant) {
            // The grant or denial is applied to the application first, so permission checks made
            // while handling the result agree with the answer passed to the activity.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same result; mixed answers are never produced here.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The recorded request code is passed back, so the receiver can match this answer to its
        // own request.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The game's manifest asks for these permissions too. */
    public static void declare(String... permissions) {
        // Edits in place the package info that Robolectric keeps for the app, so later
        // PackageManager reads return the added permissions.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A null array means none are declared yet. The LinkedHashSet keeps existing order and
        // drops duplicates, so declaring a permission twice is harmless.
        Set<String> all = new LinkedHashSet<>(info.requestedPermissions == null ? Collections.emptyList() : Arrays.asList(info.requestedPermissions));
        all.addAll(Arrays.asList(permissions));
        info.requestedPermissions = all.toArray(new String[0]);
    }

    /** The sticky battery state that Android keeps. */
    private static void battery(Activity game, boolean charging, int level) {
        // Sent as sticky, so a later registration for ACTION_BATTERY_CHANGED receives this intent
        // right away. Scale 100 makes the level a direct percentage, e.g. 45/100.
        game.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, charging
                        ? android.os.BatteryManager.BATTERY_STATUS_CHARGING : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, level)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
    }

    private static void broadcast(Activity game, Intent intent) {
        game.getApplicationContext().sendBroadcast(intent);
        // Idling the main looper runs the receivers queued by sendBroadcast before this returns,
        // so callers can read results immediately.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads all four switches fresh from Rocket each time, so the line reflects their state just
     * after the latest set call.
     */
    private static String switches(Activity game) {
        Rocket rocket = Rocket.getInstance();
        return "isDebugEnable: " + rocket.isDebugEnable() + ", isBOEEnable: " + rocket.isBOEEnable(game)
                + ", isSandboxEnable: " + rocket.isSandboxEnable(game) + ", isRNDebugEnable: " + rocket.isRNDebugEnable(game);
    }
}
