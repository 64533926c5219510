package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the example game under Robolectric and performs the job given by -Djob="name args...":
 * init, device-info, device-id, install-id, app-id, channel, sdk-version, net-state,
 * translate TEXTS, translate-mime MIME TEXTS, need-translate TEXTS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class GameRunner {

    @Test
    public void run() {
        String[] job = System.getProperty("job", "init").trim().split("\\s+");
        List<String> args = Arrays.asList(job).subList(1, job.length);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        Rocket rocket = Rocket.getInstance();
        AtomicReference<String> out = new AtomicReference<>();
        switch (job[0]) {
            case "init":
                return;
            case "device-info":
                rocket.fetchDeviceInfo(3000, new GSDKDeviceInfoUpdateCallback() {
                    @Override
                    public void onSuccess(String did, String iid) {
                        out.set("fetchDeviceInfo onSuccess: did=" + did + " iid=" + iid);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        out.set("fetchDeviceInfo onFail: " + errorCode + " " + errorMsg);
                    }
                });
                break;
            case "device-id":
                out.set("getDeviceID: " + rocket.getDeviceID(game));
                break;
            case "install-id":
                out.set("getInstallID: " + rocket.getInstallID(game));
                break;
            case "app-id":
                out.set("getAppId: " + rocket.getAppId(game));
                break;
            case "channel":
                out.set("getChannel: " + rocket.getChannel(game) + ", getChannelOp: " + rocket.getChannelOp(game));
                break;
            case "sdk-version":
                out.set("getGSDKVersion: " + rocket.getGSDKVersion());
                break;
            case "net-state":
                out.set("getCurrentNetState: " + rocket.getCurrentNetState(game));
                break;
            case "translate":
                translator().translate(args, print("translate", out));
                break;
            case "translate-mime":
                translator().translateWithMimeType(args.subList(1, args.size()), args.get(0), print("translateWithMimeType", out));
                break;
            case "need-translate":
                translator().needTranslate(args, new DetectTranslateCallback() {
                    @Override
                    public void onSuccess(List<Boolean> result) {
                        out.set("needTranslate onSuccess: " + result);
                    }

                    @Override
                    public void onFail(GSDKError gsdkError) {
                        out.set("needTranslate onFail: " + gsdkError);
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("unknown job " + job[0]);
        }
        idleUntil(() -> out.get() != null);
        System.out.println(out.get());
    }

    private static ITranslateService translator() {
        return Rocket.getInstance().getComponent(ITranslateService.class);
    }

    private static TranslateCallback print(String name, AtomicReference<String> out) {
        return new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> result) {
                out.set(name + " onSuccess: " + result);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                out.set(name + " onFail: " + gsdkError);
            }
        };
    }

    /** Runs the main looper until the condition holds (at most 40 s). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 40 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
