/*
 * Starts the example game as a player would and checks that init succeeds with a device id, that
 * fetchDeviceInfo returns the same ids, and that a timer restarted from its own onFinish keeps
 * running. startGame is package-visible and static, so the other facade tests import it to get a
 * game whose init has finished.
 */
package com.bytedance.ttgame.rocketapi;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.text.TextUtils;

import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import gsdk.impl.main.DEFAULT.IntervalTimer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start as the example game makes it: attach, init, home; then the device ids. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class StartTest {

    static GameActivity startGame() {
        // setup runs the activity through create, start and resume, as launching the game would.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Init finishes asynchronously, so callers get the game only after initDone holds.
        idleUntil(game::initDone);
        return game;
    }

    @Test
    public void theThreeStartCallsEndInOnSuccessWithADeviceId() {
        GameActivity game = startGame();
        // A null initError and a non-empty did show init ended in onSuccess.
        assertNull(game.initError);
        assertFalse(TextUtils.isEmpty(game.initResult.did));
    }

    @Test
    public void fetchDeviceInfoReturnsTheSameIds() {
        GameActivity game = startGame();
        AtomicReference<String[]> ids = new AtomicReference<>();
        Rocket.getInstance().fetchDeviceInfo(3000, new GSDKDeviceInfoUpdateCallback() {
            @Override
            public void onSuccess(String did, String iid) {
                ids.set(new String[] {did, iid});
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failure is stored in the same array, so it shows up in the assertion's message
                // instead of leaving the wait to time out.
                ids.set(new String[] {"onFail " + errorCode, errorMsg});
            }
        });
        idleUntil(() -> ids.get() != null);
        // The device id matches the one from init and the install id matches the facade's getter.
        assertArrayEquals(new String[] {game.initResult.did, Rocket.getInstance().getInstallID(game)}, ids.get());
        assertFalse(TextUtils.isEmpty(ids.get()[1]));
    }

    /** DeviceInfoFetcher starts its shared timer only when it is not running, so a restart from onFinish must count. */
    @Test
    public void aTimerStartedAgainFromItsFinishIsRunning() {
        AtomicInteger finishes = new AtomicInteger();
        IntervalTimer timer = new IntervalTimer(100, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (finishes.incrementAndGet() == 1) {
                    start();
                }
            }
        };
        timer.start();
        // 150 ms of main-looper time lets the timer finish once and restart from onFinish without
        // reaching a second finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1, finishes.get());
        // The restart made inside onFinish must still be running after onFinish returns.
        assertTrue(timer.isRunning());
    }
}
