package com.example.game;

import gsdk.impl.main.DEFAULT.CloudConfigManager;
import com.bytedance.ttgame.module.cloud.CloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import com.bytedance.ttgame.stub.server.CloudEndpoints;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Login panel words: {@code login [history] [GATE_TYPE]} (the panel; tap:TEXT steps such as tap:cb_agree_protocol
 * tap:Guest, or tap:Google then the sign-in stand-in's account; {@code history} logs the last account in and out
 * first, so the panel opens on the history; a number serves that consent gate type first), {@code switch-login}
 * (logs the last account in first, then the switch panel), {@code login-no-ui TYPE} (1 guest, 5 Google),
 * {@code create-visitor} and {@code connect TYPE} (logs the last account in first). Each prints the result the
 * game's callback gets.
 */
public final class PanelJobs {
    private PanelJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("login", (args, game, out) -> {
            for (String arg : args) {
                if (arg.equals("history")) {
                    loginAndLogout(game);
                } else {
                    serveGateType(Integer.parseInt(arg));
                }
            }
            // the account service's login also takes the panel callback: closing the panel reaches only that
            rocket.getComponent(IAccountService.class).login(game, print("login", out),
                    () -> out.set("login: the panel was closed by the player"));
        });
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

    /** Logs the last account in and out again, so the device has history and no player: the panel opens on it. */
    public static void loginAndLogout(GameActivity game) {
        loginFirst();
        AtomicReference<String> loggedOut = new AtomicReference<>();
        Rocket.getInstance().logout(game, print("logout", loggedOut));
        GameRunner.idleUntil(() -> loggedOut.get() != null);
        System.out.println(loggedOut.get());
    }

    /** Serves the consent gate type (cloud gate_type) and loads the cloud config again, as a new start would. */
    public static void serveGateType(int type) throws Exception {
        CloudEndpoints.gateType(type);
        ICloudService cloud = Rocket.getInstance().getComponent(ICloudService.class);
        Field instance = CloudConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ((CloudService) cloud).setCloudManager(null);
        cloud.loadCloudInfo("source_channel_init_on_home_activity");
        GameRunner.idleUntil(() -> cloud.isRequestSuccess() && Integer.valueOf(type).equals(cloud.fetchValue("gate_type")));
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
