package com.example.game;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The account words that need no screen: last-account, auto and weak-network login, history, switch, logout,
 * release guest, SDK open id and the latest user info.
 */
public final class AccountJobs {
    private AccountJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        words.put("last-login", (args, game, out) -> rocket.lastAccountLogin(print("lastAccountLogin", out)));
        words.put("auto-login", (args, game, out) -> {
            String can = "isCanAutoLoginNoUI: " + rocket.isCanAutoLoginNoUI() + "\n";
            rocket.autoLoginNoUI(print(can + "autoLoginNoUI", out));
        });
        words.put("poor-network-login", (args, game, out) -> rocket.autoLoginWithPoorNetwork(game,
                new IAccountCallback<PeerNetworkUserInfoResult>() {
                    @Override
                    public void onSuccess(PeerNetworkUserInfoResult result) {
                        out.set("autoLoginWithPoorNetwork onSuccess: sdkOpenId=" + result.sdkOpenId + " " + describe(result.gsdkError, result.data));
                    }

                    @Override
                    public void onFailed(PeerNetworkUserInfoResult result) {
                        out.set("autoLoginWithPoorNetwork onFailed: " + (result == null ? null : result.gsdkError));
                    }
                }));
        words.put("history", (args, game, out) -> rocket.getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(List<ExtraData> result) {
                out.set("getHistoryAccount onSuccess: " + history(result));
            }

            @Override
            public void onFailed(List<ExtraData> result) {
                out.set("getHistoryAccount onFailed: " + history(result));
            }
        }));
        words.put("history-delete", (args, game, out) -> rocket.deleteHistoryAccount(Long.parseLong(args.get(0)),
                new IAccountCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        out.set("deleteHistoryAccount onSuccess: " + result);
                    }

                    @Override
                    public void onFailed(Boolean result) {
                        out.set("deleteHistoryAccount onFailed: " + result);
                    }
                }));
        words.put("switch", (args, game, out) -> rocket.switchAccountNoUI(Long.parseLong(args.get(0)),
                new ISwitchCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        out.set("switchAccountNoUI onSuccess: " + describe(result));
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        out.set("switchAccountNoUI onFailed: " + describe(result));
                    }
                }));
        words.put("logout", (args, game, out) -> rocket.logout(game, print("logout", out)));
        words.put("release-guest", (args, game, out) -> rocket.releaseGuest(new ICallback<ReleaseResult>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                out.set("releaseGuest onSuccess: " + result + ", isLogin: " + rocket.isLogin());
            }

            @Override
            public void onFailed(ReleaseResult result) {
                out.set("releaseGuest onFailed: " + result);
            }
        }));
        words.put("open-id", (args, game, out) -> {
            if (args.isEmpty()) {
                out.set("getSdkOpenId: " + rocket.getSdkOpenId(game) + ", isLogin: " + rocket.isLogin());
                return;
            }
            rocket.querySdkOpenIdWithUserId(Long.parseLong(args.get(0)), new QuerySdkOpenIdCallback() {
                @Override
                public void onSuccess(String sdkOpenId) {
                    out.set("querySdkOpenIdWithUserId onSuccess: " + sdkOpenId);
                }

                @Override
                public void onFailed(GSDKError error) {
                    out.set("querySdkOpenIdWithUserId onFailed: " + error);
                }
            });
        });
        words.put("latest", (args, game, out) -> {
            String sync = "getLatestUserInfoSync: " + describe(rocket.getLatestUserInfoSync()) + "\n";
            rocket.getLatestUserInfo(game, info -> out.set(sync + "getLatestUserInfo: " + describe(info)));
        });
        words.put("cloud-login", (args, game, out) -> {
            String runtime = "isCloudRunTime: " + rocket.isCloudRunTime() + "\n";
            AtomicReference<String> answer = new AtomicReference<>();
            rocket.cloudGameLogin(game, print(runtime + "cloudGameLogin", answer));
            Screens.settle(game);
            out.set(answer.get() != null ? answer.get() : runtime + "cloudGameLogin: no answer (no cloud-game runtime)");
        });
    }

    /** A callback that prints the UserInfoResult under the call's name. */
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
        return result == null ? "null" : describe(result.gsdkError, result.data);
    }

    private static String describe(GSDKError error, com.bytedance.ttgame.rocketapi.account.UserInfo data) {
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
        return info == null ? "null" : "sdkOpenId=" + info.sdkOpenId + " token=" + (info.token == null ? null : "<set>");
    }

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
