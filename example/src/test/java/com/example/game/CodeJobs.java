/*
 * Registers command words that drive the account-code flows of Rocket and print each callback's
 * outcome as text. Every word runs its calls one after another through account or plain. These
 * hand a Callback to the call, then idle the game with GameRunner.idleUntil until onSuccess or
 * onFailed has stored an Answer, so each later step can use the value of the step before. Codes
 * that a call would deliver by mail or SMS are read back with AccountCodeEndpoints.issuedCode. The
 * helpers register and guest build the usual first steps. line and the describe overloads turn
 * each outcome into one line of the word's output.
 */
package com.example.game;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.stub.server.AccountCodeEndpoints;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The account words of email and phone codes, account and password, account code, succession code and activation
 * code (no screen). The servers' stand-in sends no mail or SMS: the player reads the code it issued
 * ({@link AccountCodeEndpoints#issuedCode}).
 */
public final class CodeJobs {
    private CodeJobs() {
    }

    /** What a callback got: whether it was onSuccess, and the value. */
    public static final class Answer<T> {
        /**
         * True when onSuccess delivered the value, false when onFailed did.
         */
        public final boolean ok;
        /**
         * May be null when the callback passed null; line and the describe overloads print that as
         * "null".
         */
        public final T value;

        Answer(boolean ok, T value) {
            this.ok = ok;
            this.value = value;
        }
    }

    /** Runs a call taking an IAccountCallback and waits for its answer. */
    public static <T> Answer<T> account(Consumer<IAccountCallback<T>> call) {
        // account and plain differ only in the callback interface the call expects. Both pass the
        // same Callback, which implements both interfaces, so call::accept fits
        // Consumer<Callback<T>>.
        return answer(call::accept);
    }

    /** Runs a call taking an ICallback and waits for its answer. */
    public static <T> Answer<T> plain(Consumer<ICallback<T>> call) {
        return answer(call::accept);
    }

    /**
     * Hands a fresh Callback to call, then idles until the callback has stored an Answer. A call
     * that answers synchronously returns at once, and an asynchronous one is waited for while the
     * game idles.
     */
    private static <T> Answer<T> answer(Consumer<Callback<T>> call) {
        Callback<T> callback = new Callback<>();
        call.accept(callback);
        GameRunner.idleUntil(() -> callback.answer.get() != null);
        return callback.answer.get();
    }

    /** Either kind of callback: keeps what it got. */
    private static final class Callback<T> implements IAccountCallback<T>, ICallback<T> {
        /**
         * Null until the first callback. The atomic reference makes a write from a callback thread
         * visible to the idling check in answer, and a later onSuccess or onFailed overwrites an
         * earlier answer.
         */
        final AtomicReference<Answer<T>> answer = new AtomicReference<>();

        @Override
        public void onSuccess(T value) {
            answer.set(new Answer<>(true, value));
        }

        @Override
        public void onFailed(T value) {
            answer.set(new Answer<>(false, value));
        }
    }

    /**
     * Each entry maps a word to a GameRunner.Job lambda that takes the args, the GameActivity and
     * an out reference whose text is the word's result. Arguments are read by position, so a
     * missing required one throws IndexOutOfBoundsException from args.get. A non-numeric type
     * makes Integer.parseInt throw NumberFormatException.
     */
    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("email-code", (args, game, out) -> {
            String email = args.get(0);
            // Takes an email and a numeric code type. The code printed is whatever
            // AccountCodeEndpoints recorded for that email once getEmailCode has answered.
            Answer<GSDKError> sent = account(cb -> rocket.getEmailCode(game, email, Integer.parseInt(args.get(1)), cb));
            out.set(line("getEmailCode", sent, sent.value) + "\ncode in the mail: " + AccountCodeEndpoints.issuedCode(email));
        });
        words.put("email-register", (args, game, out) -> {
            // The optional third argument replaces the recorded code, so "email-register EMAIL PW
            // CODE" registers with CODE, which may be wrong on purpose.
            String code = args.size() > 2 ? args.get(2) : null;
            out.set(register(rocket, game, args.get(0), args.get(1), code).toString());
        });
        words.put("email-login", (args, game, out) -> {
            // each run starts a new server: the account is registered first
            StringBuilder text = register(rocket, game, args.get(0), args.get(1), null).append('\n');
            // With two arguments the login reuses the registration password; a third argument
            // tries a different one instead.
            String password = args.size() > 2 ? args.get(2) : args.get(1);
            Answer<UserInfoResult> login = account(cb -> rocket.accountLoginWithUserType(game, 17, args.get(0), password, cb));
            out.set(text.append(line("accountLoginWithUserType", login, AccountJobs.describe(login.value))).toString());
        });
        words.put("email-password", (args, game, out) -> {
            String email = args.get(0);
            StringBuilder text = register(rocket, game, email, args.get(1), null).append('\n');
            // Arguments: email, old password, new password, optional code. After registering, a
            // code is requested with type 2. Unless a fourth argument is given, that code is the
            // one recorded for the email. The password is then modified and a login is tried with
            // the new password.
            Answer<GSDKError> sent = account(cb -> rocket.getEmailCode(game, email, 2, cb));
            String code = args.size() > 3 ? args.get(3) : AccountCodeEndpoints.issuedCode(email);
            text.append(line("getEmailCode", sent, sent.value)).append("\ncode: ").append(code).append('\n');
            Answer<GSDKError> changed = account(cb -> rocket.modifyPasswordWithUserType(17, email, code, args.get(2), cb));
            text.append(line("modifyPasswordWithUserType", changed, changed.value)).append('\n');
            Answer<UserInfoResult> login = account(cb -> rocket.accountLoginWithUserType(game, 17, email, args.get(2), cb));
            out.set(text.append(line("accountLoginWithUserType", login, AccountJobs.describe(login.value))).toString());
        });
        words.put("sms-code", (args, game, out) -> {
            String mobile = args.get(0);
            // With only the mobile given, the code type defaults to 1.
            int type = args.size() > 1 ? Integer.parseInt(args.get(1)) : 1;
            Answer<GSDKError> sent = plain(cb -> rocket.getSMSCode(game, mobile, type, cb));
            out.set(line("getSMSCode", sent, sent.value) + "\ncode in the SMS: " + AccountCodeEndpoints.issuedCode(mobile));
        });
        words.put("phone-login", (args, game, out) -> {
            String mobile = args.get(0);
            Answer<GSDKError> sent = plain(cb -> rocket.getSMSCode(game, mobile, 1, cb));
            // With no second argument the code just recorded for the mobile is used; a second
            // argument replaces it.
            String code = args.size() > 1 ? args.get(1) : AccountCodeEndpoints.issuedCode(mobile);
            Answer<UserInfoResult> login = account(cb -> rocket.phoneLogin(game, mobile, code, cb));
            out.set(line("getSMSCode", sent, sent.value) + "\ncode: " + code + "\n"
                    + line("phoneLogin", login, AccountJobs.describe(login.value)));
        });
        words.put("account-info", (args, game, out) -> {
            StringBuilder text = guest(rocket);
            // getAccountInfo is called only after the guest login step has answered.
            Answer<AccountInfo> info = account(rocket::getAccountInfo);
            out.set(text.append(line("getAccountInfo", info, describe(info.value))).toString());
        });
        words.put("account-code", (args, game, out) -> {
            // Arguments: optional password, default "Passw0rd1", and optional login password. The
            // guest creates an account code and queries it, then logs out. It logs back in with
            // the created code and either the same password or the second argument.
            String password = args.isEmpty() ? "Passw0rd1" : args.get(0);
            StringBuilder text = guest(rocket);
            Answer<AccountCodeResult> created = plain(cb -> rocket.createAccountCode(password, cb));
            text.append(line("createAccountCode", created, describe(created.value))).append('\n');
            Answer<AccountCodeResult> queried = plain(rocket::queryAccountCode);
            text.append(line("queryAccountCode", queried, describe(queried.value))).append('\n');
            Answer<UserInfoResult> logout = account(cb -> rocket.logout(game, cb));
            text.append(line("logout", logout, AccountJobs.describe(logout.value))).append('\n');
            String login = args.size() > 1 ? args.get(1) : password;
            // Reads the account code from the create step's value, so that answer must carry a
            // value even if it came through onFailed.
            Answer<UserInfoResult> back = account(cb -> rocket.accountCodeLogin(game, created.value.accountCode, login, cb));
            out.set(text.append(line("accountCodeLogin", back, AccountJobs.describe(back.value))).toString());
        });
        words.put("account-password", (args, game, out) -> {
            StringBuilder text = guest(rocket);
            Answer<AccountCodeResult> created = plain(cb -> rocket.createAccountCode(args.get(0), cb));
            text.append(line("createAccountCode", created, describe(created.value))).append('\n');
            // Arguments: password for the new account code, new password, optional old password.
            // Without a third argument, the old password is the one just set.
            String old = args.size() > 2 ? args.get(2) : args.get(0);
            Answer<AccountCodeResult> changed = plain(cb -> rocket.modifyAccountPassword(game, old, args.get(1), cb));
            out.set(text.append(line("modifyAccountPassword", changed, describe(changed.value))).toString());
        });
        words.put("succession-create", (args, game, out) -> {
            StringBuilder text = guest(rocket);
            // The first argument is passed to createSuccessionCode, then querySuccessionCode
            // reports what the server now holds.
            Answer<SuccessionCodeResult> created = account(cb -> rocket.createSuccessionCode(args.get(0), cb));
            text.append(line("createSuccessionCode", created, describe(created.value))).append('\n');
            Answer<SuccessionCodeResult> queried = account(rocket::querySuccessionCode);
            out.set(text.append(line("querySuccessionCode", queried, describe(queried.value))).toString());
        });
        words.put("succession-change", (args, game, out) -> {
            StringBuilder text = guest(rocket);
            Answer<SuccessionCodeResult> created = account(cb -> rocket.createSuccessionCode(args.get(0), cb));
            text.append(line("createSuccessionCode", created, describe(created.value))).append('\n');
            // The second argument is passed to changeSuccessionCode after the code was created
            // with the first.
            Answer<SuccessionCodeResult> changed = account(cb -> rocket.changeSuccessionCode(game, args.get(1), cb));
            out.set(text.append(line("changeSuccessionCode", changed, describe(changed.value))).toString());
        });
        words.put("succession-login", (args, game, out) -> {
            StringBuilder text = new StringBuilder();
            String id = args.get(0);
            // With two or more arguments, the first is the id and the last is the code for the
            // login. With one argument X, the guest creates a succession code from X and logs out.
            // The id comes from the created result and the login uses X, since X is also the last
            // argument.
            if (args.size() < 2) {
                // no code yet in this run: a guest makes one with the password given, then logs out
                text.append(guest(rocket));
                Answer<SuccessionCodeResult> created = account(cb -> rocket.createSuccessionCode(args.get(0), cb));
                text.append(line("createSuccessionCode", created, describe(created.value))).append('\n');
                Answer<UserInfoResult> logout = account(cb -> rocket.logout(game, cb));
                text.append(line("logout", logout, AccountJobs.describe(logout.value))).append('\n');
                // If the create answer has no data, the id is null and the login still runs with
                // it.
                id = created.value.data == null ? null : created.value.data.succession_id;
            }
            SuccessionCodeInfo info = new SuccessionCodeInfo(id, args.get(args.size() - 1));
            Answer<UserInfoResult> login = account(cb -> rocket.loginNoUIWithSuccessionCode(game, info, cb));
            out.set(text.append(line("loginNoUIWithSuccessionCode", login, AccountJobs.describe(login.value))).toString());
        });
        words.put("activation", (args, game, out) -> {
            // Activation is required and a code is issued before lastAccountLogin, so that login
            // runs under activation. An optional argument replaces the issued code only in the
            // verify step, while the issued code is still printed.
            AccountCodeEndpoints.requireActivation(true);
            String issued = AccountCodeEndpoints.issueActivationCode();
            String code = args.isEmpty() ? issued : args.get(0);
            StringBuilder text = new StringBuilder("activation code handed out: " + issued + "\n");
            Answer<UserInfoResult> login = account(rocket::lastAccountLogin);
            text.append(line("lastAccountLogin", login, AccountJobs.describe(login.value))).append('\n');
            Answer<UserInfoResult> verified = account(cb -> rocket.verifyActivationCodeWithoutUI(code, cb));
            out.set(text.append(line("verifyActivationCodeWithoutUI " + code, verified, AccountJobs.describe(verified.value))).toString());
        });
    }

    /** Registers an email account: a type-1 code (the one in the mail unless code is given), then registerAccountWithUserType 17. */
    private static StringBuilder register(Rocket rocket, GameActivity game, String email, String password, String code) {
        // The code is read after getEmailCode has answered, so it is the one that request issued.
        // The builder is returned without a trailing newline, so callers add '\n'.
        Answer<GSDKError> sent = account(cb -> rocket.getEmailCode(game, email, 1, cb));
        String used = code != null ? code : AccountCodeEndpoints.issuedCode(email);
        StringBuilder text = new StringBuilder(line("getEmailCode", sent, sent.value)).append("\ncode: ").append(used).append('\n');
        Answer<GSDKError> registered = account(cb -> rocket.registerAccountWithUserType(game, 17, email, password, used, cb));
        return text.append(line("registerAccountWithUserType", registered, registered.value));
    }

    /** Logs the device's guest in (lastAccountLogin) and tells the result. */
    private static StringBuilder guest(Rocket rocket) {
        // The returned builder already ends in '\n', so callers append their next line directly.
        Answer<UserInfoResult> login = account(rocket::lastAccountLogin);
        return new StringBuilder(line("lastAccountLogin", login, AccountJobs.describe(login.value))).append('\n');
    }

    private static String line(String name, Answer<?> answer, Object value) {
        // For example, a failed logout with a null value gives "logout onFailed: null". The value
        // is joined by string concatenation, so null prints as "null".
        return name + (answer.ok ? " onSuccess: " : " onFailed: ") + value;
    }

    static String describe(AccountCodeResult result) {
        // Null-safe like the other describe overloads; UserInfoResult values go through
        // AccountJobs.describe instead.
        return result == null ? "null" : "error=" + result.gsdkError + " accountCode=" + result.accountCode + " password=" + result.password;
    }

    static String describe(SuccessionCodeResult result) {
        // When data is null, both id and code print as null.
        return result == null ? "null" : "error=" + result.gsdkError + " id=" + (result.data == null ? null : result.data.succession_id)
                + " code=" + (result.data == null ? null : result.data.succession_code);
    }

    static String describe(AccountInfo info) {
        return info == null ? "null" : "error=" + info.gsdkError + " accountCode=" + info.accountCode + " email=" + info.email
                + " hasPassword=" + info.hasPassword;
    }
}
