package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Logs the lifecycle of the game's main activity.
 */
class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final String mainActivityName;

    LifecycleCallback(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    private void log(Activity activity, String event) {
        if (activity.getClass().getName().equals(mainActivityName)) {
            Timber.tag("gsdk_init").d("main activity %s", event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
