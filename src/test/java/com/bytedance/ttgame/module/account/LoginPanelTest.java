/*
 * Drives the account login panel from the game side under Robolectric: each test starts the game,
 * opens the panel through Rocket, taps views by name and reads the result its callback delivers.
 * startGame clears two pieces of state kept across tests, and openPanel and openSwitchPanel leave
 * the panel on a known page. The taps and the waits on the callbacks always run in that order. The
 * succeeded and failed references are the shared channel between the panel and the assertions, and
 * answer waits on them. deleteHistoryAccount and getHistoryAccount go straight through Rocket to
 * set up and check the account history.
 */
package com.bytedance.ttgame.module.account;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.BindGuestFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.SwitchAccountFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment.MutiCheckBoxComplianceFragment;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;
import com.bytedance.ttgame.sdk.module.utils.AntiShakeUtil;
import com.bytedance.ttgame.stub.server.PanelEndpoints;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.PanelJobs;
import com.example.game.Screens;

import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login panel as a game opens it (Rocket.login, switchLogin), tapped through as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class LoginPanelTest {
    private GameActivity game;
    /**
     * Set by callback() and by the switch callback in openSwitchPanel; a test checks whether one
     * of the two was filled to tell which way the panel answered.
     */
    private final AtomicReference<UserInfoResult> succeeded = new AtomicReference<>();
    private final AtomicReference<UserInfoResult> failed = new AtomicReference<>();

    private void start() throws Exception {
        // Goes through startGame so that a test started here sees the same reset state as one
        // started from openSwitchPanel.
        game = startGame();
    }

    /** Starts the game, with the account screens' state of an earlier test forgotten. */
    static GameActivity startGame() throws Exception {
        // a login a moment after the previous test's is taken for a double tap: forget that one
        Field lastClick = AntiShakeUtil.class.getDeclaredField("lastClick");
        // The field is private static, so reflection is the only way in; passing null to setLong
        // addresses the static field.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // a dialog kept for reuse belongs to an earlier test's screen
        LifecycleDialog.sDialog = null;
        // setup() takes the activity through create, start and resume; idleUntil then waits until
        // the game reports that its initialisation is done before any login is made.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        return game;
    }

    @After
    public void tearDown() throws Exception {
        // The gate type is only changed by the compliance test, so only that test restores the
        // served type 1 here. JUnit creates a new instance for each test, so the flag starts false
        // every time.
        if (gateChanged) {
            PanelJobs.serveGateType(1);
        }
    }

    /**
     * Set before serveGateType(6) rather than after, so the restore in tearDown still runs if that
     * call or anything after it fails.
     */
    private boolean gateChanged;

    private IAccountCallback<UserInfoResult> callback() {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                succeeded.set(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                failed.set(result);
            }
        };
    }

    private void openPanel() {
        // The panel opens as a separate activity; settle lets it come up before the top screen is
        // checked.
        Rocket.getInstance().login(game, callback());
        Screens.settle(game);
        assertTrue(Screens.top(game) instanceof LoginActivity);
        // with history (an earlier test's accounts) the panel opens on the switch panel: go to the login ways
        if (currentPage() instanceof SwitchAccountFragment) {
            tap("tv_more");
        }
    }

    /**
     * Settles after each tap so the next view name is looked up on the screen that tap led to.
     */
    private void tap(String... views) {
        for (String view : views) {
            Screens.tap(game, view);
            Screens.settle(game);
        }
    }

    /** Ticks the agreement box unless the stored agreement already has. */
    private void agree() {
        // The agreement state can be stored from an earlier test, so tapping without checking
        // could untick the box.
        CheckBox box = Screens.top(game).findViewById(com.bytedance.ttgame.module.account.impl.R.id.cb_agree_protocol);
        if (!box.isChecked()) {
            tap("cb_agree_protocol");
        }
    }

    private UserInfoResult answer() {
        // Waits until either callback has fired, then prefers the success result; the tests that
        // expect a failure check succeeded separately.
        idleUntil(() -> succeeded.get() != null || failed.get() != null);
        return succeeded.get() != null ? succeeded.get() : failed.get();
    }

    @Test
    public void guestLoginFromThePanelGivesTheGameAGuest() throws Exception {
        start();
        openPanel();
        agree();
        // Taps the login way by its shown text, then confirms.
        tap("Guest", "btn_enter");
        UserInfoResult result = answer();
        assertNotNull(succeeded.get());
        assertTrue(result.data.getExtraData().isGuest());
        // A guest still gets a real user id, so a zero id would mean the panel answered before the
        // account was made.
        assertNotEquals(0, result.data.getExtraData().getUserId());
    }

    @Test
    public void googleLoginThroughTheSignInStandIn() throws Exception {
        start();
        openPanel();
        agree();
        tap("Google", "test.player@example.com");
        UserInfoResult result = answer();
        assertNotNull(succeeded.get());
        // The same type value 5 is what the cancelled-sign-in test passes to loginNoUI.
        assertEquals(5, result.data.getExtraData().getUserType());
    }

    /** Logs the last account in (a new guest on a new device) and gives its answer. */
    private UserInfoResult loginLastAccount() {
        AtomicReference<UserInfoResult> guest = new AtomicReference<>();
        // Logs in with no panel, which makes a guest and puts it into the history that the switch
        // panel shows.
        Rocket.getInstance().lastAccountLogin(answerTo(guest));
        idleUntil(() -> guest.get() != null);
        return guest.get();
    }

    /**
     * Success and failure are stored in the same reference, so callers only wait for an answer of
     * either kind and judge it themselves.
     */
    private static <T> IAccountCallback<T> answerTo(AtomicReference<T> answer) {
        return new IAccountCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onFailed(T result) {
                answer.set(result);
            }
        };
    }

    /** Logs the last account in (a new guest) and opens the switch panel; gives the guest's user id. */
    private long openSwitchPanel() throws Exception {
        // Calls start itself, so tests built on this method do not call start first.
        start();
        long guestId = loginLastAccount().data.getExtraData().getUserId();
        // switchLogin uses its own callback type but feeds the same two references, so answer()
        // works for the switch panel as well.
        Rocket.getInstance().switchLogin(game, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                succeeded.set(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                failed.set(result);
            }
        });
        Screens.settle(game);
        assertTrue(Screens.top(game) instanceof LoginActivity);
        return guestId;
    }

    @Test
    public void switchPanelLogsInTheShownHistoryUser() throws Exception {
        long guestId = openSwitchPanel();
        // The switch panel shows the last account, so entering the game must log in the guest made
        // by loginLastAccount.
        tap("btn_enter_game");
        answer();
        assertNotNull(succeeded.get());
        assertEquals(guestId, succeeded.get().data.getExtraData().getUserId());
    }

    @Test
    public void closingThePanelGivesTheCancelCode() throws Exception {
        openSwitchPanel();
        tap("img_close");
        // the panel's -102801 reaches the game of a switch as code 2
        assertEquals(2, answer().gsdkError.getCode());
        assertNull(succeeded.get());
    }

    @Test
    public void closingTheLoginPanelTellsOnlyThePanelCallback() throws Exception {
        start();
        AtomicBoolean closed = new AtomicBoolean();
        // Goes through the account service's three-argument login, whose third argument runs when
        // the panel is closed, instead of Rocket.login.
        Rocket.getInstance().getComponent(IAccountService.class).login(game, callback(), () -> closed.set(true));
        Screens.settle(game);
        tap("img_close");
        // the panel's -102801 reaches the login's channel as "closed by the player": the panel callback gets it
        idleUntil(closed::get);
        // Closing must return the game to the top and fire neither game callback, which is why
        // both references stay null.
        assertTrue(Screens.top(game) == game);
        assertNull(succeeded.get());
        assertNull(failed.get());
    }

    @Test
    public void cancelledGoogleSignInGivesTheGameTheMappedCode() throws Exception {
        start();
        // Logs in with no panel; the tap on "Cancel" answers the sign-in screen that comes up in
        // its place.
        Rocket.getInstance().loginNoUI(game, 5, callback());
        Screens.settle(game);
        tap("Cancel");
        // Checks the game-level code and the extra code separately: the failure carries both.
        assertEquals(-100002, answer().gsdkError.getCode());
        assertEquals(-1001, failed.get().gsdkError.getExtraErrorCode());
    }

    /** Opens the history list of the switch panel and deletes its first account through the dialog. */
    private void deleteFirstHistoryAccount() {
        // Opens the history list, then the delete icon of its first row; the confirm dialog must
        // be open before "btn_delete" is tapped.
        tap("rl_current_acount", "img_delete_account");
        assertTrue(Screens.open(game));
        tap("btn_delete");
    }

    private List<ExtraData> history() {
        AtomicReference<List<ExtraData>> history = new AtomicReference<>();
        Rocket.getInstance().getHistoryAccount(answerTo(history));
        idleUntil(() -> history.get() != null);
        return history.get();
    }

    @Test
    public void deleteHistoryDialogKeepsTheAccountInUse() throws Exception {
        openSwitchPanel();
        // The size is read before the delete so the check after it shows that nothing was removed,
        // not just that the list has some size.
        int accounts = history().size();
        deleteFirstHistoryAccount();
        // The only account here is the one just logged in, so the delete is refused with this
        // toast.
        assertEquals("The account in use cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(accounts, history().size());
    }

    @Test
    public void deleteHistoryDialogRemovesALoggedOutAccount() throws Exception {
        start();
        // earlier tests' accounts are gone first, so the history holds only the one logged in and out here
        for (ExtraData account : history()) {
            AtomicReference<Boolean> deleted = new AtomicReference<>();
            Rocket.getInstance().deleteHistoryAccount(account.getUserId(), answerTo(deleted));
            idleUntil(() -> deleted.get() != null);
        }
        // After this login and logout the history holds exactly one account and none is in use, so
        // the panel opens on the switch page.
        PanelJobs.loginAndLogout(game);
        Rocket.getInstance().login(game, callback());
        Screens.settle(game);
        assertTrue(currentPage() instanceof SwitchAccountFragment);
        deleteFirstHistoryAccount();
        // with no account left the panel goes on to the login ways
        assertTrue(currentPage() instanceof LoginMainFragment);
        assertTrue(history().isEmpty());
    }

    @Test
    public void googleLoginOnADeviceWithAGuestOffersToBindTheGuest() throws Exception {
        // Without the platform users known to the stub server, the Google account is new to it.
        PanelEndpoints.forgetPlatformUsers();
        long guestId = openSwitchPanel();
        tap("tv_more");
        agree();
        tap("Google", "test.player@example.com");
        // The bind offer comes after a server round trip, so the test waits for that page instead
        // of checking once.
        idleUntil(() -> currentPage() instanceof BindGuestFragment);
        tap("btn_confirm");
        answer();
        assertNotNull(succeeded.get());
        // Binding keeps the guest's user id but gives the account the Google type.
        assertEquals(guestId, succeeded.get().data.getExtraData().getUserId());
        assertEquals(5, succeeded.get().data.getExtraData().getUserType());
    }

    @Test
    public void complianceStartRefusesToGoOnUntilTheBoxesAreChecked() throws Exception {
        start();
        gateChanged = true;
        // Gate type 6 makes the "Guest" tap open the multi-checkbox compliance page instead of
        // logging in.
        PanelJobs.serveGateType(6);
        openPanel();
        tap("Guest");
        assertTrue(currentPage() instanceof MutiCheckBoxComplianceFragment);
        tap("btn_accept");
        // "btn_accept" with no box ticked leaves the page open and shows the toast checked next.
        assertTrue(currentPage() instanceof MutiCheckBoxComplianceFragment);
        assertEquals("Please read and agree to the terms before you continue", ShadowToast.getTextOfLatestToast());
        // All three boxes must be ticked; after the last accept the panel moves away from the
        // compliance page.
        tap("cb_protocol_introduction", "cb_policy_introduction", "cb_age_gate_year_limit", "btn_accept");
        assertTrue(!(currentPage() instanceof MutiCheckBoxComplianceFragment));
    }

    private Fragment currentPage() {
        // The panel's pages sit in a navigation host; the primary navigation fragment of its child
        // manager is the page on screen.
        Fragment host = ((FragmentActivity) Screens.top(game)).getSupportFragmentManager()
                .findFragmentById(com.bytedance.ttgame.module.account.impl.R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
