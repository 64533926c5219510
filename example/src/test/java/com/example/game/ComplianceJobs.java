/*
 * Registers words for cloud configuration, local storage, protocol checks, the age gate and the
 * cookie switch, plus a hook in GameRunner.BEFORE_START. Most words either read a value from
 * Rocket or a component and print it, or pass a callback whose onSuccess or onFailed sets out.
 * Words that need the cloud config first go through afterCloud, which idles until ICloudService
 * reports a successful request. newerProtocol drives a protocol version change. It waits for the
 * stored cloud record to hold 1.0.0, makes CloudEndpoints serve 1.1.0, restarts the cloud service,
 * then waits until the stored record reads 1.1.0.
 */
package com.example.game;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.database.DatabaseService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService;
import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.module.cloud.CloudServiceTest;
import com.bytedance.ttgame.stub.server.CloudEndpoints;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/** The cloud config and compliance words. */
final class ComplianceJobs {
    private ComplianceJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        // With no arguments the five default keys are printed; otherwise only the names given.
        // Values are fetched only once isRequestSuccess holds.
        words.put("cloud", (args, game, out) -> afterCloud(() -> {
            ICloudService cloud = rocket.getComponent(ICloudService.class);
            List<String> names = args.isEmpty() ? Arrays.asList("protocol_url", "policy_url", "gate_type", "age_limit", "gate_cd") : args;
            StringBuilder text = new StringBuilder("isRequestSuccess: " + cloud.isRequestSuccess());
            for (String name : names) {
                text.append(", ").append(name).append("=").append(cloud.fetchValue(name));
            }
            out.set(text.toString());
        }));
        // storage luffy: the settings turn the three no-DB switches on before the start, which moves the data to luffy
        GameRunner.BEFORE_START.put("storage", args -> {
            // Any argument at all, e.g. "storage luffy", delivers the settings before the start;
            // with none, nothing is delivered.
            if (!args.isEmpty()) {
                GeasJobs.deliverSettings(RuntimeEnvironment.getApplication(), "gsdk_data_storage",
                        "{\"gsdk_request_cloud_no_db\":true,\"gsdk_user_info_no_db\":true,\"gsdk_fusion_user_no_db\":true}");
            }
        });
        words.put("storage", (args, game, out) -> {
            DatabaseService db = (DatabaseService) rocket.getComponent(IDatabaseService.class);
            ICloudService cloud = rocket.getComponent(ICloudService.class);
            IUserInfoService user = rocket.getComponent(IUserInfoService.class);
            IFusionUserInfoService fusion = rocket.getComponent(IFusionUserInfoService.class);
            // With no arguments the word does not wait. With any argument it idles until all three
            // services report migration, which the before-start settings set off.
            GameRunner.idleUntil(() -> args.isEmpty() || cloud.isMigratedSuccess() && user.isMigratedSuccess() && fusion.isMigratedSuccess());
            // The three DAOs are obtained before their types are read for the output.
            db.requestCloudDao();
            db.getUserInfoDao();
            db.getFusionUserInfoDao();
            out.set("request_cloud: noDB=" + cloud.isNoDB() + " migrated=" + cloud.isMigratedSuccess() + " dao=" + db.getRequestCloudDaoType()
                    + "; user_info: noDB=" + user.isNoDB() + " migrated=" + user.isMigratedSuccess() + " dao=" + db.getUserInfoDaoType()
                    + "; fusion_userinfo: noDB=" + fusion.isNoDB() + " migrated=" + fusion.isMigratedSuccess() + " dao=" + db.getFusionDaoType());
        });
        words.put("protocol", (args, game, out) ->
                rocket.getComponent(IProtocolService.class).protocolAddress(game, new ICallback<ProtocolAddressData>() {
                    @Override
                    public void onSuccess(ProtocolAddressData data) {
                        out.set("protocolAddress onSuccess: " + data);
                    }

                    @Override
                    public void onFailed(ProtocolAddressData data) {
                        out.set("protocolAddress onFailed: " + data);
                    }
                }));
        // Concatenation runs left to right, so newerProtocol finishes its version switch before
        // checkProtocolVersion is called.
        words.put("check-protocol", (args, game, out) -> out.set(newerProtocol() + "checkProtocolVersion: " + rocket.checkProtocolVersion()));
        words.put("agree-protocol", (args, game, out) -> {
            // The check before agreeing goes to System.out, and the check after
            // setUserHasAgreedProtocolsUpdate goes to out, so both states are shown.
            System.out.println(newerProtocol() + "checkProtocolVersion: " + rocket.checkProtocolVersion());
            rocket.getComponent(IProtocolService.class).setUserHasAgreedProtocolsUpdate();
            out.set("setUserHasAgreedProtocolsUpdate, checkProtocolVersion: " + rocket.checkProtocolVersion());
        });
        words.put("age-gate-status", (args, game, out) -> out.set("queryAgeGateStatus: " + rocket.queryAgeGateStatus()));
        words.put("age-gate-set", (args, game, out) -> {
            // on throws IllegalArgumentException for anything but on or off, before
            // modifyAgeGateStatus is called.
            rocket.modifyAgeGateStatus(on(args));
            out.set("modifyAgeGateStatus, queryAgeGateStatus: " + rocket.queryAgeGateStatus());
        });
        words.put("judge-age-gate", (args, game, out) -> rocket.judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(AgeGateResult result) {
                out.set("judgeAgeGate onSuccess: " + text(result));
            }

            @Override
            public void onFailed(AgeGateResult result) {
                out.set("judgeAgeGate onFailed: " + text(result));
            }
        }));
        words.put("age-gate", (args, game, out) ->
                afterCloud(() -> rocket.ageGate(game, isAdult -> out.set("ageGate onResult: isAdult=" + isAdult))));
        words.put("cookie", (args, game, out) -> rocket.queryCookieSwitchStatus(cookie("queryCookieSwitchStatus", out)));
        words.put("cookie-set", (args, game, out) -> rocket.modifyCookieSwitchStatus(on(args), cookie("modifyCookieSwitchStatus", out)));
    }

    /** Runs the job once the cloud config that the start requests has come. */
    /** Once the start has stored its cloud record (version 1.0.0), the servers serve 1.1.0 and the game starts again. */
    private static String newerProtocol() throws Exception {
        // afterCloud with an empty job just waits for the first cloud request. The versions are
        // compared as exact strings, and an absent record reads as "", so the waits keep going
        // until a matching record is stored.
        afterCloud(() -> { });
        GameRunner.idleUntil(() -> storedProtocolVersion().equals("1.0.0"));
        CloudEndpoints.protocolVersion("1.1.0");
        CloudServiceTest.restart(Rocket.getInstance().getComponent(ICloudService.class));
        GameRunner.idleUntil(() -> storedProtocolVersion().equals("1.1.0"));
        return "the servers now serve protocol version 1.1.0 (the stored record has 1.0.0), and a new start fetched it\n";
    }

    private static String storedProtocolVersion() {
        // The DAO read runs on the common ForkJoinPool through supplyAsync, and join blocks until
        // it returns. An exception thrown inside comes out as CompletionException.
        RequestCloudData last = CompletableFuture.supplyAsync(() ->
                Rocket.getInstance().getComponent(IDatabaseService.class).requestCloudDao().getLastWithThread()).join();
        return last == null ? "" : String.valueOf(last.protocolUrlVersion);
    }

    private static void afterCloud(Runnable job) {
        ICloudService cloud = Rocket.getInstance().getComponent(ICloudService.class);
        // Idles until the cloud request has succeeded, then runs job on the calling thread.
        GameRunner.idleUntil(cloud::isRequestSuccess);
        job.run();
    }

    private static boolean on(List<String> args) {
        // For example, ["off"] gives false, while [] or ["yes"] throw.
        if (args.isEmpty() || !Arrays.asList("on", "off").contains(args.get(0))) {
            throw new IllegalArgumentException("say on or off");
        }
        return args.get(0).equals("on");
    }

    private static String text(AgeGateResult result) {
        return "windowType=" + result.getWindowType() + " limitAge=" + result.getLimitAge() + " inCoolingPeriod="
                + result.isInCoolingPeriod() + " currentTimeStamp=" + result.getCurrentTimeStamp() + " " + result.getGsdkError();
    }

    /**
     * Builds a callback shared by cookie and cookie-set. It writes the call name, the outcome, the
     * status and the error to out.
     */
    private static ICallback<CookieResult> cookie(String name, AtomicReference<String> out) {
        return new ICallback<CookieResult>() {
            @Override
            public void onSuccess(CookieResult result) {
                out.set(name + " onSuccess: status=" + result.status + " " + result.gsdkError);
            }

            @Override
            public void onFailed(CookieResult result) {
                out.set(name + " onFailed: status=" + result.status + " " + result.gsdkError);
            }
        };
    }
}
