/*
 * Calls Rocket's own facade methods from a started game and checks their effects: version and id
 * lookups, environment flags, event and log routing, the upload of the log, the language used by
 * translation, debug switches and deep links. Several checks read Robolectric's ShadowLog, where
 * the tests expect the app log, APM, SDK monitor and monitor components to write one line per
 * event. Network-bound calls go to the stub server, and the tests wait on their callbacks with
 * idleUntil. The deep-link tests show the callback must be set before the link arrives.
 */
package com.bytedance.ttgame.rocketapi;

import static com.bytedance.ttgame.rocketapi.StartTest.startGame;
import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.stub.server.FacadeEndpoints;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The facade's own jobs as the example game calls them: info, environment, events, log, language, switches, links. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class FacadeTest {
    /**
     * The facade is a process-wide singleton, and every test uses the same instance.
     */
    private final Rocket rocket = Rocket.getInstance();

    @Test
    public void idsAndInfoComeFromTheConfigAndTheShippedComponents() {
        GameActivity game = startGame();
        assertEquals("3.16.1.0", rocket.getComponentVersion("main"));
        // An unknown component name gives an empty string.
        assertEquals("", rocket.getComponentVersion("no-such-component"));
        Map<String, String> basic = rocket.getBasicData(game);
        assertEquals(rocket.getDeviceID(game), basic.get("device_id"));
        // getBasicData carries the same device id and app id that the facade's other getters
        // return.
        assertEquals(rocket.getSDKConfig().appId, basic.get("aid"));
        assertEquals("bsdkintl", rocket.getPayChannelOp(game));
        // Nobody has logged in, so the open id is empty and isLogin is false.
        assertEquals("", rocket.getSdkOpenId(game));
        assertFalse(rocket.isLogin());
    }

    @Test
    public void environmentChecksReadThePackageManagerAndTheConfig() {
        GameActivity game = startGame();
        assertFalse(rocket.isPCAndroidGameEnv());
        // Adding this system feature turns the PC environment check from false to true.
        shadowOf(game.getPackageManager()).setSystemFeature("org.chromium.arc", true);
        assertTrue(rocket.isPCAndroidGameEnv());
        assertFalse(rocket.isDRNoneBlockOpEnable());
        rocket.enableSubProcessTrim();
        // Enabling the trim does not by itself make this process report being under it.
        assertFalse(rocket.isUnderTrimSubProcess());
    }

    @Test
    public void eventsReachTheAppLogAndMonitorStandIns() throws Exception {
        GameActivity game = startGame();
        rocket.onEvent("game_level_up", new JSONObject().put("level", 3));
        rocket.monitorEvent("game_monitor", new JSONObject(), new JSONObject().put("status", 0), new JSONObject());
        rocket.sdkMonitorEvent("game_sdk_monitor", new JSONObject(), new JSONObject(), new JSONObject());
        rocket.requestTrackSDKEvent("game_track", new JSONObject());
        rocket.onLaunchEvent(game);
        rocket.setGMPatchVersion(game, "1.0.1");
        List<String> logged = new ArrayList<>();
        // Gathers every logged line as "tag: msg" so each component's output can be looked up.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.tag + ": " + item.msg);
        }
        assertTrue(logged.contains("AppLog: event game_level_up {\"level\":3}"));
        assertTrue(logged.contains("APM: event game_monitor {} {\"status\":0} {}"));
        // Matched loosely: only the tag prefix and the event name with its added app_id are fixed.
        assertTrue(logged.stream().anyMatch(line -> line.startsWith("SDKMonitor: ") && line.contains("game_sdk_monitor {\"app_id\":\"10001\"}")));
        assertTrue(logged.contains("AppLog: event game_track {}"));
        // onLaunchEvent logs a launch_log event with launch_method enter_launch.
        assertTrue(logged.contains("AppLog: event launch_log {\"launch_method\":\"enter_launch\"}"));
        // The patch version goes into the monitor as a header.
        assertTrue(logged.contains("Monitor: header gm_patch_version=1.0.1"));
    }

    @Test
    public void uploadLogSendsTheLogAndHandsBackTheServersAnswer() {
        startGame();
        // Written through the log service so the uploaded log holds a known line.
        ModuleManager.INSTANCE.getService(IGLogService.class).w("FacadeTest", "a line for the upload");
        // Seconds, not milliseconds; the window runs from 60 s before now to 60 s after, around
        // the line just written.
        long now = System.currentTimeMillis() / 1000;
        AtomicReference<String> answer = new AtomicReference<>();
        rocket.uploadLog(now - 60, now + 60, "feedback", (success, message) -> answer.set(success + " " + message));
        idleUntil(() -> answer.get() != null);
        // The answer is passed as the failure message, so a mismatch shows what came back.
        assertTrue(answer.get(), answer.get().matches("true received \\d+ log lines for feedback"));
        // The server keeps the last uploaded log, so the test line can be found in what was sent.
        assertTrue(FacadeEndpoints.lastLog().contains("FacadeTest: a line for the upload"));
    }

    @Test
    public void changeLanguageIsWhatTranslateUsesNext() {
        GameActivity game = startGame();
        // Set before translating, so the translate call that follows uses ja.
        rocket.changeLanguage(game, "ja");
        AtomicReference<List<TranslateModel>> result = new AtomicReference<>();
        rocket.getComponent(ITranslateService.class).translate(Collections.singletonList("hello"), new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> models) {
                result.set(models);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                throw new AssertionError(gsdkError.toString());
            }
        });
        idleUntil(() -> result.get() != null);
        // The translation the test expects is the input with the language prefix, ja:hello.
        assertEquals(Collections.singletonList(new TranslateModel("hello", "ja:hello")), result.get());
    }

    @Test
    public void debugSwitchesAreKeptAndReadBack() {
        GameActivity game = startGame();
        // The BOE flag is stored together with the given name.
        rocket.setBoe(game, true, "x-boe");
        rocket.setSandbox(game, true);
        rocket.setRNDebugEnable(game, true);
        assertTrue(rocket.isBOEEnable(game));
        assertTrue(rocket.isSandboxEnable(game));
        assertTrue(rocket.isRNDebugEnable(game));
        // Turning a switch off reads back false, so the value is kept, not only ever set.
        rocket.setSandbox(game, false);
        assertFalse(rocket.isSandboxEnable(game));
    }

    @Test
    public void aLinkThatOpensTheGameReachesTheDeepLinkCallback() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Built by hand rather than through startGame so the controller is available for
        // newIntent.
        idleUntil(controller.get()::initDone);
        AtomicReference<String> link = new AtomicReference<>();
        rocket.setDeepLinkUrlCallback(link::set);
        // newIntent hands the link to the running game; the callback has it by the next line, with
        // no wait.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.game/invite?code=7")));
        assertEquals("https://example.game/invite?code=7", link.get());
    }

    @Test
    public void aLinkWithNoCallbackSetIsDropped() {
        startGame();
        // With no callback set, a link handled now is not kept.
        rocket.setDeepLinkUrlCallback(null);
        rocket.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.game/invite?code=7")));
        AtomicReference<String> link = new AtomicReference<>();
        rocket.setDeepLinkUrlCallback(link::set);
        // A callback set afterwards gets nothing, so the earlier link was dropped, not queued.
        assertNull(link.get());
    }
}
