/*
 * Registers the account command words into the runner's word map, each as a job that writes its
 * printed answer into out. Most words go through afterLogin, which runs lastAccountLogin, idles
 * until its callback has come, then hands the user id to a Then step whose text is joined after
 * the login line. The print, history and describe helpers turn SDK callbacks and results into
 * text, showing tokens only as "<set>" or null. awaitRecord polls the SDK's database until the
 * login's stored record exists, for steps that need it before going on.
 */
package com.example.game;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.stub.server.StubServer;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The account words that need no screen: last-account, auto and weak-network login, history, switch, logout,
 * release guest, SDK open id and the latest user info. A run starts on a new device, so the words after
 * `last-login` first log the last account in (a guest), as a game does at start, and print that too.
 */
public final class AccountJobs {
    private AccountJobs() {
    }

    /** A word's part after the login of {@code user}: it hands what comes back to {@code answer}. */
    private interface Then {
        /**
         * user is the id that the preceding lastAccountLogin gave, or 0 when that result or its
         * data was null; answer takes only the step's own text, since afterLogin puts the login
         * line in front of it.
         */
        void run(GameActivity game, List<String> args, long user, Consumer<String> answer) throws Exception;
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        // Unlike the afterLogin words, this one sets out straight from the callback, with no
        // earlier login.
        words.put("last-login", (args, game, out) -> rocket.lastAccountLogin(print("lastAccountLogin", out::set)));
        afterLogin(words, "auto-login", (game, args, user, answer) ->
                rocket.autoLoginNoUI(print("isCanAutoLoginNoUI: " + rocket.isCanAutoLoginNoUI() + "\nautoLoginNoUI", answer)));
        afterLogin(words, "poor-network-login", (game, args, user, answer) -> {
            // With "offline" among the arguments, the step first waits until the login's record is
            // stored, since it is written after the login callback, and then closes the shared
            // StubServer, so the weak-network login runs with no server reachable; the prefix then
            // starts either callback's text.
            String offline = args.contains("offline") ? "offline: the servers' stand-in stopped\n" : "";
            if (!offline.isEmpty()) {
                awaitRecord(user);
                StubServer.shared().close();
            }
            rocket.autoLoginWithPoorNetwork(game, new IAccountCallback<PeerNetworkUserInfoResult>() {
                @Override
                public void onSuccess(PeerNetworkUserInfoResult result) {
                    answer.accept(offline + "autoLoginWithPoorNetwork onSuccess: sdkOpenId=" + result.sdkOpenId + " "
                            + describe(result.gsdkError, result.data));
                }

                @Override
                public void onFailed(PeerNetworkUserInfoResult result) {
                    // The failure result can be null here, so its error is read only when a result
                    // is present.
                    answer.accept(offline + "autoLoginWithPoorNetwork onFailed: " + (result == null ? null : result.gsdkError));
                }
            });
        });
        afterLogin(words, "history", (game, args, user, answer) -> rocket.getHistoryAccount(history("getHistoryAccount", answer)));
        afterLogin(words, "history-delete", (game, args, user, answer) -> {
            // Set by either callback, it tells whether an answer came by the time Screens.settle
            // returns; if none did, "no answer" is given instead.
            AtomicBoolean called = new AtomicBoolean();
            // The first argument must be a numeric user id, or parseLong throws
            // NumberFormatException before the SDK is called.
            rocket.deleteHistoryAccount(Long.parseLong(args.get(0)), new IAccountCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    called.set(true);
                    // On success the history is read again, so the answer shows the list as it is
                    // after the delete.
                    rocket.getHistoryAccount(history("deleteHistoryAccount onSuccess: " + result + "\ngetHistoryAccount", answer));
                }

                @Override
                public void onFailed(Boolean result) {
                    called.set(true);
                    answer.accept("deleteHistoryAccount onFailed: " + result);
                }
            });
            Screens.settle(game);
            if (!called.get()) {
                answer.accept("deleteHistoryAccount: no answer");
            }
        });
        afterLogin(words, "switch", (game, args, user, answer) -> {
            // a second account beside the guest in the history (a new guest would take the guest's place): a phone login
            BindJobs.waitASecond();
            BindJobs.ownLogin(game, false);
            // Taken after the phone login, so the answer shows the open id before the switch and
            // again after it.
            String before = openId(game);
            // With no argument the switch goes back to the user of the first login, the guest,
            // because the phone login has just made the phone account current.
            rocket.switchAccountNoUI(args.isEmpty() ? user : Long.parseLong(args.get(0)), new ISwitchCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    answer.accept(before + "\nswitchAccountNoUI onSuccess: " + describe(result) + "\n" + openId(game));
                }

                @Override
                public void onFailed(UserInfoResult result) {
                    answer.accept(before + "\nswitchAccountNoUI onFailed: " + describe(result) + "\n" + openId(game));
                }
            });
        });
        // isLogin and getSdkOpenId are read inside the logout callback, after the SDK has
        // answered.
        afterLogin(words, "logout", (game, args, user, answer) -> rocket.logout(game, print("logout", text ->
                answer.accept(text + "\nisLogin: " + rocket.isLogin() + ", getSdkOpenId: " + rocket.getSdkOpenId(game)))));
        afterLogin(words, "release-guest", (game, args, user, answer) -> rocket.releaseGuest(new ICallback<ReleaseResult>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                answer.accept("releaseGuest onSuccess: " + result + ", isLogin: " + rocket.isLogin());
            }

            @Override
            public void onFailed(ReleaseResult result) {
                answer.accept("releaseGuest onFailed: " + result);
            }
        }));
        // Without arguments only the current open id and login state are given and nothing logs
        // in; with a user id, the query runs inside the login callback, so it always follows the
        // login.
        words.put("open-id", (args, game, out) -> {
            String before = openId(game);
            if (args.isEmpty()) {
                out.set(before);
                return;
            }
            rocket.lastAccountLogin(print(before + "\nlastAccountLogin", text -> {
                String login = text + "\n" + openId(game);
                rocket.querySdkOpenIdWithUserId(Long.parseLong(args.get(0)), new QuerySdkOpenIdCallback() {
                    @Override
                    public void onSuccess(String sdkOpenId) {
                        out.set(login + "\nquerySdkOpenIdWithUserId onSuccess: " + sdkOpenId);
                    }

                    @Override
                    public void onFailed(GSDKError error) {
                        out.set(login + "\nquerySdkOpenIdWithUserId onFailed: " + error);
                    }
                });
            }));
        });
        afterLogin(words, "latest", (game, args, user, answer) -> {
            // The sync info is read before awaitRecord, so it can show the state before the record
            // is stored, while the async call runs after it.
            String sync = "getLatestUserInfoSync: " + describe(rocket.getLatestUserInfoSync()) + "\n";
            awaitRecord(user);
            rocket.getLatestUserInfo(game, info -> answer.accept(sync + "getLatestUserInfo: " + describe(info)));
        });
        words.put("cloud-login", (args, game, out) -> {
            String runtime = "isCloudRunTime: " + rocket.isCloudRunTime() + "\n";
            AtomicReference<String> answer = new AtomicReference<>();
            // The answer is kept in a local reference rather than out, so that out can be set once
            // after the screens settle, with a "no answer" line when the callback never came.
            rocket.cloudGameLogin(game, print(runtime + "cloudGameLogin", answer::set));
            Screens.settle(game);
            out.set(answer.get() != null ? answer.get() : runtime + "cloudGameLogin: no answer (no cloud-game runtime)");
        });
    }

    /** A word that first logs the last account in and waits for it, then runs {@code then}; both are printed. */
    private static void afterLogin(Map<String, GameRunner.Job> words, String word, Then then) {
        words.put(word, (args, game, out) -> {
            // The login text doubles as the done flag: idleUntil waits until it is non-null, and
            // its value is the first line of the answer.
            AtomicReference<String> login = new AtomicReference<>();
            AtomicLong user = new AtomicLong();
            Rocket.getInstance().lastAccountLogin(print("lastAccountLogin", (text, result) -> {
                // A failed login or one without data gives user 0, which the Then step receives as
                // is.
                user.set(result == null || result.data == null ? 0 : result.data.getExtraData().getUserId());
                login.set(text);
            }));
            GameRunner.idleUntil(() -> login.get() != null);
            // The step runs on this thread only after the login callback, and its answer is
            // prefixed with the login text, e.g. "lastAccountLogin onSuccess: ...\nhistory ...".
            then.run(game, args, user.get(), answer -> out.set(login.get() + "\n" + answer));
        });
    }

    /**
     * Waits until the SDK has stored the user's record (its open id and token): the login callback comes before
     * the SDK writes it on its own thread.
     */
    private static void awaitRecord(long user) {
        IDatabaseService database = Rocket.getInstance().getComponent(IDatabaseService.class);
        // Each poll runs the DAO query on another thread through supplyAsync and joins it, and the
        // loop ends once the list for that user id, given as a string, is non-empty.
        GameRunner.idleUntil(() -> !CompletableFuture.supplyAsync(() ->
                database.getFusionUserInfoDao().getFusionUserInfo(String.valueOf(user))).join().isEmpty());
    }

    private static String openId(GameActivity game) {
        return "getSdkOpenId: " + Rocket.getInstance().getSdkOpenId(game) + ", isLogin: " + Rocket.getInstance().isLogin();
    }

    /** A callback that hands on the UserInfoResult under the call's name. */
    private static IAccountCallback<UserInfoResult> print(String name, Consumer<String> answer) {
        // Adapts the text-only consumer by dropping the result that the two-argument form also
        // passes on.
        return print(name, (text, result) -> answer.accept(text));
    }

    /**
     * Both callbacks format alike and differ only in the "onSuccess" or "onFailed" label; the
     * result is passed on so that callers such as afterLogin can read the user id.
     */
    private static IAccountCallback<UserInfoResult> print(String name, BiConsumer<String, UserInfoResult> answer) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                answer.accept(name + " onSuccess: " + describe(result), result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                answer.accept(name + " onFailed: " + describe(result), result);
            }
        };
    }

    private static IAccountCallback<List<ExtraData>> history(String name, Consumer<String> answer) {
        return new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(List<ExtraData> result) {
                answer.accept(name + " onSuccess: " + history(result));
            }

            @Override
            public void onFailed(List<ExtraData> result) {
                answer.accept(name + " onFailed: " + history(result));
            }
        };
    }

    /**
     * A null result prints as "null" rather than throwing.
     */
    static String describe(UserInfoResult result) {
        return result == null ? "null" : describe(result.gsdkError, result.data);
    }

    /**
     * Parts are joined with spaces, and the user fields appear only when extra data is present,
     * e.g. "error=null userId=12 userType=1 guest=true nickname=p accessToken=<set>"; the token
     * itself is never printed, only whether it is set.
     */
    private static String describe(GSDKError error, UserInfo data) {
        StringJoiner text = new StringJoiner(" ");
        text.add("error=" + error);
        if (data != null && data.getExtraData() != null) {
            ExtraData extra = data.getExtraData();
            text.add("userId=" + extra.getUserId()).add("userType=" + extra.getUserType())
                    .add("guest=" + extra.isGuest()).add("nickname=" + extra.getNickname());
        }
        if (data != null) {
            text.add("accessToken=" + (data.getToken() == null ? null : "<set>"));
        }
        return text.toString();
    }

    private static String describe(LatestUserInfo info) {
        // The token is shown only as "<set>" or null, and userId is null when gameUserInfo is
        // absent.
        return info == null ? "null" : "sdkOpenId=" + info.sdkOpenId + " token=" + (info.token == null ? null : "<set>")
                + " userId=" + (info.gameUserInfo == null ? null : info.gameUserInfo.userId);
    }

    /**
     * A null list gives "null" and an empty one "[]"; otherwise entries look like "[12 (userType
     * 1, p), 34 (userType 2, q)]".
     */
    private static String history(List<ExtraData> accounts) {
        if (accounts == null) {
            return "null";
        }
        StringJoiner text = new StringJoiner(", ", "[", "]");
        for (ExtraData account : accounts) {
            text.add(account.getUserId() + " (userType " + account.getUserType() + ", " + account.getNickname() + ")");
        }
        return text.toString();
    }
}
