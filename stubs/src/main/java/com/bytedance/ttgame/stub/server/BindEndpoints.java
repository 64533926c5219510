// Stand-in for the SDK account server's bind endpoints: bind, change bind, force rebind and unbind of the platform
// accounts of a user. It keeps the bindings per user; the platform account bound is the passport user that the
// device signed in with (PassportEndpoints). A platform account belongs to one user at a time: binding one that
// another user has is a conflict, unless the request forces it, which moves it.
package com.bytedance.ttgame.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BindEndpoints {
    /** Server codes: the platform account is bound to another user; the last login method can't be unbound. */
    public static final int BIND_CONFLICT = -1014;
    public static final int LAST_LOGIN_METHOD = -1015;
    public static final int NOT_BOUND = -1016;

    /** One bound platform account. */
    static final class Binding {
        final int userType;
        final long puid;
        final String nickname;

        Binding(int userType, long puid, String nickname) {
            this.userType = userType;
            this.puid = puid;
            this.nickname = nickname;
        }
    }

    private static final Map<Long, List<Binding>> BINDINGS = new ConcurrentHashMap<>();
    /** A user's own type before its first binding (a guest's 1), which it gets back when its bindings go. */
    private static final Map<Long, Integer> OWN_TYPES = new ConcurrentHashMap<>();

    private BindEndpoints() {
    }

    /** Forgets every binding and which user has which platform account (set by tests, to start clean). */
    public static void reset() {
        synchronized (BINDINGS) {
            OWN_TYPES.forEach((userId, type) -> {
                AccountEndpoints.Account account = AccountEndpoints.ACCOUNTS.get(userId);
                if (account != null) {
                    account.userType = type;
                }
            });
            BINDINGS.clear();
            OWN_TYPES.clear();
            AccountEndpoints.PLATFORM_USERS.clear();
        }
    }

    public static void register(StubServer server) {
        for (String prefix : new String[]{"sdk/account/", "v3/account/"}) {
            server.on(prefix + "bind", BindEndpoints::bind);
            server.on(prefix + "unbind", BindEndpoints::unbind);
        }
    }

    /** The user's bindings as connect infos, and its bind state, added to a user's answer. */
    static void addBindings(AccountEndpoints.Account account, Map<String, Object> user, List<Map<String, Object>> connects) {
        List<Binding> bindings = bindings(account.userId);
        if (!bindings.isEmpty() && account.puid == 0) {
            connects.clear(); // a bound guest logs in through its bindings alone
        }
        for (Binding binding : bindings) {
            Map<String, Object> connect = new LinkedHashMap<>();
            connect.put("user_type", binding.userType);
            connect.put("nickname", binding.nickname);
            connect.put("puid", binding.puid);
            connects.add(connect);
        }
        user.put("is_bound", !bindings.isEmpty());
        user.put("multi_bind_status", true);
    }

    /**
     * Binds the device's passport user as bind_type to the user of the token: flag 1 replaces the user's bindings
     * (change bind), force 1 takes the platform account from the user that has it.
     */
    private static Object bind(StubServer.Request request) {
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), request.param("user_id"));
        if (account == null) {
            return AccountEndpoints.answer(AccountEndpoints.TOKEN_EXPIRED, "token expired", null);
        }
        PassportEndpoints.Session session = PassportEndpoints.session(request.param("device_id"));
        if (session == null) {
            return AccountEndpoints.answer(AccountEndpoints.USER_NOT_FOUND, "no passport session", null);
        }
        int bindType = intParam(request, "bind_type", session.userType);
        String key = bindType + ":" + session.puid;
        synchronized (BINDINGS) {
            Long owner = AccountEndpoints.PLATFORM_USERS.get(key);
            if (owner != null && owner != account.userId) {
                if (!"1".equals(request.param("force"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("conflict_user_id", owner);
                    return AccountEndpoints.answer(BIND_CONFLICT, "this account is bound to another user", data);
                }
                bindings(owner).removeIf(binding -> binding.userType == bindType && binding.puid == session.puid);
            }
            List<Binding> bindings = bindings(account.userId);
            if ("1".equals(request.param("flag"))) {
                for (Binding old : bindings) {
                    AccountEndpoints.PLATFORM_USERS.remove(old.userType + ":" + old.puid, account.userId);
                }
                bindings.clear();
            }
            bindings.removeIf(binding -> binding.userType == bindType);
            bindings.add(new Binding(bindType, session.puid, session.name));
            AccountEndpoints.PLATFORM_USERS.put(key, account.userId);
            OWN_TYPES.putIfAbsent(account.userId, account.userType);
            if (account.userType == 1) {
                account.userType = bindType;
            }
        }
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(account));
    }

    /** Unbinds unbind_type from the user of the token; its last login method stays. */
    private static Object unbind(StubServer.Request request) {
        AccountEndpoints.Account account = AccountEndpoints.byToken(request.param("token"), null);
        if (account == null) {
            return AccountEndpoints.answer(AccountEndpoints.TOKEN_EXPIRED, "token expired", null);
        }
        int unbindType = intParam(request, "unbind_type", -1);
        synchronized (BINDINGS) {
            List<Binding> bindings = bindings(account.userId);
            Binding bound = null;
            for (Binding binding : bindings) {
                if (binding.userType == unbindType) {
                    bound = binding;
                }
            }
            if (bound == null) {
                return AccountEndpoints.answer(NOT_BOUND, "this account type is not bound", null);
            }
            // A platform user's own account (puid set) logs in with it; a guest's logs in only through its bindings.
            int loginMethods = bindings.size() + (account.puid != 0 ? 1 : 0);
            if (loginMethods <= 1) {
                return AccountEndpoints.answer(LAST_LOGIN_METHOD, "the last login method cannot be unbound", null);
            }
            bindings.remove(bound);
            AccountEndpoints.PLATFORM_USERS.remove(unbindType + ":" + bound.puid, account.userId);
            if (account.userType == unbindType) {
                account.userType = bindings.isEmpty() ? OWN_TYPES.getOrDefault(account.userId, account.userType)
                        : bindings.get(bindings.size() - 1).userType;
            }
        }
        return AccountEndpoints.answer(0, "success", AccountEndpoints.user(account));
    }

    private static List<Binding> bindings(long userId) {
        return BINDINGS.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
