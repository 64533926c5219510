// Stand-in for the servers behind the account's codes: the passport's email and SMS codes (sent to nobody: the
// server keeps the code it issued per address or number, and issuedCode tells it, as the player reads it), the
// email quick login and the SMS login, and the SDK account server's email sign-up, account-password login, account
// code, account info, succession code and activation code (for the login verification, AccountEndpoints).
package com.bytedance.ttgame.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountCodeEndpoints {
    /** Passport code: the code is not the one issued for the address (or none was issued). */
    public static final int WRONG_CODE = 1011;
    /** Account server codes: wrong password, no such account, account already registered, wrong activation code. */
    public static final int WRONG_PASSWORD = -1013;
    public static final int ACCOUNT_NOT_FOUND = -1012;
    public static final int ACCOUNT_EXISTS = -1014;
    public static final int ACTIVATION_NEEDED = -3001;
    public static final int WRONG_ACTIVATION_CODE = -3002;

    private static final Random RANDOM = new Random();
    /** The code issued last per "email:ADDRESS" or "mobile:NUMBER". */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Tickets of checked codes: ticket → "email:ADDRESS" or "mobile:NUMBER". */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** Accounts by "email:ADDRESS" (user type 17) and "mobile:NUMBER" (2) → user id, and their passwords by user id. */
    private static final Map<String, Long> ACCOUNTS_BY_ADDRESS = new ConcurrentHashMap<>();
    private static final Map<Long, String> PASSWORDS = new ConcurrentHashMap<>();
    /** Account codes: user id → code, code → user id, and the account code's password by user id. */
    private static final Map<Long, String> ACCOUNT_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Long> BY_ACCOUNT_CODE = new ConcurrentHashMap<>();
    private static final Map<Long, String> CODE_PASSWORDS = new ConcurrentHashMap<>();
    /** Succession codes: user id → succession id, succession id → user id, and the code (its password). */
    private static final Map<Long, String> SUCCESSION_IDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> BY_SUCCESSION_ID = new ConcurrentHashMap<>();
    private static final Map<Long, String> SUCCESSION_CODES = new ConcurrentHashMap<>();
    /** Activation: whether a login needs an activated account, the codes handed out and the activated users. */
    private static volatile boolean activationRequired;
    private static final Set<String> ACTIVATION_CODES = ConcurrentHashMap.newKeySet();
    private static final Set<Long> ACTIVATED = ConcurrentHashMap.newKeySet();

    private AccountCodeEndpoints() {
    }

    /** The code last issued to an email address or phone number (what the player reads in the mail or SMS), or null. */
    public static String issuedCode(String address) {
        String code = CODES.get("email:" + address);
        return code != null ? code : CODES.get("mobile:" + address);
    }

    /** From now on a login needs an activated account (on) or not (off). */
    public static void requireActivation(boolean on) {
        activationRequired = on;
    }

    /** Hands out a new activation code (as the game's operator does); each activates one account. */
    public static String issueActivationCode() {
        String code = "ACT" + (100000 + RANDOM.nextInt(900000));
        ACTIVATION_CODES.add(code);
        return code;
    }

    public static void register(StubServer server) {
        server.on("passport/email/send_code/", request -> sendCode("email:" + request.param("email")));
        server.on("passport/mobile/send_code/v1/", request -> sendCode("mobile:" + request.param("mobile")));
        server.on("passport/email/check_code/", request -> checkCode("email:" + request.param("email"), request.param("code")));
        server.on("passport/mobile/check_code/", request -> checkCode("mobile:" + request.param("mobile"), request.param("code")));
        server.on("passport/email/quick_login/", request -> {
            String email = unmix(request.param("email"));
            if (!consume("email:" + email, unmix(request.param("code")))) {
                return PassportEndpoints.answerError(WRONG_CODE, "wrong verification code");
            }
            return PassportEndpoints.answerUser(PassportEndpoints.signIn(request.param("device_id"), 17, "email", email));
        });
        server.on("passport/mobile/sms_login/", request -> {
            String mobile = request.param("mobile");
            if (!consume("mobile:" + mobile, request.param("code"))) {
                return PassportEndpoints.answerError(WRONG_CODE, "wrong verification code");
            }
            return PassportEndpoints.answerUser(PassportEndpoints.signIn(request.param("device_id"), 2, "mobile", mobile));
        });
        for (String prefix : new String[]{"sdk/account/", "v3/account/"}) {
            server.on(prefix + "sign_up", AccountCodeEndpoints::signUp);
            server.on(prefix + "login_no_ui", AccountCodeEndpoints::loginNoUi);
            server.on(prefix + "account_code/login", AccountCodeEndpoints::accountLogin);
            server.on(prefix + "account_code/create", AccountCodeEndpoints::createAccountCode);
            server.on(prefix + "account_code/query", request -> {
                AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
                return account == null ? tokenExpired() : AccountEndpoints.answer(0, "success", accountCode(account.userId));
            });
            server.on(prefix + "account_code/password/change", AccountCodeEndpoints::changePassword);
            server.on(prefix + "oversea_info", AccountCodeEndpoints::accountInfo);
            server.on(prefix + "succession_code/create", request -> setSuccessionCode(request, true));
            server.on(prefix + "succession_code/change", request -> setSuccessionCode(request, false));
            server.on(prefix + "succession_code/query", request -> {
                AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
                if (account == null) {
                    return tokenExpired();
                }
                return SUCCESSION_IDS.containsKey(account.userId)
                        ? AccountEndpoints.answer(0, "success", succession(account.userId))
                        : AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "no succession code", null);
            });
            server.on(prefix + "succession_code/login", AccountCodeEndpoints::successionLogin);
        }
    }

    /** The login verification's activation check: null when the user may log in, else the answer refusing it. */
    static Map<String, Object> activation(AccountEndpoints.Account account, String code) {
        if (!activationRequired || ACTIVATED.contains(account.userId)) {
            return null;
        }
        if (code == null || code.isEmpty()) {
            return AccountEndpoints.answer(ACTIVATION_NEEDED, "activation code needed", null);
        }
        if (!ACTIVATION_CODES.remove(code)) {
            return AccountEndpoints.answer(WRONG_ACTIVATION_CODE, "wrong activation code", null);
        }
        ACTIVATED.add(account.userId);
        return null;
    }

    private static Object sendCode(String key) {
        CODES.put(key, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return passport(new LinkedHashMap<>());
    }

    private static Object checkCode(String key, String code) {
        String issued = CODES.get(key);
        if (issued == null || !issued.equals(code)) {
            return PassportEndpoints.answerError(WRONG_CODE, "wrong verification code");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ticket", ticket);
        return passport(data);
    }

    /** Registers an email account (user type 17) for the device's passport user, signed in by the email quick login. */
    private static Object signUp(StubServer.Request request) {
        PassportEndpoints.Session session = PassportEndpoints.session(request.param("device_id"));
        String email = request.param("account");
        String password = request.param("password");
        if (!"17".equals(request.param("user_type")) || session == null || !"email".equals(session.platform)
                || !session.name.equals(email) || password == null || password.isEmpty()) {
            return AccountEndpoints.answer(-1001, "email not verified", null);
        }
        if (ACCOUNTS_BY_ADDRESS.containsKey("email:" + email)) {
            return AccountEndpoints.answer(ACCOUNT_EXISTS, "account already registered", null);
        }
        AccountEndpoints.Account account = AccountEndpoints.platformAccount(17, session.puid, email);
        ACCOUNTS_BY_ADDRESS.put("email:" + email, account.userId);
        PASSWORDS.put(account.userId, password);
        return AccountEndpoints.answer(0, "success", null);
    }

    /** Logs in the account of the device's passport user (the SMS login's mobile user) for the user type sent. */
    private static Object loginNoUi(StubServer.Request request) {
        PassportEndpoints.Session session = PassportEndpoints.session(request.param("device_id"));
        if (session == null) {
            return AccountEndpoints.answer(AccountEndpoints.USER_NOT_FOUND, "no passport session", null);
        }
        AccountEndpoints.Account account = AccountEndpoints.platformAccount(session.userType, session.puid, session.name);
        ACCOUNTS_BY_ADDRESS.put(session.platform + ":" + session.name, account.userId);
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(account));
    }

    /** Account code + password, or an email (user_type 17) or phone (2) account + password. */
    private static Object accountLogin(StubServer.Request request) {
        Long userId;
        String password;
        String code = request.param("account_code");
        if (code != null && !code.isEmpty()) {
            userId = BY_ACCOUNT_CODE.get(code);
            password = userId == null ? null : CODE_PASSWORDS.get(userId);
        } else {
            String kind = "2".equals(request.param("user_type")) ? "mobile:" : "email:";
            userId = ACCOUNTS_BY_ADDRESS.get(kind + request.param("account"));
            password = userId == null ? null : PASSWORDS.get(userId);
        }
        AccountEndpoints.Account account = userId == null ? null : AccountEndpoints.ACCOUNTS.get(userId);
        if (account == null) {
            return AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "account not found", null);
        }
        if (password == null || !password.equals(request.param("password"))) {
            return AccountEndpoints.answer(WRONG_PASSWORD, "wrong password", null);
        }
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(account));
    }

    /** Gives the token's user an account code (kept once made) with the password sent. */
    private static Object createAccountCode(StubServer.Request request) {
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
        if (account == null) {
            return tokenExpired();
        }
        String code = ACCOUNT_CODES.computeIfAbsent(account.userId, id -> {
            String made = "AC" + id;
            BY_ACCOUNT_CODE.put(made, id);
            return made;
        });
        CODE_PASSWORDS.put(account.userId, String.valueOf(request.param("password")));
        return AccountEndpoints.answer(0, "success", accountCode(account.userId));
    }

    /** With a ticket of a checked email or SMS code: that account's new password; else the account code's, given the old one. */
    private static Object changePassword(StubServer.Request request) {
        String ticket = request.param("ticket");
        if (ticket != null && !ticket.isEmpty()) {
            String address = TICKETS.remove(ticket);
            Long userId = address == null ? null : ACCOUNTS_BY_ADDRESS.get(address);
            if (userId == null) {
                return AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "account not found", null);
            }
            PASSWORDS.put(userId, String.valueOf(request.param("new_password")));
            return AccountEndpoints.answer(0, "success", null);
        }
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
        if (account == null) {
            return tokenExpired();
        }
        if (!ACCOUNT_CODES.containsKey(account.userId)) {
            return AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "no account code", null);
        }
        if (!CODE_PASSWORDS.get(account.userId).equals(request.param("old_password"))) {
            return AccountEndpoints.answer(WRONG_PASSWORD, "wrong password", null);
        }
        CODE_PASSWORDS.put(account.userId, String.valueOf(request.param("new_password")));
        return AccountEndpoints.answer(0, "success", accountCode(account.userId));
    }

    private static Object accountInfo(StubServer.Request request) {
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
        if (account == null) {
            return tokenExpired();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account_code", ACCOUNT_CODES.get(account.userId));
        data.put("email", account.userType == 17 ? account.nickname : null);
        data.put("mobile", account.userType == 2 ? account.nickname : null);
        data.put("has_password", PASSWORDS.containsKey(account.userId) || CODE_PASSWORDS.containsKey(account.userId));
        return AccountEndpoints.answer(0, "success", data);
    }

    /** Create or change the token's user's succession code (its password); the user's succession id stays. */
    private static Object setSuccessionCode(StubServer.Request request, boolean create) {
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
        if (account == null) {
            return tokenExpired();
        }
        if (!create && !SUCCESSION_IDS.containsKey(account.userId)) {
            return AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "no succession code", null);
        }
        SUCCESSION_IDS.computeIfAbsent(account.userId, id -> {
            String made = String.valueOf(10000000 + RANDOM.nextInt(90000000));
            BY_SUCCESSION_ID.put(made, id);
            return made;
        });
        SUCCESSION_CODES.put(account.userId, String.valueOf(request.param("succession_code")));
        return AccountEndpoints.answer(0, "success", succession(account.userId));
    }

    private static Object successionLogin(StubServer.Request request) {
        Long userId = BY_SUCCESSION_ID.get(String.valueOf(request.param("succession_id")));
        AccountEndpoints.Account account = userId == null ? null : AccountEndpoints.ACCOUNTS.get(userId);
        if (account == null) {
            return AccountEndpoints.answer(ACCOUNT_NOT_FOUND, "unknown succession code", null);
        }
        if (!SUCCESSION_CODES.get(userId).equals(request.param("succession_code"))) {
            return AccountEndpoints.answer(WRONG_PASSWORD, "wrong password", null);
        }
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(account));
    }

    private static Map<String, Object> accountCode(long userId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account_code", ACCOUNT_CODES.get(userId));
        data.put("password", CODE_PASSWORDS.get(userId));
        return data;
    }

    private static Map<String, Object> succession(long userId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("succession_id", SUCCESSION_IDS.get(userId));
        data.put("succession_code", SUCCESSION_CODES.get(userId));
        return data;
    }

    private static Object tokenExpired() {
        return AccountEndpoints.answer(AccountEndpoints.TOKEN_EXPIRED, "token expired", null);
    }

    private static boolean consume(String key, String code) {
        String issued = CODES.get(key);
        return issued != null && issued.equals(code) && CODES.remove(key, issued);
    }

    /** An email or code the account SDK sent in mix mode (each UTF-8 byte XOR 5, as hex). */
    private static String unmix(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ 5);
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static Map<String, Object> passport(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }
}
