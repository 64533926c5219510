/*
 * Logs created, resumed and destroyed events to Timber under the tag gsdk_init, only for
 * activities whose class name matches the name passed in.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.core.init.EmptyActivityLifecycleCallbacks;

import timber.log.Timber;

/**
 * Logs the lifecycle of the game's main activity.
 */
class LifecycleCallback extends EmptyActivityLifecycleCallbacks {
    private final String mainActivityName;

    LifecycleCallback(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    private void log(Activity activity, String event) {
        // The fully qualified class name must match exactly. For example
        // "com.example.game.GameActivity" matches only that class: a subclass of it or a bare
        // simple name does not.
        if (activity.getClass().getName().equals(mainActivityName)) {
            Timber.tag("gsdk_init").d("main activity %s", event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
