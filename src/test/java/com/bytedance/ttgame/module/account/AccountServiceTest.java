/*
 * Tests Rocket's account calls that need no screen: guest login, history, switch, delete, logout,
 * token refusal and guest release. Each test calls startGame, which launches the activity, waits
 * for init, then deletes every account in the history, because the stored accounts persist from
 * one test to the next. Rocket answers through callbacks, so each helper passes a callback that
 * stores its outcome in an atomic reference or flag, then waits with idleUntil until it is set.
 * Login plays that role for login, switch and logout. Endpoints made to return empty bodies are
 * restored with AccountEndpoints.register in finally.
 */
package com.bytedance.ttgame.module.account;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.stub.server.AccountEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;

import gsdk.impl.account.DEFAULT.DataMigrationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account logins that need no screen, through Rocket as the example game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class AccountServiceTest {
    private final Rocket rocket = Rocket.getInstance();

    /** Starts the game on a device without accounts: the database outlives a test, so the history is emptied. */
    private GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        // Both callbacks set done, so a deletion that fails still lets the loop move on to the
        // next id instead of waiting forever.
        for (long userId : history()) {
            AtomicBoolean done = new AtomicBoolean();
            rocket.deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    done.set(true);
                }

                @Override
                public void onFailed(Boolean result) {
                    done.set(true);
                }
            });
            idleUntil(done::get);
        }
        return game;
    }

    /** The result of a login call: succeeded or not, and the UserInfoResult. */
    private static final class Login implements IAccountCallback<UserInfoResult>, ISwitchCallback<UserInfoResult> {
        /**
         * A non-null result is the signal that some callback has arrived; success tells which one.
         */
        final AtomicReference<UserInfoResult> result = new AtomicReference<>();
        /**
         * Written on the callback's thread and read by the test thread, so it is volatile.
         */
        volatile boolean success;

        @Override
        public void onSuccess(UserInfoResult r) {
            // success is written before result, so once await sees a result, success already holds
            // its final value.
            success = true;
            result.set(r);
        }

        @Override
        public void onFailed(UserInfoResult r) {
            // A null failure result is replaced by an empty UserInfoResult, so await still sees an
            // answer and returns.
            result.set(r == null ? new UserInfoResult() : r);
        }

        /**
         * Returns this so a call and its wait can be chained, as lastAccountLogin does.
         */
        Login await() {
            idleUntil(() -> result.get() != null);
            return this;
        }

        long userId() {
            return result.get().data.getExtraData().getUserId();
        }

        int code() {
            return result.get().gsdkError.getCode();
        }
    }

    private Login lastAccountLogin() {
        Login login = new Login();
        rocket.lastAccountLogin(login);
        return login.await();
    }

    private List<Long> history() {
        // Null means the history has not been delivered yet.
        AtomicReference<List<Long>> ids = new AtomicReference<>();
        rocket.getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(List<ExtraData> result) {
                List<Long> list = new ArrayList<>();
                for (ExtraData data : result) {
                    list.add(data.getUserId());
                }
                ids.set(list);
            }

            @Override
            public void onFailed(List<ExtraData> result) {
                // A failed query counts as an empty history, so startGame deletes nothing.
                ids.set(new ArrayList<>());
            }
        });
        idleUntil(() -> ids.get() != null);
        return ids.get();
    }

    @Test
    public void lastAccountLoginCreatesAGuestThenLogsTheSameUserBackIn() {
        GameActivity game = startGame();
        Login first = lastAccountLogin();
        assertTrue(first.success);
        assertTrue(first.result.get().data.getExtraData().isGuest());
        assertTrue(rocket.isLogin());
        // The stub server builds the open id as "open-" followed by the user id.
        assertEquals("open-" + first.userId(), rocket.getSdkOpenId(game));

        // The guest is still in the history, so the second call logs the same user back in instead
        // of creating a new one.
        Login second = lastAccountLogin();
        assertTrue(second.success);
        assertEquals(first.userId(), second.userId());
    }

    @Test
    public void historyListsBothUsersAfterASwitchAndLosesOneOnDelete() {
        GameActivity game = startGame();
        long guest = lastAccountLogin().userId();
        // A second account: Google through its sign-in stand-in.
        Login google = new Login();
        // Login type 5 opens the Google sign-in screen, and the test picks the account shown there
        // by its email.
        rocket.loginNoUI(game, 5, google);
        // Each poll settles pending screens, so the sign-in activity can start and then be
        // detected as open.
        idleUntil(() -> {
            Screens.settle(game);
            return Screens.open(game);
        });
        Screens.tap(game, "test.player@example.com");
        idleUntil(() -> {
            Screens.settle(game);
            return google.result.get() != null;
        });
        assertTrue(String.valueOf(google.result.get().gsdkError), google.success);

        Login back = new Login();
        // Switching by user id needs no screen and returns to the guest.
        rocket.switchAccountNoUI(guest, back);
        back.await();
        assertTrue(String.valueOf(back.result.get().gsdkError), back.success);
        assertEquals(guest, back.userId());
        // Compared as a set because only membership matters here, whereas after the deletion the
        // exact one-item list is checked.
        assertEquals(Set.of(guest, google.userId()), new HashSet<>(history()));

        assertTrue(deleteHistoryAccount(google.userId()));
        assertEquals(List.of(guest), history());
        // An id no longer in the history fails.
        assertFalse(deleteHistoryAccount(google.userId()));
    }

    /** Rocket.deleteHistoryAccount, waited for: whether the account was deleted. */
    private boolean deleteHistoryAccount(long userId) {
        // Stays null until a callback arrives; a failure is recorded as false.
        AtomicReference<Boolean> deleted = new AtomicReference<>();
        rocket.deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                deleted.set(result);
            }

            @Override
            public void onFailed(Boolean result) {
                deleted.set(false);
            }
        });
        idleUntil(() -> deleted.get() != null);
        return deleted.get();
    }

    @Test
    public void deletingTheLatestAccountLeavesNoLatestUserInfo() {
        GameActivity game = startGame();
        long guest = lastAccountLogin().userId();
        // The next start reads the stored guest as the latest user.
        DataMigrationManager.startMigrateData(game.getApplicationContext());
        idleUntil(() -> {
            LatestUserInfo latest = rocket.getLatestUserInfoSync();
            return latest.gameUserInfo != null && String.valueOf(guest).equals(latest.gameUserInfo.userId);
        });

        assertTrue(deleteHistoryAccount(guest));
        // Deleting the account that was latest also clears the latest user info.
        assertNull(rocket.getLatestUserInfoSync().gameUserInfo);
    }

    @Test
    public void logoutClearsTheUser() {
        GameActivity game = startGame();
        lastAccountLogin();
        AtomicBoolean broadcast = new AtomicBoolean();
        // The receiver is registered before logout so the LOGOUT broadcast is caught when it is
        // sent.
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter("com.bytedance.ttgame.module.account.LOGOUT"));

        Login logout = new Login();
        rocket.logout(game, logout);
        logout.await();
        assertTrue(logout.success);
        assertTrue(broadcast.get());
        assertFalse(rocket.isLogin());
        assertTrue(TextUtils.isEmpty(rocket.getSdkOpenId(game)));
        // After logout, no account is left that could log in again without a screen.
        assertFalse(rocket.isCanAutoLoginNoUI());
    }

    @Test
    public void aTokenTheServerRefusesEndsInTheMappedError() {
        startGame();
        long guest = lastAccountLogin().userId();
        // The stub server now refuses this guest's token, so the next login of the same account
        // fails.
        AccountEndpoints.expireToken(guest);

        Login again = lastAccountLogin();
        assertFalse(again.success);
        // The expected code is computed through ServerErrorCodeMapping, so the check follows any
        // change in that mapping.
        assertEquals(ServerErrorCodeMapping.convertServerErrorCode(AccountEndpoints.TOKEN_EXPIRED), again.code());
        assertFalse(rocket.isLogin());
        // A refused token also clears the stored user info, not only the login flag.
        assertNull(ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).getTTUserInfo());
    }

    @Test
    public void aLoginVerificationAnsweredWithAnEmptyBodyFailsTheLogin() throws Exception {
        startGame();
        StubServer server = StubServer.shared();
        // Both the plain and the v3 path are emptied, so the test does not depend on which one the
        // SDK uses.
        for (String path : new String[] {"gsdk/account/login", "v3/gsdk/account/login"}) {
            server.on(path, request -> new StubServer.Raw("application/json", ""));
        }
        try {
            Login login = lastAccountLogin();
            assertFalse(login.success);
            assertEquals(-105999, login.code());
        } finally {
            AccountEndpoints.register(server);
        }
    }

    @Test
    public void anOpenIdQueryAnsweredWithAnEmptyBodyFails() throws Exception {
        startGame();
        long guest = lastAccountLogin().userId();
        StubServer server = StubServer.shared();
        // Both paths are emptied for the same reason as in the login test above.
        for (String path : new String[] {"gsdk/account/sdk_open_id", "v3/gsdk/account/sdk_open_id"}) {
            server.on(path, request -> new StubServer.Raw("application/json", ""));
        }
        try {
            AtomicReference<GSDKError> failed = new AtomicReference<>();
            rocket.querySdkOpenIdWithUserId(guest, new QuerySdkOpenIdCallback() {
                @Override
                public void onSuccess(String sdkOpenId) {
                }

                @Override
                public void onFailed(GSDKError error) {
                    failed.set(error);
                }
            });
            idleUntil(() -> failed.get() != null);
            // The failure surfaces as extra error code -3000 in the callback.
            assertEquals(-3000, failed.get().getExtraErrorCode());
        } finally {
            AccountEndpoints.register(server);
        }
    }

    @Test
    public void releaseGuestMakesTheGuestUnusable() {
        startGame();
        long guest = lastAccountLogin().userId();
        AtomicReference<ReleaseResult> released = new AtomicReference<>();
        // Both outcomes store the ReleaseResult, so a failure reaches the assertions with its
        // error code instead of leaving the wait unanswered.
        rocket.releaseGuest(new ICallback<ReleaseResult>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                released.set(result);
            }

            @Override
            public void onFailed(ReleaseResult result) {
                released.set(result);
            }
        });
        idleUntil(() -> released.get() != null);
        assertEquals(0, released.get().gsdkError.getCode());
        // A release that succeeds asks the game to log out, and the SDK has already ended the
        // session.
        assertTrue(released.get().needLogout);
        assertFalse(rocket.isLogin());
        assertFalse(history().contains(guest));

        // The next last-account login finds no history and gets a new guest.
        Login next = lastAccountLogin();
        assertTrue(next.success);
        // With the released guest gone from the history, lastAccountLogin creates a new guest with
        // a different id.
        assertNotEquals(guest, next.userId());
    }
}
