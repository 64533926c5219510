// Stand-in for the SDK's account server: visitor login, second (token) login, platform login after the passport's
// sign-in, release guest, the login verification (gsdk/account/login), logout and the SDK open id query. It keeps
// the accounts it issued (a visitor per device or client UUID), their tokens and access tokens, and released guests.
package com.bytedance.ttgame.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountEndpoints {
    /** Server codes: the token is not (or no longer) the user's, the user was released, no such user. */
    public static final int TOKEN_EXPIRED = -1010;
    public static final int USER_RELEASED = -1011;
    public static final int USER_NOT_FOUND = -1012;

    /** One issued account. */
    static final class Account {
        final long userId;
        volatile int userType;
        final String nickname;
        final String sdkOpenId;
        final long createTime = System.currentTimeMillis() / 1000;
        final String uuid;
        final long puid;
        volatile String token;
        volatile String accessToken;
        volatile boolean released;

        Account(long userId, int userType, String nickname, String uuid, long puid) {
            this.userId = userId;
            this.userType = userType;
            this.nickname = nickname;
            this.uuid = uuid;
            this.puid = puid;
            this.sdkOpenId = "open-" + userId;
            this.token = newToken();
            this.accessToken = newToken();
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(700000001L);
    static final Map<Long, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Visitor per client UUID (or device id when the client has no UUID yet). */
    static final Map<String, Long> VISITORS = new ConcurrentHashMap<>();
    /** The account of a passport user, per platform user type: "userType:puid". */
    static final Map<String, Long> PLATFORM_USERS = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    /** Refuses the current token of a user from now on, as an expired token (set by tests). */
    public static void expireToken(long userId) {
        Account account = ACCOUNTS.get(userId);
        if (account != null) {
            account.token = newToken();
        }
    }

    /** The account of a passport user that logged in with a platform, made on its first login. */
    static Account platformAccount(int userType, long puid, String nickname) {
        Long id = PLATFORM_USERS.computeIfAbsent(userType + ":" + puid, key -> {
            Account account = new Account(NEXT_ID.getAndIncrement(), userType, nickname, null, puid);
            ACCOUNTS.put(account.userId, account);
            return account.userId;
        });
        return ACCOUNTS.get(id);
    }

    public static void register(StubServer server) {
        for (String prefix : new String[]{"sdk/account/", "v3/account/"}) {
            server.on(prefix + "visitor/login", AccountEndpoints::visitorLogin);
            server.on(prefix + "second_login", AccountEndpoints::secondLogin);
            server.on(prefix + "login", AccountEndpoints::platformLogin);
            server.on(prefix + "visitor/release", AccountEndpoints::releaseGuest);
        }
        for (String prefix : new String[]{"gsdk/account/", "v3/gsdk/account/"}) {
            server.on(prefix + "login", AccountEndpoints::verifyLogin);
            server.on(prefix + "logout", request -> answer(0, "success", null));
            server.on(prefix + "sdk_open_id", AccountEndpoints::sdkOpenId);
        }
    }

    /** The device's visitor (a new one with is_create=1, or when the device has none or its guest was released or bound). */
    private static Object visitorLogin(StubServer.Request request) {
        String key = request.param("client_uuid");
        if (key == null || key.isEmpty()) {
            key = request.param("device_id");
        }
        if (key == null || key.isEmpty()) {
            return answer(-1001, "client_uuid or device_id missing", null);
        }
        Long id = VISITORS.get(key);
        Account account = id == null ? null : ACCOUNTS.get(id);
        if ("1".equals(request.param("is_create")) || account == null || account.released || account.userType != 1) {
            long userId = NEXT_ID.getAndIncrement();
            account = new Account(userId, 1, "Guest-" + (userId % 10000), key, 0);
            ACCOUNTS.put(userId, account);
            VISITORS.put(key, userId);
        }
        return answer(0, "success", user(account));
    }

    /** Logs a user in again with its token: the token must be the user's current one. */
    private static Object secondLogin(StubServer.Request request) {
        Account account = byToken(request.param("token"), request.param("user_id"));
        if (account == null) {
            return answer(TOKEN_EXPIRED, "token expired", null);
        }
        if (account.released) {
            return answer(USER_RELEASED, "user released", null);
        }
        return answer(0, "success", user(account));
    }

    /** The account of the passport user that the device signed in with (PassportEndpoints). */
    private static Object platformLogin(StubServer.Request request) {
        PassportEndpoints.Session session = PassportEndpoints.session(request.param("device_id"));
        if (session == null) {
            return answer(USER_NOT_FOUND, "no passport session", null);
        }
        Object guestToBind = PanelEndpoints.guestToBind(request, session);
        if (guestToBind != null) {
            return guestToBind;
        }
        Account account = platformAccount(session.userType, session.puid, session.name);
        return answer(0, "success", user(account));
    }

    /** Releases the guest that the token belongs to: the guest can no longer log in. */
    private static Object releaseGuest(StubServer.Request request) {
        Account account = byToken(request.param("token"), null);
        if (account == null) {
            return answer(TOKEN_EXPIRED, "token expired", null);
        }
        if (account.userType != 1) {
            return answer(USER_NOT_FOUND, "not a guest", null);
        }
        account.released = true;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_visitor", true);
        return answer(0, "success", data);
    }

    /** Verifies a login with the user's token and gives the SDK user (open id, access token). */
    private static Object verifyLogin(StubServer.Request request) {
        String data = request.param("data");
        JsonObject login;
        try {
            login = JsonParser.parseString(data == null ? "" : data).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(-1001, "data missing", null);
        }
        String userId = login.has("user_id") ? login.get("user_id").getAsString() : null;
        String token = login.has("token") ? login.get("token").getAsString() : null;
        Account account = byToken(token, userId);
        if (account == null) {
            return answer(TOKEN_EXPIRED, "token expired", null);
        }
        if (account.released) {
            return answer(USER_RELEASED, "user released", null);
        }
        Map<String, Object> refused = AccountCodeEndpoints.activation(account, request.param("activation_code"));
        if (refused != null) {
            return refused;
        }
        account.accessToken = newToken();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sdk_open_id", account.sdkOpenId);
        answer.put("access_token", account.accessToken);
        answer.put("channel_uid", String.valueOf(account.userId));
        answer.put("create_time", String.valueOf(account.createTime));
        answer.put("is_verified", false);
        answer.put("age_type", 0);
        return answer(0, "success", answer);
    }

    /** The SDK open id of a user, for a caller with a valid access token. */
    private static Object sdkOpenId(StubServer.Request request) {
        String accessToken = request.param("access_token");
        boolean known = accessToken != null && ACCOUNTS.values().stream().anyMatch(a -> accessToken.equals(a.accessToken));
        if (!known) {
            return answer(TOKEN_EXPIRED, "access token expired", null);
        }
        Account account;
        try {
            account = ACCOUNTS.get(Long.parseLong(request.param("user_id")));
        } catch (RuntimeException e) {
            account = null;
        }
        if (account == null) {
            return answer(USER_NOT_FOUND, "user not found", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sdk_open_id", account.sdkOpenId);
        return answer(0, "success", data);
    }

    static Account byToken(String token, String userId) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account account : ACCOUNTS.values()) {
            if (token.equals(account.token) && (userId == null || userId.isEmpty() || userId.equals(String.valueOf(account.userId)))) {
                return account;
            }
        }
        return null;
    }

    static Map<String, Object> user(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", account.userId);
        user.put("nickname", account.nickname);
        user.put("token", account.token);
        user.put("user_type", account.userType);
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("sdk_open_id", account.sdkOpenId);
        user.put("tt_user_id", account.puid);
        user.put("uuid", account.uuid);
        List<Map<String, Object>> connects = new ArrayList<>();
        Map<String, Object> connect = new LinkedHashMap<>();
        connect.put("user_type", account.userType);
        connect.put("nickname", account.nickname);
        connect.put("puid", account.puid);
        connects.add(connect);
        BindEndpoints.addBindings(account, user, connects);
        user.put("connect_infos", connects);
        return user;
    }

    static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
