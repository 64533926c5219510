package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ss.android.common.applog.TeaAgent;

/**
 * Tells AppLog when an activity of the game comes to the front and leaves it, so that it can count sessions.
 */
public class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        TeaAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TeaAgent.onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
