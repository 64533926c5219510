package com.example.game;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The bind words: the account management screen, binds and unbinds without a screen, force rebind. Each but unbind
 * first logs in (the last account, else a new guest), as a game does before it offers binding; unbind logs a platform
 * user in, whose own login method stays when it unbinds the one it bound.
 */
public final class BindJobs {
    private BindJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("bind", (args, game, out) -> {
            login(game);
            if (args.isEmpty() || "email".equals(args.get(0))) {
                if (!args.isEmpty()) { // a second login method first: an email (bindEmail)
                    String email = args.size() > 1 ? args.get(1) : "bind.player@example.com";
                    String code = code(List.of(email), emailCode(game, email, 3), email);
                    System.out.println(call(game, result -> rocket.bindEmail(game, email, code, "", result), "bindEmail"));
                }
                rocket.bindUser(game, print("bindUser", out));
            } else {
                rocket.authBindNoUI(game, Integer.parseInt(args.get(0)), print("authBindNoUI", out));
            }
        });
        words.put("bind-email", (args, game, out) -> {
            login(game);
            String email = args.get(0);
            String code = code(args, emailCode(game, email, 3), email);
            rocket.bindEmail(game, email, code, args.size() > 2 ? args.get(2) : "", print("bindEmail", out));
        });
        words.put("bind-phone", (args, game, out) -> {
            login(game);
            String mobile = args.get(0);
            String code = code(args, smsCode(game, mobile, 1), mobile);
            rocket.phoneBind(game, mobile, code, print("phoneBind", out));
        });
        // The user first gets two login methods: its own (a phone; an email account when TYPE is the phone) and TYPE.
        words.put("unbind", (args, game, out) -> {
            int type = Integer.parseInt(args.get(0));
            String address = type == 2 || type == 17 ? args.get(1) : null;
            ownLogin(game, type == 2);
            if (type == 2) {
                String code = code(List.of(address), smsCode(game, address, 1), address);
                System.out.println(call(game, result -> rocket.phoneBind(game, address, code, result), "phoneBind"));
                String unbindCode = code(args.subList(1, args.size()), smsCode(game, address, 3), address);
                rocket.unbindPhone(game, address, unbindCode, print("unbindPhone", out, true));
            } else if (type == 17) {
                String code = code(List.of(address), emailCode(game, address, 3), address);
                System.out.println(call(game, result -> rocket.bindEmail(game, address, code, "", result), "bindEmail"));
                String unbindCode = code(args.subList(1, args.size()), emailCode(game, address, 4), address);
                rocket.unbindEmail(game, address, unbindCode, print("unbindEmail", out, true));
            } else {
                System.out.println(call(game, result -> rocket.authBindNoUI(game, type, result), "authBindNoUI"));
                rocket.unBindNoUI(game, type, print("unBindNoUI", out, true));
            }
        });
        // The server now asks for an activation code at login: the screen opens, CODE is typed into it; tap:img_close
        // closes it.
        words.put("activation-screen", (args, game, out) -> {
            com.bytedance.ttgame.stub.server.AccountCodeEndpoints.requireActivation(true);
            String issued = com.bytedance.ttgame.stub.server.AccountCodeEndpoints.issueActivationCode();
            System.out.println("the server issued the activation code " + issued);
            // a login through a screen (the panel's guest login) is what can open the activation code screen
            Rocket.getInstance().login(game, print("login", out));
            Screens.settle(game);
            Screens.tap(game, "cb_agree_protocol");
            Screens.tap(game, "Guest");
            Screens.tap(game, "btn_enter");
            GameRunner.idleUntil(() -> {
                Screens.settle(game);
                return out.get() != null || Screens.top(game).findViewById(com.bytedance.ttgame.account.R.id.msg_code_view) != null;
            });
            if (out.get() == null) {
                Screens.print(game);
                ((android.widget.EditText) Screens.top(game).findViewById(
                        com.bytedance.ttgame.account.R.id.msg_code_view)).setText(args.isEmpty() ? issued : args.get(0));
            }
        });
        // A second guest binds the platform account that the first guest bound: the conflict, then the force rebind.
        words.put("force-rebind", (args, game, out) -> {
            int type = Integer.parseInt(args.get(0));
            login(game);
            System.out.println(call(game, result -> rocket.authBindNoUI(game, type, result), "authBindNoUI (first guest)"));
            waitASecond();
            String second = call(game, result -> rocket.createVisitor(game, result), "createVisitor");
            System.out.println(second);
            waitForHistoryHead(second);
            System.out.println(call(game, result -> rocket.authBindNoUI(game, type, result), "authBindNoUI (second guest)"));
            rocket.forceRebindNoUI(game, type, 1, "", print("forceRebindNoUI", out));
        });
    }

    /** The login history orders accounts by their login time in seconds: a later login waits for the next second. */
    public static void waitASecond() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Waits until the login history (which the bind screen reads) starts with the account that a result names. */
    public static void waitForHistoryHead(String result) {
        String userId = result.replaceAll(".* userId=(\\d+) .*", "$1");
        GameRunner.idleUntil(() -> {
            AtomicReference<String> head = new AtomicReference<>();
            Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<com.bytedance.ttgame.rocketapi.account.ExtraData>>() {
                @Override
                public void onSuccess(List<com.bytedance.ttgame.rocketapi.account.ExtraData> accounts) {
                    head.set(accounts == null || accounts.isEmpty() ? "" : String.valueOf(accounts.get(0).getUserId()));
                }

                @Override
                public void onFailed(List<com.bytedance.ttgame.rocketapi.account.ExtraData> accounts) {
                    head.set("");
                }
            });
            GameRunner.idleUntil(() -> head.get() != null);
            return userId.equals(head.get());
        });
    }

    /** A callback that prints the UserInfoResult under the call's name. */
    static IAccountCallback<UserInfoResult> print(String name, AtomicReference<String> out) {
        return print(name, out, false);
    }

    /** A callback that prints the UserInfoResult under the call's name (with the user's bindings on a second line). */
    static IAccountCallback<UserInfoResult> print(String name, AtomicReference<String> out, boolean withBindings) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                out.set(name + " onSuccess: " + AccountJobs.describe(result) + (withBindings ? "\nbindings: " + bindings(result) : ""));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                out.set(name + " onFailed: " + AccountJobs.describe(result) + (withBindings ? "\nbindings: " + bindings(result) : ""));
            }
        };
    }

    /** The bindings (connect infos) of a result's user, as "TYPE NICKNAME". */
    public static List<String> bindings(UserInfoResult result) {
        List<String> bindings = new java.util.ArrayList<>();
        if (result.data != null && result.data.getExtraData() != null && result.data.getExtraData().getI18nBindData() != null) {
            for (com.bytedance.ttgame.rocketapi.account.ExtraBindData binding : result.data.getExtraData().getI18nBindData()) {
                bindings.add(binding.user_type + " " + binding.nickname);
            }
        }
        return bindings;
    }

    /**
     * Logs a platform user in, whose own login method stays beside the one it binds: a phone number (getSMSCode,
     * phoneLogin), or with byEmail an email account (a register code, registerAccountWithUserType 17,
     * accountLoginWithUserType 17).
     */
    public static void ownLogin(GameActivity game, boolean byEmail) {
        Rocket rocket = Rocket.getInstance();
        String address = byEmail ? "own.player@example.com" : "5550100";
        String code = code(List.of(address), byEmail ? emailCode(game, address, 1) : smsCode(game, address, 1), address);
        String login;
        if (byEmail) {
            CodeJobs.Answer<com.bytedance.ttgame.base.GSDKError> registered = CodeJobs.account(
                    cb -> rocket.registerAccountWithUserType(game, 17, address, "Passw0rd1", code, cb));
            System.out.println("registerAccountWithUserType" + (registered.ok ? " onSuccess: " : " onFailed: ") + registered.value);
            login = call(game, result -> rocket.accountLoginWithUserType(game, 17, address, "Passw0rd1", result), "accountLoginWithUserType");
        } else {
            login = call(game, result -> rocket.phoneLogin(game, address, code, result), "phoneLogin");
        }
        System.out.println(login);
        waitForHistoryHead(login);
    }

    /** The code of a bind or unbind: the second argument, else ("-" or none) the one that the server sends when asked. */
    private static String code(List<String> args, Runnable send, String address) {
        if (args.size() > 1 && !"-".equals(args.get(1))) {
            return args.get(1);
        }
        send.run();
        String code = com.bytedance.ttgame.stub.server.AccountCodeEndpoints.issuedCode(address);
        System.out.println("code sent: " + code);
        return code;
    }

    /** Asks for an email code of a type (1 register, 3 bind, 4 unbind: EmailLoginManager's types). */
    private static Runnable emailCode(GameActivity game, String email, int type) {
        return () -> plain(cb -> Rocket.getInstance().getEmailCode(game, email, type,
                new IAccountCallback<com.bytedance.ttgame.base.GSDKError>() {
                    @Override
                    public void onSuccess(com.bytedance.ttgame.base.GSDKError error) {
                        cb.onSuccess(error);
                    }

                    @Override
                    public void onFailed(com.bytedance.ttgame.base.GSDKError error) {
                        cb.onFailed(error);
                    }
                }), "getEmailCode");
    }

    /** Asks for an SMS code of a type (1 the login code, which the bind checks; 3 a 0x1a code, which the unbind checks). */
    private static Runnable smsCode(GameActivity game, String mobile, int type) {
        return () -> plain(cb -> Rocket.getInstance().getSMSCode(game, mobile, type, cb), "getSMSCode");
    }

    /** Asks for a code and prints the answer once it came. */
    private static void plain(java.util.function.Consumer<com.bytedance.ttgame.framework.module.callback.ICallback<com.bytedance.ttgame.base.GSDKError>> call, String name) {
        AtomicReference<String> answer = new AtomicReference<>();
        call.accept(new com.bytedance.ttgame.framework.module.callback.ICallback<com.bytedance.ttgame.base.GSDKError>() {
            @Override
            public void onSuccess(com.bytedance.ttgame.base.GSDKError error) {
                answer.set(name + " onSuccess: " + error);
            }

            @Override
            public void onFailed(com.bytedance.ttgame.base.GSDKError error) {
                answer.set(name + " onFailed: " + error);
            }
        });
        GameRunner.idleUntil(() -> answer.get() != null);
        System.out.println(answer.get());
    }

    /** Logs the last account in (a new guest when there is none or it can't log in), and waits for it. */
    public static void login(GameActivity game) {
        String last = call(game, result -> Rocket.getInstance().lastAccountLogin(result), "lastAccountLogin");
        System.out.println(last);
        if (!last.contains("onSuccess")) {
            String guest = call(game, result -> Rocket.getInstance().createVisitor(game, result), "createVisitor");
            System.out.println(guest);
            waitForHistoryHead(guest);
        }
    }

    /** Runs an account call, answering a sign-in picker that it opens with its account, and gives what came back. */
    public static String call(GameActivity game, java.util.function.Consumer<IAccountCallback<UserInfoResult>> call, String name) {
        AtomicReference<String> out = new AtomicReference<>();
        call.accept(print(name, out));
        GameRunner.idleUntil(() -> {
            if (out.get() == null && Screens.settle(game)) {
                Screens.print(game);
                if (Screens.top(game).getClass().getSimpleName().equals("SignInHubActivity")) {
                    Screens.tap(game, com.google.android.gms.auth.api.signin.internal.SignInHubActivity.TEST_EMAIL);
                }
            }
            return out.get() != null;
        });
        return out.get();
    }
}
