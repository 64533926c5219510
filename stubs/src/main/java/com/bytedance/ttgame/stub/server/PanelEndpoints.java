// Stand-in for the SDK account server's login panel calls: the device visitor's bind status
// (sdk/account/visitor/status), the guest to bind before a new platform account is made (login with
// is_check_bind=1), and binding the guest to the platform account (sdk/account/visitor/bind); answered
// from the accounts that AccountEndpoints keeps.
package com.bytedance.ttgame.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PanelEndpoints {
    private PanelEndpoints() {
    }

    /** Forgets which platform users have accounts, so their next login is a first one (set by tests). */
    public static void forgetPlatformUsers() {
        AccountEndpoints.PLATFORM_USERS.clear();
    }

    public static void register(StubServer server) {
        for (String prefix : new String[]{"sdk/account/", "v3/account/"}) {
            server.on(prefix + "visitor/status", PanelEndpoints::visitorStatus);
            server.on(prefix + "visitor/bind", PanelEndpoints::bindVisitor);
        }
    }

    /** The device's visitor, by client UUID (or device id), as visitor/login keys it; null if it has none. */
    static AccountEndpoints.Account visitor(StubServer.Request request) {
        String key = request.param("client_uuid");
        if (key == null || key.isEmpty()) {
            key = request.param("device_id");
        }
        Long id = key == null ? null : AccountEndpoints.VISITORS.get(key);
        return id == null ? null : AccountEndpoints.ACCOUNTS.get(id);
    }

    /** Whether the device's visitor is bound to a platform account (then its id and type). */
    private static Object visitorStatus(StubServer.Request request) {
        AccountEndpoints.Account visitor = visitor(request);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean bound = visitor != null && visitor.userType != 1;
        data.put("bindStatus", bound);
        data.put("bindUserId", bound ? String.valueOf(visitor.userId) : null);
        data.put("bindType", bound ? visitor.userType : 0);
        return AccountEndpoints.answer(0, "success", data);
    }

    /** Blocks (-1011) a platform login that asks for the check while the device has an unbound guest and the platform user has no account yet. */
    static Object guestToBind(StubServer.Request request, PassportEndpoints.Session session) {
        AccountEndpoints.Account visitor = visitor(request);
        if (!"1".equals(request.param("is_check_bind")) || visitor == null || visitor.userType != 1 || visitor.released
                || AccountEndpoints.PLATFORM_USERS.containsKey(session.userType + ":" + session.puid)) {
            return null;
        }
        return AccountEndpoints.answer(AccountEndpoints.USER_RELEASED, "bind the guest of this device first", null);
    }

    /** Binds the device's guest to the passport user the device signed in with: the guest's user id becomes that platform user's account. */
    private static Object bindVisitor(StubServer.Request request) {
        PassportEndpoints.Session session = PassportEndpoints.session(request.param("device_id"));
        AccountEndpoints.Account visitor = visitor(request);
        if (session == null || visitor == null || visitor.userType != 1 || visitor.released) {
            return AccountEndpoints.answer(AccountEndpoints.USER_NOT_FOUND, "no guest or no passport session", null);
        }
        AccountEndpoints.Account bound = new AccountEndpoints.Account(visitor.userId, session.userType, session.name, visitor.uuid, session.puid);
        bound.token = visitor.token;
        AccountEndpoints.ACCOUNTS.put(bound.userId, bound);
        AccountEndpoints.PLATFORM_USERS.put(session.userType + ":" + session.puid, bound.userId);
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(bound));
    }
}
