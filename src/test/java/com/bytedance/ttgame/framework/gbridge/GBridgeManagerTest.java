/*
 * Runs the SDK bridge the way a Unity game's plug-in does, with calls sent as a call name and JSON
 * parameters. setUp starts the game activity and waits until its init is done. It then starts the
 * "unity" plug-in with a listener that appends each message sent back to the messages list. Each
 * test sends one JSON string through GBridgeManager.call on the same "unity" channel, waits until
 * a message has arrived, and parses the first message to check the answer.
 */
package com.bytedance.ttgame.framework.gbridge;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.translate.bridge.TranslateModule;
import com.bytedance.ttgame.unity.plugin.GBridgePlugin;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The bridge modules as a Unity game calls them: through its plug-in's tunnel, by call name and JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class GBridgeManagerTest {
    /**
     * The listener adds to this list while the test thread polls isEmpty and reads entry 0; a
     * copy-on-write list lets both happen without extra locking.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        // The plug-in is started after init, so its listener is registered before any test sends a
        // call.
        GBridgePlugin.start("unity", messages::add);
    }

    @Test
    public void checkUpgradeWithoutUiAnswersTheCallWithTheUpdate() throws Exception {
        // callbackId 7 is expected to come back unchanged in the answer, which is how a game pairs
        // an answer with its call; withUI false asks for the update data without a screen.
        GBridgeManager.call("unity", "{\"callName\":\"checkUpgrade\",\"callbackId\":7,\"params\":{\"withUI\":false}}");
        idleUntil(() -> !messages.isEmpty());
        JSONObject message = new JSONObject(messages.get(0));
        assertEquals(7, message.getInt("callbackId"));
        assertTrue(message.getJSONObject("data").getBoolean("needUpgrade"));
        assertEquals("2.0.0", message.getJSONObject("data").getString("targetVersion"));
        // No dialog was shown at all, which confirms that withUI false stayed headless.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void translateStringsThatAreNotJsonAnswerCodeMinusOne() throws Exception {
        // "[hello" starts a JSON array but never closes it, so the strings cannot be parsed; the
        // call has no callbackId, and the answer arrives as a TRANSLATE_RESULT event instead.
        GBridgeManager.call("unity", "{\"callName\":\"requestTranslateText\",\"params\":{\"translateStrings\":\"[hello\"}}");
        idleUntil(() -> !messages.isEmpty());
        JSONObject message = new JSONObject(messages.get(0));
        assertEquals(TranslateModule.TRANSLATE_RESULT, message.getString("event"));
        assertEquals(-1, message.getJSONObject("data").getInt("code"));
    }
}
