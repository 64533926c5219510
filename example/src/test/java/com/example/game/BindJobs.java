package com.example.game;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The bind words: the account management screen, binds and unbinds without a screen, force rebind. Each first logs
 * in (the last account, else a new guest), as a game does before it offers binding.
 */
public final class BindJobs {
    private BindJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("bind", (args, game, out) -> {
            login(game);
            if (args.isEmpty()) {
                rocket.bindUser(game, print("bindUser", out));
            } else {
                rocket.authBindNoUI(game, Integer.parseInt(args.get(0)), print("authBindNoUI", out));
            }
        });
        words.put("bind-email", (args, game, out) -> {
            login(game);
            String email = args.get(0);
            String code = code(args, () -> plain(cb -> rocket.getEmailCode(game, email, 1,
                    new IAccountCallback<com.bytedance.ttgame.base.GSDKError>() {
                        @Override
                        public void onSuccess(com.bytedance.ttgame.base.GSDKError error) {
                            cb.onSuccess(error);
                        }

                        @Override
                        public void onFailed(com.bytedance.ttgame.base.GSDKError error) {
                            cb.onFailed(error);
                        }
                    }), "getEmailCode"), email);
            rocket.bindEmail(game, email, code, args.size() > 2 ? args.get(2) : "", print("bindEmail", out));
        });
        words.put("bind-phone", (args, game, out) -> {
            login(game);
            String mobile = args.get(0);
            String code = code(args, () -> plain(cb -> rocket.getSMSCode(game, mobile, 1, cb), "getSMSCode"), mobile);
            rocket.phoneBind(game, mobile, code, print("phoneBind", out));
        });
        words.put("unbind", (args, game, out) -> {
            login(game);
            int type = Integer.parseInt(args.get(0));
            if (type == 2) {
                rocket.unbindPhone(game, args.get(1), args.get(2), print("unbindPhone", out));
            } else if (type == 17) {
                rocket.unbindEmail(game, args.get(1), args.get(2), print("unbindEmail", out));
            } else {
                rocket.unBindNoUI(game, type, print("unBindNoUI", out));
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
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                out.set(name + " onSuccess: " + AccountJobs.describe(result));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                out.set(name + " onFailed: " + AccountJobs.describe(result));
            }
        };
    }

    /** The code of a bind: the second argument, else ("-" or none) the one that the server sends when asked. */
    private static String code(List<String> args, Runnable send, String address) {
        if (args.size() > 1 && !"-".equals(args.get(1))) {
            return args.get(1);
        }
        send.run();
        String code = com.bytedance.ttgame.stub.server.AccountCodeEndpoints.issuedCode(address);
        System.out.println("code sent: " + code);
        return code;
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
