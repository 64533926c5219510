/*
 * Runs one job per test. The job system property is split on whitespace, the first word selects a
 * Job from WORDS, words starting with tap: become taps, and the rest become arguments. The word's
 * before-start hook runs, then the activity is built and the main looper is idled until init is
 * done, and the job runs with a fresh out reference. Screens are printed and taps applied in
 * order, then the runner idles until out is set and prints it. WORDS is filled once in the static
 * initializer.
 */
package com.example.game;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the example game under Robolectric and performs the job given by -Djob="word args... tap:TEXT...".
 * A job that opens a screen prints it (and saves a PNG under target/screens/); each tap:TEXT clicks the view
 * with that text or id name, in order, printing the screen after it. Then what the job's callback got is
 * printed. The words are in {@link #WORDS}: this class holds the start and translate words, each other
 * area's class adds its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner {

    /** One runner word: does the game's part of a job and sets {@code out} to what comes back. */
    public interface Job {
        /**
         * out is the only way back: run() waits until it is non-null, so a job must set it,
         * directly or from a callback, or the test fails after 40 s.
         */
        void run(List<String> args, GameActivity game, AtomicReference<String> out) throws Exception;
    }

    /**
     * Insertion-ordered, so the unknown-word error lists the words in registration order.
     */
    static final Map<String, Job> WORDS = new LinkedHashMap<>();
    /** What a word does before the game starts (as settings that a device already holds), by word. */
    static final Map<String, Consumer<List<String>>> BEFORE_START = new LinkedHashMap<>();

    static {
        // Registration order matters only for duplicate names: a later class's put replaces an
        // earlier word of the same name.
        words(WORDS);
        PayJobs.register(WORDS);
        FacadeJobs.register(WORDS);
        ComplianceJobs.register(WORDS);
        WebViewJobs.register(WORDS);
        PushJobs.register(WORDS);
        UpgradeJobs.register(WORDS);
        AccountJobs.register(WORDS);
        BindJobs.register(WORDS);
        CodeJobs.register(WORDS);
        PanelJobs.register(WORDS);
        DownloadJobs.register(WORDS);
        GeasJobs.register(WORDS);
        CloudEventsJobs.register(WORDS);
    }

    @Test
    public void run() throws Exception {
        // Without the property the job is "init". A property of only spaces becomes the single
        // word "" and fails as unknown. For example, "permission-request grant CAMERA tap:Allow"
        // gives args [grant, CAMERA] and taps [Allow].
        String[] job = System.getProperty("job", "init").trim().split("\\s+");
        List<String> args = new ArrayList<>();
        List<String> taps = new ArrayList<>();
        for (String arg : Arrays.asList(job).subList(1, job.length)) {
            (arg.startsWith("tap:") ? taps : args).add(arg.startsWith("tap:") ? arg.substring(4) : arg);
        }
        Job word = WORDS.get(job[0]);
        if (word == null) {
            throw new IllegalArgumentException("unknown job " + job[0] + "; the words: " + WORDS.keySet());
        }
        // Words without a hook get a no-op. The hook runs before the activity exists, so it can
        // prepare state the game reads when it starts.
        BEFORE_START.getOrDefault(job[0], before -> { }).accept(args);
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // the job runs.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
        AtomicReference<String> out = new AtomicReference<>();
        word.run(args, game, out);
        // Evaluation short-circuits: open is checked only when settle returns false. When taps are
        // present, the block runs regardless of either result.
        if (Screens.settle(game) || Screens.open(game) || !taps.isEmpty()) {
            Screens.print(game);
            for (String tap : taps) {
                System.out.println("tap: " + tap);
                Screens.tap(game, tap);
                Screens.settle(game);
                Screens.print(game);
                // Printed after each tap, so a tap that closes the game shows up at once.
                System.out.println("the game activity is finishing: " + game.isFinishing());
            }
        }
        // Callback jobs may set out only after taps or later looper work, so the wait comes after
        // the screens.
        idleUntil(() -> out.get() != null);
        System.out.println(out.get());
    }

    /** The start and translate words. */
    private static void words(Map<String, Job> words) {
        Rocket rocket = Rocket.getInstance();
        // A null initResult means init did not succeed, and the stored error is printed instead of
        // "done".
        words.put("init", (args, game, out) -> out.set("init: " + (game.initResult != null ? "done" : game.initError)));
        words.put("device-info", (args, game, out) ->
                rocket.fetchDeviceInfo(3000, new GSDKDeviceInfoUpdateCallback() {
                    @Override
                    public void onSuccess(String did, String iid) {
                        out.set("fetchDeviceInfo onSuccess: did=" + did + " iid=" + iid);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        out.set("fetchDeviceInfo onFail: " + errorCode + " " + errorMsg);
                    }
                }));
        words.put("device-id", (args, game, out) -> out.set("getDeviceID: " + rocket.getDeviceID(game)));
        words.put("install-id", (args, game, out) -> out.set("getInstallID: " + rocket.getInstallID(game)));
        words.put("app-id", (args, game, out) -> out.set("getAppId: " + rocket.getAppId(game)));
        words.put("channel", (args, game, out) ->
                out.set("getChannel: " + rocket.getChannel(game) + ", getChannelOp: " + rocket.getChannelOp(game)));
        words.put("sdk-version", (args, game, out) -> out.set("getGSDKVersion: " + rocket.getGSDKVersion()));
        words.put("net-state", (args, game, out) -> out.set("getCurrentNetState: " + rocket.getCurrentNetState(game)));
        words.put("translate", (args, game, out) -> translator().translate(args, print("translate", out)));
        words.put("translate-mime", (args, game, out) ->
                translator().translateWithMimeType(args.subList(1, args.size()), args.get(0), print("translateWithMimeType", out)));
        words.put("need-translate", (args, game, out) ->
                translator().needTranslate(args, new DetectTranslateCallback() {
                    @Override
                    public void onSuccess(List<Boolean> result) {
                        out.set("needTranslate onSuccess: " + result);
                    }

                    @Override
                    public void onFail(GSDKError gsdkError) {
                        out.set("needTranslate onFail: " + gsdkError);
                    }
                }));
    }

    private static ITranslateService translator() {
        return Rocket.getInstance().getComponent(ITranslateService.class);
    }

    /**
     * Shared by the translate words, so their output differs only by the name prefix.
     */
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
        // The deadline is fixed once, 40 000 ms from the start. Each pass runs Screens.idleFor(50)
        // and then sleeps 20 ms of real time, so work on other threads can post its result. An
        // interrupt becomes an AssertionError.
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 40 s");
            }
            Screens.idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
