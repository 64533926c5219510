/*
 * Runs the upgrade service's V1 and V2 checks from a started game against the stub server's
 * upgrade endpoints, then checks the result handed to the callback, the dialog shown and the
 * intent its buttons start. setUp starts the game, waits for its init and installs one callback
 * that stores a result or an error in two shared references, which every wait and assertion reads.
 * The scenarios shared by V1 and V2 take the check as a Consumer of Activity, so both versions run
 * the same steps. tearDown puts back the endpoints' offer and error code and removes any custom
 * dialog, so one test's settings do not reach the next.
 */
package com.bytedance.ttgame.module.upgrade;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.UpgradeEndpoints;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Upgrade checks as a game makes them (the game is at 1.5.0), answered by the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class UpgradeServiceTest {
    private GameActivity game;
    private IUpgradeService upgrade;
    /**
     * Set by the callback and polled by idleUntil; AtomicReference keeps the write visible to the
     * waiting test thread whichever thread the service answers on.
     */
    private final AtomicReference<UpgradeCheckResult> found = new AtomicReference<>();
    private final AtomicReference<GSDKError> failed = new AtomicReference<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The service is looked up and used only after the game reports its init done.
        idleUntil(game::initDone);
        upgrade = Rocket.getInstance().getComponent(IUpgradeService.class);
        // Only the result-carrying onUpgradeSuccess and onUpgradeFailed record anything; the
        // no-argument success is ignored.
        upgrade.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult result) {
                found.set(result);
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                failed.set(error);
            }
        });
    }

    @After
    public void tearDown() {
        upgrade.setCustomDialog(null);
        // Restores the offer that tests without an offer of their own expect: target 2.0.0 and a
        // second version 1.0.0, which the first test shows gives an update that is not forced.
        UpgradeEndpoints.offer("2.0.0", "1.0.0");
        // Error code 0 leaves the endpoint answering normally, as the tests that never set an
        // error rely on.
        UpgradeEndpoints.answerError(0);
    }

    @Test
    public void updateShowsTheDialogWhoseConfirmOpensTheStore() {
        upgrade.tryForceUpgrade(game);
        // Waits for either outcome so a failure ends the wait at once; if only failed is set, the
        // next line fails on the null result.
        idleUntil(() -> found.get() != null || failed.get() != null);
        assertEquals("2.0.0", found.get().getTargetVersion());
        assertFalse(found.get().isForceUpdate());
        // A dialog for an update that is not forced can be dismissed; compare the forced case,
        // which is not cancelable.
        assertTrue(shadowOf(dialog()).isCancelable());
        Screens.tap(game, "Update");
        // getNextStartedActivity takes the intent off the shadow's queue, so each intent can be
        // read only once.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        // V1 builds the store link from the game's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + game.getPackageName(), store.getDataString());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndItsExitFinishesTheGame() {
        forcedUpdateExits(upgrade::tryForceUpgrade);
    }

    @Test
    public void noUpdateFailsWithNotNeeded() {
        noUpdateFails(upgrade::tryForceUpgrade);
    }

    @Test
    public void serverErrorFailsWithItsCode() {
        serverErrorFails(upgrade::tryForceUpgrade);
    }

    @Test
    public void customDialogTakesTheResultInsteadOfTheDefaultDialog() {
        // Receives the result in place of the default dialog; the test waits on it rather than on
        // found.
        AtomicReference<UpgradeCheckResult> shown = new AtomicReference<>();
        upgrade.setCustomDialog(new ICustomDialogUI() {
            @Override
            public void customDialog(UpgradeCheckResult result) {
                shown.set(result);
            }

            @Override
            public void downloadUpdate(long curBytes, long totalBytes, int status) {
            }
        });
        upgrade.tryForceUpgrade(game);
        idleUntil(() -> shown.get() != null);
        // dialog() gives null when no dialog is showing, so this proves the default dialog stayed
        // closed.
        assertNull(dialog());
    }

    @Test
    public void v2UpdateConfirmOpensTheStoreAtTheServersUrl() {
        upgrade.tryForceUpgradeV2(game);
        idleUntil(() -> found.get() != null || failed.get() != null);
        assertEquals("2.0.0", found.get().getTargetVersion());
        Screens.tap(game, "Update");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        // Unlike V1, V2 opens the link the server sent in the result, read back from found.
        assertEquals(found.get().getUrl(), store.getDataString());
    }

    @Test
    public void v2ForcedUpdateExitFinishesTheGame() {
        forcedUpdateExits(upgrade::tryForceUpgradeV2);
    }

    @Test
    public void v2NoUpdateFailsWithNotNeeded() {
        noUpdateFails(upgrade::tryForceUpgradeV2);
    }

    @Test
    public void v2ServerErrorFailsWithItsCode() {
        serverErrorFails(upgrade::tryForceUpgradeV2);
    }

    @Test
    public void v2ServerErrorAfterARetriedCheckFailsWithItsCode() {
        // The server's code -10 makes the SDK retry each failed V2 request.
        UpgradeEndpoints.answerError(-10);
        // With -10 set, this first V2 check still ends in the failure callback.
        upgrade.tryForceUpgradeV2(game);
        idleUntil(() -> failed.get() != null);
        UpgradeEndpoints.answerError(0);
        // The next two requests fail, so the check can reach the 2.0.0 result only through the
        // retries that follow -10.
        UpgradeEndpoints.failNext(2);
        upgrade.tryForceUpgradeV2(game);
        idleUntil(() -> found.get() != null);
        // Cleared so serverErrorFails waits for a new error; the stale one from the first check
        // would end its wait at once.
        failed.set(null);
        serverErrorFails(upgrade::tryForceUpgradeV2);
    }

    /** check: the V1 or V2 upgrade check, here and below. */
    private void forcedUpdateExits(Consumer<Activity> check) {
        // 1.6.0 is above the game's 1.5.0, which the assertions below show makes the update
        // forced.
        UpgradeEndpoints.offer("2.0.0", "1.6.0");
        check.accept(game);
        idleUntil(() -> found.get() != null || failed.get() != null);
        assertTrue(found.get().isForceUpdate());
        // A forced dialog cannot be cancelled; only its Exit button leaves it.
        assertFalse(shadowOf(dialog()).isCancelable());
        Screens.tap(game, "Exit");
        // Exit finishes the game activity rather than just closing the dialog.
        assertTrue(game.isFinishing());
    }

    private void noUpdateFails(Consumer<Activity> check) {
        // A target of 1.5.0 equals the game's own version, so no update is offered and the failure
        // callback gets the code asserted below.
        UpgradeEndpoints.offer("1.5.0", "1.0.0");
        check.accept(game);
        idleUntil(() -> failed.get() != null);
        assertEquals(-380002, failed.get().getCode());
    }

    private void serverErrorFails(Consumer<Activity> check) {
        // The server's -1002 comes back as the extra error code, under the top-level code -380003.
        UpgradeEndpoints.answerError(-1002);
        check.accept(game);
        idleUntil(() -> failed.get() != null);
        assertEquals(-380003, failed.get().getCode());
        assertEquals(-1002, failed.get().getExtraErrorCode());
    }

    private static Dialog dialog() {
        // The latest dialog may already be dismissed, so it counts only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
