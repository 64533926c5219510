package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Keeps the game in one task: a launcher start of the main activity into a task that already runs
 * the game (for example after the app went to the background from another entry) is finished at
 * once, so the existing task comes back instead of a second game.
 */
public class MainActivityTaskLifecycleCallback extends EmptyActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            activity.finish();
        }
    }
}
