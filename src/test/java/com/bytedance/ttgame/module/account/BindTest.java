package com.bytedance.ttgame.module.account;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.stub.server.BindEndpoints;
import com.example.game.BindJobs;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bind, unbind, force rebind and the activation code screen, as the example game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class BindTest {
    private GameActivity game;

    @Before
    public void startAndLogIn() {
        BindEndpoints.reset();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
    }

    @After
    public void closeScreens() {
        for (int i = 0; i < 10 && Screens.top(game) != game; i++) {
            Screens.top(game).finish();
            Screens.settle(game);
        }
    }

    @Test
    public void aGuestBindsGoogleOnTheManagementScreenAndBecomesAGoogleUser() {
        BindJobs.login(game);
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        Rocket.getInstance().bindUser(game, callback(result));
        Screens.settle(game);
        Screens.print(game);
        Screens.tap(game, "Bind");
        Screens.settle(game);
        Screens.tap(game, SignInHubActivity.TEST_EMAIL);
        idleUntil(() -> {
            Screens.settle(game);
            return result.get() != null;
        });
        assertEquals(0, result.get().gsdkError.getCode());
        assertEquals(5, result.get().data.getExtraData().getUserType());
    }

    @Test
    public void unbindingTheLastBindingIsRefused() {
        BindJobs.login(game);
        assertTrue(BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind").contains("onSuccess"));
        String unbind = BindJobs.call(game, cb -> Rocket.getInstance().unBindNoUI(game, 5, cb), "unBindNoUI");
        assertTrue(unbind, unbind.startsWith("unBindNoUI onFailed: error=GSDKError{code=" + BindEndpoints.LAST_LOGIN_METHOD));
    }

    @Test
    public void aGoogleAccountBoundElsewhereConflictsAndForceRebindMovesIt() throws Exception {
        BindJobs.login(game);
        BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind");
        BindJobs.waitASecond();
        String second = BindJobs.call(game, cb -> Rocket.getInstance().createVisitor(game, cb), "createVisitor");
        BindJobs.waitForHistoryHead(second);
        String conflict = BindJobs.call(game, cb -> Rocket.getInstance().authBindNoUI(game, 5, cb), "bind");
        assertTrue(conflict + " / " + second, conflict.startsWith("bind onFailed: error=GSDKError{code=-101006"));
        String rebind = BindJobs.call(game, cb -> Rocket.getInstance().forceRebindNoUI(game, 5, 1, "", cb), "rebind");
        assertTrue(rebind, rebind.startsWith("rebind onSuccess"));
        assertTrue(rebind, rebind.contains("userType=5"));
        assertTrue(rebind + " / " + second, rebind.contains(second.replaceAll(".* (userId=\\d+) .*", "$1")));
    }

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
