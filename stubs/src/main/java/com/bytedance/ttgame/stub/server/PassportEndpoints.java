// Stand-in for the passport server that the account SDK's stand-in talks to: the platform login (SSO), switching and
// logging out the passport session, binding the visitor. It keeps the passport users (one per platform account)
// and each device's session; the SDK account server (AccountEndpoints) logs in the session's user.
package com.bytedance.ttgame.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PassportEndpoints {
    /** A passport user: its id (puid), the platform's user type and its name there. */
    static final class Session {
        final long puid;
        final int userType;
        final String platform;
        final String name;

        Session(long puid, int userType, String platform, String name) {
            this.puid = puid;
            this.userType = userType;
            this.platform = platform;
            this.name = name;
        }
    }

    private static final Map<String, Integer> USER_TYPES = new LinkedHashMap<>();

    static {
        USER_TYPES.put("google", 5);
        USER_TYPES.put("facebook", 6);
        USER_TYPES.put("twitter", 7);
        USER_TYPES.put("line", 8);
        USER_TYPES.put("kakaotalk", 9);
        USER_TYPES.put("vk", 10);
        USER_TYPES.put("tiktok", 15);
        USER_TYPES.put("google_play", 19);
    }

    private static final AtomicLong NEXT_PUID = new AtomicLong(900000001L);
    /** Passport users per platform account ("platform:account"). */
    private static final Map<String, Session> USERS = new ConcurrentHashMap<>();
    private static final Map<Long, Session> BY_PUID = new ConcurrentHashMap<>();
    /** The signed-in passport user of each device. */
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private PassportEndpoints() {
    }

    static Session session(String deviceId) {
        return deviceId == null ? null : SESSIONS.get(deviceId);
    }

    public static void register(StubServer server) {
        server.on("passport/auth/login/", PassportEndpoints::ssoLogin);
        server.on("passport/auth/switch/", request -> {
            Session user = parsePuid(request.param("user_id"));
            if (user == null) {
                return error(1003, "user not found");
            }
            SESSIONS.put(device(request), user);
            return success(user(user));
        });
        server.on("passport/user/logout/", request -> {
            SESSIONS.remove(device(request));
            return success(new LinkedHashMap<>());
        });
        server.on("passport/visitor/bind/", request -> session(device(request)) == null
                ? error(1002, "not logged in") : success(new LinkedHashMap<>()));
    }

    /** Signs the device in with a platform account: the platform's id token, access token or code names it. */
    private static Object ssoLogin(StubServer.Request request) {
        String platform = request.param("platform");
        Integer userType = platform == null ? null : USER_TYPES.get(platform);
        if (userType == null) {
            return error(1001, "platform not supported: " + platform);
        }
        String account = first(request, "openid", "id_token", "access_token", "code");
        if (account == null) {
            return error(1001, "platform token missing");
        }
        Session user = USERS.computeIfAbsent(platform + ":" + account, key -> {
            Session created = new Session(NEXT_PUID.getAndIncrement(), userType, platform, platform + "-" + account);
            BY_PUID.put(created.puid, created);
            return created;
        });
        SESSIONS.put(device(request), user);
        return success(user(user));
    }

    /** Signs the device in as the passport user of an account at a platform (email, mobile), made on first use. */
    static Session signIn(String deviceId, int userType, String platform, String account) {
        Session user = USERS.computeIfAbsent(platform + ":" + account, key -> {
            Session created = new Session(NEXT_PUID.getAndIncrement(), userType, platform, account);
            BY_PUID.put(created.puid, created);
            return created;
        });
        SESSIONS.put(deviceId == null ? "" : deviceId, user);
        return user;
    }

    static Map<String, Object> answerUser(Session user) {
        return success(user(user));
    }

    static Map<String, Object> answerError(int code, String description) {
        return error(code, description);
    }

    private static Session parsePuid(String puid) {
        try {
            return BY_PUID.get(Long.parseLong(puid));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String device(StubServer.Request request) {
        String device = request.param("device_id");
        return device == null ? "" : device;
    }

    private static String first(StubServer.Request request, String... names) {
        for (String name : names) {
            String value = request.param(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Session user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.puid);
        data.put("screen_name", user.name);
        data.put("name", user.name);
        List<Map<String, Object>> connects = new ArrayList<>();
        Map<String, Object> connect = new LinkedHashMap<>();
        connect.put("platform", user.platform);
        connect.put("platform_screen_name", user.name);
        connects.add(connect);
        data.put("connects", connects);
        return data;
    }

    private static Map<String, Object> success(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String description) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", code);
        data.put("description", description);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "error");
        answer.put("data", data);
        return answer;
    }
}
