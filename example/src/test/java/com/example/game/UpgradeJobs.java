/*
 * Registers the upgrade and bridge words in the runner's word map. Both upgrade words go through
 * upgrade(), which may first set the versions the upgrade endpoints offer, then takes the upgrade
 * service from Rocket and installs a callback. That callback writes the outcome into the job's out
 * reference, prefixed with the service method's name. The job then calls that method and hands
 * GameRunner.idleUntil a condition that holds once out is set. The bridge word listens on one
 * tunnel, sends each JSON call in turn, and idles the main looper between calls until a reply
 * arrives or a time limit passes.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.UpgradeEndpoints;
import com.bytedance.ttgame.unity.plugin.GBridgePlugin;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Upgrade and bridge words: {@code upgrade [TARGET [MIN]]}, {@code upgrade-v2 [TARGET [MIN]]} (the server's
 * offered and minimum versions; the dialog is tapped with tap:TEXT) and {@code bridge TUNNEL JSON...} (the
 * Unity side: each JSON, without spaces, is one call; prints what comes back on the tunnel).
 */
final class UpgradeJobs {
    private UpgradeJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("upgrade", (args, game, out) -> {
            IUpgradeService upgrade = upgrade(args, out, "tryForceUpgrade");
            upgrade.tryForceUpgrade(game);
            GameRunner.idleUntil(() -> out.get() != null);
        });
        words.put("upgrade-v2", (args, game, out) -> {
            IUpgradeService upgrade = upgrade(args, out, "tryForceUpgradeV2");
            upgrade.tryForceUpgradeV2(game);
            GameRunner.idleUntil(() -> out.get() != null);
        });
        words.put("bridge", (args, game, out) -> {
            // A copy-on-write list can be appended to by the tunnel listener and have its size
            // read by the loop below from different threads without locking.
            List<String> messages = new CopyOnWriteArrayList<>();
            GBridgePlugin.start(args.get(0), messages::add);
            for (String call : args.subList(1, args.size())) {
                // The size before each call lets the loop wait for at least one new message per
                // call; a call that gets no reply costs the full 3 seconds, and the loop moves on
                // to the next call.
                int before = messages.size();
                GBridgeManager.call(args.get(0), call);
                long end = System.currentTimeMillis() + 3_000;
                while (messages.size() == before && System.currentTimeMillis() < end) {
                    // The main looper advances in 50 ms steps, so a reply posted 120 ms after the
                    // call is seen after three steps.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
            }
            // The replies to all calls are joined into one block, one message per line, so they
            // are not grouped by call.
            out.set(messages.isEmpty() ? "tunnel " + args.get(0) + ": nothing came back"
                    : "tunnel " + args.get(0) + ":\n" + String.join("\n", messages));
        });
    }

    private static IUpgradeService upgrade(List<String> args, AtomicReference<String> out, String name) {
        if (!args.isEmpty()) {
            // With only TARGET given, MIN falls back to "1.0.0": "upgrade 2.0.0" offers 2.0.0 with
            // minimum 1.0.0. With no args, the offer is left as it was.
            UpgradeEndpoints.offer(args.get(0), args.size() > 1 ? args.get(1) : "1.0.0");
        }
        IUpgradeService upgrade = Rocket.getInstance().getComponent(IUpgradeService.class);
        // The callback is set here, before the job calls the service method, so it is in place
        // when the result arrives.
        upgrade.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                out.set(name + " onUpgradeSuccess");
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult result) {
                // This overload reports the check result's url, text, target version and force
                // flag on one line.
                out.set(name + " onUpgradeSuccess: url=" + result.getUrl() + " text=" + result.getText()
                        + " targetVersion=" + result.getTargetVersion() + " forceUpdate=" + result.isForceUpdate());
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                out.set(name + " onUpgradeFailed: " + error);
            }
        });
        return upgrade;
    }
}
