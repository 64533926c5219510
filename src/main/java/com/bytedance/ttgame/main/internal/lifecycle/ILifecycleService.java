/*
 * Modules init it with a context, the SDK config and a flag, register activity lifecycle callbacks
 * through it, and read the main and top activities.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.lang.ref.WeakReference;

/**
 * Tracks the game's activities.
 */
public interface ILifecycleService extends IModuleApi {

    void init(Context context, SdkConfig config, boolean flag);

    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);

    void afterSdkInitialized();

    /**
     * Weak references let an activity be collected, so get() can return null.
     */
    WeakReference<Activity> getMainActivity();

    WeakReference<Activity> getTopActivity();
}
