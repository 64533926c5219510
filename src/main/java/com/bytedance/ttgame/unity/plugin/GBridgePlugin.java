package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.plugin.IBridgeTunnel;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.module.translate.bridge.TranslateModule;
import com.bytedance.ttgame.module.upgrade.bridge.UpgradeModule;

import java.lang.ref.WeakReference;

/**
 * What the Unity plug-in starts: opens the game's tunnel and registers the bridge modules on it; the
 * modules' current Activity is the game's top one.
 */
public final class GBridgePlugin {
    private GBridgePlugin() {
    }

    public static void start(String tunnel, IBridgeTunnel receiver) {
        IApplicationProvider app = () -> {
            WeakReference<Activity> top = ModuleManager.INSTANCE.getService(ILifecycleService.class).getTopActivity();
            return top == null ? null : top.get();
        };
        GBridgeManager.openTunnel(tunnel, receiver);
        GBridgeManager.registerModule(new TranslateModule(tunnel, app));
        GBridgeManager.registerModule(new UpgradeModule(tunnel, app));
    }
}
