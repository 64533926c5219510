package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.lang.ref.WeakReference;

/**
 * Tracks the game's activities.
 */
public interface ILifecycleService extends IModuleApi {

    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);

    void afterSdkInitialized();

    WeakReference<Activity> getMainActivity();

    WeakReference<Activity> getTopActivity();
}
