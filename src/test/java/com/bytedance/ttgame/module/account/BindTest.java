/*
 * Tests binding, unbinding, force rebinding and the activation-code screen through Rocket and the
 * SDK's screens. Each test resets the bind stub and starts the game through
 * LoginPanelTest.startGame, and most tests log in with BindJobs first. Screen flows tap views by
 * text or id through Screens, then settle until a callback has stored a result. Calls that need no
 * screen go through BindJobs.call, which returns the callback as text that the tests match by
 * prefix or substring. The @After hook switches activation off and finishes the activities left on
 * top of the game.
 */
package com.bytedance.ttgame.module.account;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.stub.server.AccountCodeEndpoints;
import com.bytedance.ttgame.stub.server.BindEndpoints;
import com.example.game.BindJobs;
import com.example.game.CodeJobs;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bind, unbind, force rebind and the activation code screen, as the example game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class BindTest {
    private GameActivity game;

    @Before
    public void startAndLogIn() throws Exception {
        // The bind stub is reset before the game starts, so bindings from an earlier test cannot
        // affect this login.
        BindEndpoints.reset();
        game = LoginPanelTest.startGame();
    }

    @After
    public void closeScreensAndActivation() {
        AccountCodeEndpoints.requireActivation(false);
        // At most ten activities are finished, which keeps the loop finite even if the game never
        // returns to the top.
        for (int i = 0; i < 10 && Screens.top(game) != game; i++) {
            Screens.top(game).finish();
            Screens.settle(game);
        }
    }

    @Test
    public void aGuestBindsGoogleOnTheManagementScreenAndBecomesAGoogleUser() {
        BindJobs.login(game);
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        // bindUser opens the account management screen; the test taps Bind, then the account
        // offered by the sign-in screen.
        Rocket.getInstance().bindUser(game, callback(result));
        Screens.settle(game);
        Screens.print(game);
        Screens.tap(game, "Bind");
        Screens.settle(game);
        Screens.tap(game, SignInHubActivity.TEST_EMAIL);
        settleUntilAnswered(result);
        assertEquals(0, result.get().gsdkError.getCode());
        // After the binding, the guest's user type becomes 5.
        assertEquals(5, result.get().data.getExtraData().getUserType());
    }

    @Test
    public void aGuestBindsAnEmailAndItsUserTypeChanges() {
        BindJobs.login(game);
        String email = "bind.player@example.com";
        // The send result is ignored; the issued code is read back from the stub server.
        CodeJobs.<GSDKError>account(cb -> Rocket.getInstance().getEmailCode(game, email, 1, cb));
        String code = AccountCodeEndpoints.issuedCode(email);
        String bound = BindJobs.call(game, cb -> Rocket.getInstance().bindEmail(game, email, code, "secret123", cb), "bindEmail");
        assertTrue(bound, bound.startsWith("bindEmail onSuccess"));
        // The callback text shows user type 17 once an email is bound.
        assertTrue(bound, bound.contains("userType=17"));
    }

    @Test
    public void unbindingTheLastBindingIsRefused() {
        BindJobs.login(game);
        // The guest first binds type 5, so the later unbind removes the account's only binding and
        // is expected to fail with LAST_LOGIN_METHOD.
        assertTrue(BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind").contains("onSuccess"));
        String unbind = BindJobs.call(game, cb -> Rocket.getInstance().unBindNoUI(game, 5, cb), "unBindNoUI");
        assertTrue(unbind, unbind.startsWith("unBindNoUI onFailed: error=GSDKError{code=" + BindEndpoints.LAST_LOGIN_METHOD));
    }

    @Test
    public void aPhoneUserUnbindsTheGoogleAccountItBoundAndKeepsItsPhone() throws Exception {
        BindJobs.waitASecond(); // after an earlier test's login
        BindJobs.ownLogin(game, false);
        assertTrue(BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind").contains("onSuccess"));
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        Rocket.getInstance().unBindNoUI(game, 5, callback(result));
        settleUntilAnswered(result);
        assertEquals(0, result.get().gsdkError.getCode());
        // Only the phone binding, type 2 with its number, remains after unbinding Google.
        assertEquals(List.of("2 5550100"), BindJobs.bindings(result.get()));
        // the other tests log the last account of the history in and bind it as a guest
        CodeJobs.<Boolean>account(cb -> Rocket.getInstance().deleteHistoryAccount(result.get().data.getExtraData().getUserId(), cb));
    }

    @Test
    public void aGoogleAccountBoundElsewhereConflictsAndForceRebindMovesIt() throws Exception {
        BindJobs.login(game);
        // The first guest binds Google, and after a pause a second visitor is created; the wait
        // ensures that visitor heads the history before binding.
        BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind");
        BindJobs.waitASecond();
        String second = BindJobs.call(game, cb -> Rocket.getInstance().createVisitor(game, cb), "createVisitor");
        BindJobs.waitForHistoryHead(second);
        // Binding the same Google account to the second visitor conflicts, with code -101006.
        String conflict = BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind");
        assertTrue(conflict + " / " + second, conflict.startsWith("bind onFailed: error=GSDKError{code=-101006"));
        String rebind = BindJobs.call(game, cb -> Rocket.getInstance().forceRebindNoUI(game, 5, 1, "", cb), "rebind");
        assertTrue(rebind, rebind.startsWith("rebind onSuccess"));
        assertTrue(rebind, rebind.contains("userType=5"));
        // The regex reduces the visitor's callback text to "userId=N", so the check proves that
        // the rebind went to the second visitor.
        assertTrue(rebind + " / " + second, rebind.contains(second.replaceAll(".* (userId=\\d+) .*", "$1")));
    }

    @Test
    public void theActivationScreenLogsInWithTheRightCodeAfterAWrongOne() {
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        String code = openTheActivationScreen(result);
        // A wrong code is typed first; the input being cleared shows the screen rejected it and is
        // ready for another code.
        codeInput().setText("ACT000000");
        idleUntil(() -> codeInput().getText().length() == 0);
        codeInput().setText(code);
        settleUntilAnswered(result);
        assertEquals(0, result.get().gsdkError.getCode());
    }

    @Test
    public void closingTheActivationScreenGivesMinus105050() {
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        openTheActivationScreen(result);
        // Closing the screen ends the login with -105050 instead of leaving it pending.
        Screens.tap(game, "img_close");
        settleUntilAnswered(result);
        assertEquals(-105050, result.get().gsdkError.getCode());
    }

    @Test
    public void theActivationScreenRecreatedForAConfigurationChangeStillTakesTheCode() {
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        String code = openTheActivationScreen(result);
        // Recreating the top activity acts as a configuration change; the result must still be
        // null afterwards, so the screen did not answer because of the change.
        Screens.top(game).recreate();
        Screens.settle(game);
        assertNull(result.get());
        codeInput().setText(code);
        settleUntilAnswered(result);
        assertEquals(0, result.get().gsdkError.getCode());
    }

    /** With activation required, a guest logs in on the panel and the activation code screen opens; returns the code handed out. */
    private String openTheActivationScreen(AtomicReference<UserInfoResult> result) {
        // Activation is required and a code is issued before the login, so the login leads to the
        // activation screen.
        AccountCodeEndpoints.requireActivation(true);
        String code = AccountCodeEndpoints.issueActivationCode();
        guestLoginOnThePanel(result);
        // Waits until either the activation input appears or the login has already answered, so a
        // login that skips the screen cannot hang the wait.
        idleUntil(() -> {
            Screens.settle(game);
            return result.get() != null || codeInput() != null;
        });
        return code;
    }

    private void settleUntilAnswered(AtomicReference<UserInfoResult> result) {
        idleUntil(() -> {
            Screens.settle(game);
            return result.get() != null;
        });
    }

    /** The login panel's guest login: only a login through a screen can open the activation code screen. */
    private void guestLoginOnThePanel(AtomicReference<UserInfoResult> result) {
        Rocket.getInstance().login(game, callback(result));
        Screens.settle(game);
        // with history (an earlier test's accounts) the panel opens on the switch panel: go to the login ways
        if (Screens.top(game).findViewById(com.bytedance.ttgame.module.account.impl.R.id.tv_more) != null) {
            Screens.tap(game, "tv_more");
            Screens.settle(game);
        }
        // The agreement box is tapped only when unchecked, because a tap toggles it.
        CheckBox agree = Screens.top(game).findViewById(com.bytedance.ttgame.module.account.impl.R.id.cb_agree_protocol);
        if (!agree.isChecked()) {
            Screens.tap(game, "cb_agree_protocol");
        }
        Screens.tap(game, "Guest");
        Screens.settle(game);
        // btn_enter confirms the chosen Guest login.
        Screens.tap(game, "btn_enter");
    }

    private EditText codeInput() {
        // Returns null while the top screen has no code field; the wait in openTheActivationScreen
        // relies on this.
        return Screens.top(game).findViewById(com.bytedance.ttgame.account.R.id.msg_code_view);
    }

    /**
     * Both outcomes store the result, so the waits end whether the call succeeds or fails.
     */
    private static IAccountCallback<UserInfoResult> callback(AtomicReference<UserInfoResult> result) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result.set(r);
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result.set(r);
            }
        };
    }
}
