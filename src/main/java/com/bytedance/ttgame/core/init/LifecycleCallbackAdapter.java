package com.bytedance.ttgame.core.init;

import android.app.Activity;

import com.ss.android.common.applog.TeaAgent;

/**
 * Tells AppLog when an activity of the game comes to the front and leaves it, so that it can count sessions.
 */
public class LifecycleCallbackAdapter extends EmptyActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        TeaAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TeaAgent.onPause(activity);
    }
}
