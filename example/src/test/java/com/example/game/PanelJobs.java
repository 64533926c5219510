package com.example.game;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Login panel words: {@code login} (the panel; tap:TEXT steps such as tap:cb_agree_protocol tap:Guest, or
 * tap:Google then the sign-in stand-in's account), {@code switch-login} (logs the last account in first, then
 * the switch panel), {@code login-no-ui TYPE} (1 guest, 5 Google), {@code create-visitor} and
 * {@code connect TYPE} (logs the last account in first). Each prints the result the game's callback gets.
 */
final class PanelJobs {
    private PanelJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("login", (args, game, out) -> rocket.login(game, print("login", out)));
        words.put("switch-login", (args, game, out) -> {
            loginFirst();
            rocket.switchLogin(game, new ISwitchCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    out.set("switchLogin onSuccess: " + describe(result));
                }

                @Override
                public void onFailed(UserInfoResult result) {
                    out.set("switchLogin onFailed: " + describe(result));
                }
            });
        });
        words.put("login-no-ui", (args, game, out) ->
                rocket.loginNoUI(game, Integer.parseInt(args.get(0)), print("loginNoUI", out)));
        words.put("create-visitor", (args, game, out) -> rocket.createVisitor(game, print("createVisitor", out)));
        words.put("connect", (args, game, out) -> {
            loginFirst();
            rocket.connectAccount(game, Integer.parseInt(args.get(0)), print("connectAccount", out));
        });
    }

    /** switchLogin and connectAccount need a logged-in player: the last account, a new guest on a new device. */
    private static void loginFirst() {
        AtomicReference<String> first = new AtomicReference<>();
        Rocket.getInstance().lastAccountLogin(print("lastAccountLogin", first));
        GameRunner.idleUntil(() -> first.get() != null);
        System.out.println(first.get());
    }

    static IAccountCallback<UserInfoResult> print(String name, AtomicReference<String> out) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                out.set(name + " onSuccess: " + describe(result));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                out.set(name + " onFailed: " + describe(result));
            }
        };
    }

    static String describe(UserInfoResult result) {
        if (result == null) {
            return "null";
        }
        ExtraData user = result.data != null ? result.data.getExtraData() : null;
        return (user == null ? "no user" : "userId=" + user.getUserId() + " userType=" + user.getUserType()
                + " guest=" + user.isGuest() + " nickname=" + user.getNickname())
                + ", error=" + result.gsdkError;
    }
}
