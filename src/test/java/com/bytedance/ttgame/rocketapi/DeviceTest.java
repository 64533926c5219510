/*
 * Calls Rocket's permission, battery, headset, brightness and emulator-check methods on a started
 * game and checks what reaches the game's listeners, which screens they start and what they read
 * back. Robolectric shadows set the device state beforehand: granted permissions, sticky
 * broadcasts, app-op modes, Bluetooth support and the build model. The emulator check goes to the
 * stub server through the isEmulator helper, which waits for the answer and returns it as one
 * string; FacadeEndpoints can make that check fail, and tearDown switches the failure off again
 * after each test.
 */
package com.bytedance.ttgame.rocketapi;

import static com.bytedance.ttgame.rocketapi.StartTest.startGame;
import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.stub.server.FacadeEndpoints;
import com.example.game.FacadeJobs;
import com.example.game.GameActivity;
import com.example.game.GameApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;

/** Permissions, device state and the emulator check as the example game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class DeviceTest {
    /**
     * The facade is a process-wide singleton, and every test uses the same instance.
     */
    private final Rocket rocket = Rocket.getInstance();

    @After
    public void tearDown() {
        // Turns off the emulator-check failure that the failure tests switch on, so later tests
        // reach the server.
        FacadeEndpoints.failEmulatorCheck(false);
    }

    @Test
    public void aPermissionRequestEndsInTheListenerWithThePlayersAnswer() {
        GameActivity game = startGame();
        AtomicReference<String> answer = new AtomicReference<>();
        rocket.requestPermission(game, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                (granted, permissions, results) -> answer.set(granted + " " + Arrays.toString(results)));
        // The player denies both permissions, so granted is false and each result is -1,
        // PackageManager.PERMISSION_DENIED.
        FacadeJobs.answerPermissionRequest(game, false);
        assertEquals("false [-1, -1]", answer.get());
    }

    @Test
    public void permissionStatesCoverTheKnownGroupsAndChangingOneOpensTheSettings() {
        GameActivity game = startGame();
        FacadeJobs.declare(Manifest.permission.CAMERA);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // INTERNET and the other permissions of no group are left out.
        assertEquals(Collections.singletonMap(1, true), rocket.getAllPermissionsStates(game));
        // Asking to turn it off does not change the permission here but starts the app-details
        // settings screen for this package.
        rocket.changePermissionState(game, 1, false);
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
    }

    @Test
    public void batteryAndHeadsetBroadcastsReachTheGamesCallbacks() {
        GameActivity game = startGame();
        // A sticky battery intent with level 45 of scale 100 is what getBatteryLevel reads: 45 /
        // 100 = 0.45.
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(0.45, rocket.getBatteryLevel(game), 1e-9);
        List<Boolean> battery = new ArrayList<>();
        List<Boolean> headset = new ArrayList<>();
        rocket.batteryRegisterReceiver(game, battery::add);
        rocket.headsetRegisterReceiver(game, headset::add);
        // Sent while both receivers are registered.
        game.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        game.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Runs the main looper so the queued broadcasts reach the receivers before the lists are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        rocket.batteryUnregisterReceiver(game);
        rocket.headsetUnregisterReceiver(game);
        // Sent after unregistering, so it must not add a third entry to battery.
        game.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The battery listener gets false and then true; the disconnect sent after unregistering
        // adds nothing.
        assertEquals(Arrays.asList(false, true), battery);
        // Headset state 1 reaches the headset listener as true.
        assertEquals(Collections.singletonList(true), headset);
        // A device without Bluetooth reports the wired headset alone.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(rocket.isHeadsetPlugged(game));
    }

    @Test
    public void screenBrightnessIsWrittenOnlyWithTheSettingsPermission() {
        GameActivity game = startGame();
        AppOpsManager appOps = game.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies the write-settings app op.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), game.getPackageName(), AppOpsManager.MODE_ERRORED);
        rocket.setScreenBrightness(game, 0.5f);
        // Without that op, setScreenBrightness starts the screen for granting it.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), game.getPackageName(), AppOpsManager.MODE_ALLOWED);
        rocket.setScreenBrightness(game, 0.5f);
        // 0.5 of 255 is 127.5, and the read-back of 127/255 shows the system brightness is stored
        // as the whole number 127.
        assertEquals(127 / 255f, rocket.getScreenBrightness(game), 1e-6);
        rocket.setCurrentWindowBrightness(game, 0.3f);
        // The window's brightness reads back the value just set, with no rounding to 255 steps.
        assertEquals(0.3f, rocket.getCurrentWindowBrightness(game), 1e-6);
    }

    @Test
    public void theServerJudgesAnEmulatorByItsModel() {
        startGame();
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        // With this model set, the server's answer reaches onSuccess as true.
        assertEquals("onSuccess true", isEmulator());
    }

    @Test
    public void aFailedEmulatorCheckWithNothingCachedIsAnError() {
        startGame();
        FacadeEndpoints.failEmulatorCheck(true);
        // The message follows the code, so only the prefix is fixed.
        assertTrue(isEmulator().startsWith("onFailed -232101 "));
    }

    @Test
    public void aFailedEmulatorCheckFallsBackToTheLastAnswer() {
        startGame();
        // The first check succeeds with false, which the next assertion shows is kept for later
        // failures.
        assertEquals("onSuccess false", isEmulator());
        FacadeEndpoints.failEmulatorCheck(true);
        // The failed check falls back to the last answer and still calls onSuccess with false.
        assertEquals("onSuccess false", isEmulator());
    }

    /**
     * Formats either callback as a single string so tests can compare outcomes directly; waits
     * until one callback has run.
     */
    private String isEmulator() {
        AtomicReference<String> answer = new AtomicReference<>();
        rocket.isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String msg) {
                answer.set("onSuccess " + result);
            }

            @Override
            public void onFailed(GSDKError error) {
                answer.set("onFailed " + error.getCode() + " " + error.getMessage());
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }
}
