/*
 * Tests the code-based account flows through Rocket against the stub server. Each test starts the
 * game activity and waits for init. Each Rocket call then goes through CodeJobs, which returns an
 * Answer holding ok and the callback's value. Codes sent by email or SMS are read back with
 * AccountCodeEndpoints.issuedCode, so tests keep the real order: request a code, then use it.
 * Tests that make an endpoint answer with an empty body restore the stub handlers in finally, and
 * @After switches activation off, so neither change leaks into later tests.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.stub.server.AccountCodeEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;
import com.example.game.CodeJobs;
import com.example.game.CodeJobs.Answer;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.GameRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Email and phone codes, account and password, account code, succession code and activation code, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class AccountCodeTest {
    /**
     * One Rocket singleton serves every test, so login state from earlier calls in a test carries
     * into later ones.
     */
    private final Rocket rocket = Rocket.getInstance();
    private GameActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameRunner.idleUntil(game::initDone);
    }

    @After
    public void noActivation() {
        AccountCodeEndpoints.requireActivation(false);
    }

    @Test
    public void emailRegisterThenLoginWithThePassword() {
        // A null code makes register use the code the stub server actually issued for this
        // address.
        Answer<GSDKError> registered = register("reg@example.com", "Passw0rd1", null);
        assertTrue(String.valueOf(registered.value), registered.ok);
        // The login uses the same user type 17 as the registration; otherwise the account would
        // not match.
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.accountLoginWithUserType(game, 17, "reg@example.com", "Passw0rd1", cb));
        assertTrue(String.valueOf(login.value.gsdkError), login.ok);
        assertEquals(17, login.value.data.getExtraData().getUserType());
    }

    @Test
    public void wrongEmailCodeIsRefused() {
        // "000000" is passed instead of the issued code, so the server is expected to reject it.
        Answer<GSDKError> registered = register("wrong-code@example.com", "Passw0rd1", "000000");
        assertFalse(registered.ok);
        // The SDK reports its own code -100012, and the server's WRONG_CODE is carried as the
        // extra error code.
        assertEquals(-100012, registered.value.getCode());
        assertEquals(AccountCodeEndpoints.WRONG_CODE, registered.value.getExtraErrorCode());
    }

    @Test
    public void registerWithAnotherUserTypeIsRefused() {
        // No email code was requested for this address, and the user type is 2 rather than 17; the
        // expected result is -105999.
        Answer<GSDKError> registered = CodeJobs.account(cb -> rocket.registerAccountWithUserType(game, 2, "type@example.com", "Passw0rd1", "123456", cb));
        assertFalse(registered.ok);
        assertEquals(-105999, registered.value.getCode());
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertTrue(register("pw@example.com", "Passw0rd1", null).ok);
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.accountLoginWithUserType(game, 17, "pw@example.com", "Other0ne1", cb));
        assertFalse(login.ok);
        assertEquals(AccountCodeEndpoints.WRONG_PASSWORD, login.value.gsdkError.getCode());
    }

    @Test
    public void anEmptyLoginAnswerEndsInAFailure() throws Exception {
        StubServer server = StubServer.shared();
        // An empty body with a JSON content type checks that the login ends in a failure callback
        // with -104999 rather than never answering.
        server.on("sdk/account/account_code/login", request -> new StubServer.Raw("application/json", ""));
        try {
            Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.accountLoginWithUserType(game, 17, "empty@example.com", "Passw0rd1", cb));
            assertFalse(login.ok);
            assertEquals(-104999, login.value.gsdkError.getCode());
        } finally {
            // Registering again puts back the normal handlers, including when an assertion above
            // has failed.
            AccountCodeEndpoints.register(server);
        }
    }

    @Test
    public void phoneLoginWithTheIssuedCode() {
        Answer<GSDKError> sent = CodeJobs.plain(cb -> rocket.getSMSCode(game, "5550199", 1, cb));
        assertTrue(sent.ok);
        String code = AccountCodeEndpoints.issuedCode("5550199");
        // The code comes from the stub server's record for this number, so it is the one just
        // sent.
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.phoneLogin(game, "5550199", code, cb));
        assertTrue(String.valueOf(login.value.gsdkError), login.ok);
        // A phone login yields user type 2, unlike the 17 used for email accounts.
        assertEquals(2, login.value.data.getExtraData().getUserType());
    }

    @Test
    public void aPhoneLoginAnsweredWithAnEmptyBodyFails() throws Exception {
        StubServer server = StubServer.shared();
        // The phone login goes through login_no_ui, so emptying that endpoint makes the login fail
        // after a valid code.
        server.on("sdk/account/login_no_ui", request -> new StubServer.Raw("application/json", ""));
        try {
            // The send result is ignored here; only the issued code is needed.
            CodeJobs.<GSDKError>plain(cb -> rocket.getSMSCode(game, "5550198", 1, cb));
            String code = AccountCodeEndpoints.issuedCode("5550198");
            Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.phoneLogin(game, "5550198", code, cb));
            assertFalse(login.ok);
        } finally {
            AccountCodeEndpoints.register(server);
        }
    }

    @Test
    public void accountCodeCreateQueryAndLogin() {
        // Creating an account code needs a logged-in user, so a guest is logged in first and its
        // id is kept for comparison.
        long guest = guestLogin();
        Answer<AccountCodeResult> created = CodeJobs.plain(cb -> rocket.createAccountCode("Passw0rd1", cb));
        assertTrue(String.valueOf(created.value.gsdkError), created.ok);
        Answer<AccountCodeResult> queried = CodeJobs.plain(rocket::queryAccountCode);
        assertEquals(created.value.accountCode, queried.value.accountCode);
        // Logging out first ensures the account-code login starts from no session instead of
        // reusing the current one.
        CodeJobs.<UserInfoResult>account(cb -> rocket.logout(game, cb));
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.accountCodeLogin(game, created.value.accountCode, "Passw0rd1", cb));
        assertTrue(String.valueOf(login.value.gsdkError), login.ok);
        // The account code logs back in to the same user id as the guest that created it.
        assertEquals(guest, login.value.data.getExtraData().getUserId());
    }

    @Test
    public void successionCodeLogsTheGuestInAfterLogout() {
        long guest = guestLogin();
        SuccessionCodeInfo info = successionCode("Passw0rd1");
        CodeJobs.<UserInfoResult>account(cb -> rocket.logout(game, cb));
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.loginNoUIWithSuccessionCode(game, info, cb));
        assertTrue(String.valueOf(login.value.gsdkError), login.ok);
        assertEquals(guest, login.value.data.getExtraData().getUserId());
    }

    @Test
    public void successionCodeWithAWrongPasswordIsRefused() {
        guestLogin();
        SuccessionCodeInfo info = successionCode("Passw0rd1");
        CodeJobs.<UserInfoResult>account(cb -> rocket.logout(game, cb));
        // The same succession id paired with another password.
        SuccessionCodeInfo wrong = new SuccessionCodeInfo(info.succession_id, "Other0ne1");
        Answer<UserInfoResult> login = CodeJobs.account(cb -> rocket.loginNoUIWithSuccessionCode(game, wrong, cb));
        assertFalse(login.ok);
        // Here WRONG_PASSWORD arrives as the extra error code, whereas the password login in
        // wrongPasswordIsRefused reports it as the main code.
        assertEquals(AccountCodeEndpoints.WRONG_PASSWORD, login.value.gsdkError.getExtraErrorCode());
    }

    @Test
    public void activationCodeUnlocksALoginAnsweredWithMinus3001() {
        AccountCodeEndpoints.requireActivation(true);
        // With activation required, the login is answered with extra error code -3001 and the user
        // is not yet logged in.
        Answer<UserInfoResult> login = CodeJobs.account(rocket::lastAccountLogin);
        assertFalse(login.ok);
        assertEquals(-3001, login.value.gsdkError.getExtraErrorCode());
        // The activation code is issued only after the refused login, and verifying it completes
        // that pending login.
        String code = AccountCodeEndpoints.issueActivationCode();
        Answer<UserInfoResult> verified = CodeJobs.account(cb -> rocket.verifyActivationCodeWithoutUI(code, cb));
        assertTrue(String.valueOf(verified.value.gsdkError), verified.ok);
        assertTrue(rocket.isLogin());
    }

    private Answer<GSDKError> register(String email, String password, String code) {
        // The email code request must succeed before registering; otherwise no code would have
        // been issued for issuedCode to return.
        assertTrue(CodeJobs.<GSDKError>account(cb -> rocket.getEmailCode(game, email, 1, cb)).ok);
        String sent = code != null ? code : AccountCodeEndpoints.issuedCode(email);
        return CodeJobs.account(cb -> rocket.registerAccountWithUserType(game, 17, email, password, sent, cb));
    }

    private long guestLogin() {
        // The user id comes from whichever account lastAccountLogin logs in, and the login must
        // succeed.
        Answer<UserInfoResult> login = CodeJobs.account(rocket::lastAccountLogin);
        assertTrue(String.valueOf(login.value.gsdkError), login.ok);
        return login.value.data.getExtraData().getUserId();
    }

    private SuccessionCodeInfo successionCode(String password) {
        Answer<SuccessionCodeResult> created = CodeJobs.account(cb -> rocket.createSuccessionCode(password, cb));
        assertTrue(String.valueOf(created.value.gsdkError), created.ok);
        assertNotNull(created.value.data.succession_id);
        // The server's succession id is paired with the same password, which is the form
        // loginNoUIWithSuccessionCode takes.
        return new SuccessionCodeInfo(created.value.data.succession_id, password);
    }
}
