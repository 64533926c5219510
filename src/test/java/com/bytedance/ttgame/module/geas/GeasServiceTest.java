/*
 * Drives the network probe service the way a game does. Each test starts the game activity, runs a
 * manual probe under an address and a tag, and reads the first JSON report that GeasJobs holds for
 * that tag. The stub server's GeasEndpoints shape the answers: they can drop every other packet,
 * and they record which strategy requests arrive.
 */
package com.bytedance.ttgame.module.geas;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.geas.api.IGeasService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.GeasEndpoints;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.GeasJobs;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The network probe as a game starts it: a strategy from the stand-in, UDP probes of its echo server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class GeasServiceTest {

    /**
     * Pausing the choreographer keeps the main looper's idling from running that callback frame
     * after frame, so the waits below can end.
     */
    @Before
    public void framesKeepTime() {
        // the sampler's frame callback re-posts itself each frame
        ShadowChoreographer.setPaused(true);
    }

    private static GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        return game;
    }

    /**
     * Waits until at least one report exists for the tag before ending the probe, then returns the
     * first report. Each test uses its own tag, so one test does not read another's report.
     */
    private static JSONObject probe(String address, String tag) {
        IGeasService geas = Rocket.getInstance().getComponent(IGeasService.class);
        geas.startManually(address, tag);
        idleUntil(() -> !GeasJobs.reports(tag).isEmpty());
        geas.endManually();
        return GeasJobs.reports(tag).get(0);
    }

    @Test
    public void aProbeOfTheEchoServerReportsEveryPacketAnswered() throws Exception {
        startGame();
        JSONObject report = probe("zone-1", "battle");
        assertEquals(10, report.getInt("send_count"));
        assertEquals(10, report.getInt("receive_count"));
        assertEquals(0.0, report.getDouble("loss_rate"), 0.0);
        assertTrue(report.getDouble("max_rtt") >= 0);
    }

    @Test
    public void packetsTheServerDropsAreReportedAsLoss() throws Exception {
        startGame();
        // With every other packet dropped, 5 of the 10 packets sent are answered, so the loss is 5
        // / 10 = 0.5. The second packet, at index 1, is dropped and carries the round-trip time of
        // -1.
        GeasEndpoints.dropEveryOther(true);
        try {
            JSONObject report = probe("zone-2", "lossy");
            assertEquals(10, report.getInt("send_count"));
            assertEquals(5, report.getInt("receive_count"));
            assertEquals(0.5, report.getDouble("loss_rate"), 0.0);
            assertEquals(-1.0, report.getJSONArray("rtt").getDouble(1), 0.0);
        } finally {
            GeasEndpoints.dropEveryOther(false);
        }
    }

    @Test
    public void withTheSwitchOffNoStrategyIsAskedFor() {
        // Counts the "common" requests made so far before the game starts, so the check compares
        // against that count rather than against zero.
        GeasJobs.deliverSettings(RuntimeEnvironment.getApplication(), "{\"common\": false}");
        int asked = Collections.frequency(GeasEndpoints.requests(), "common");
        startGame();
        // Gives any strategy request three seconds of wall time to appear before the count is
        // compared.
        long end = System.currentTimeMillis() + 3_000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(asked, Collections.frequency(GeasEndpoints.requests(), "common"));
    }
}
