/*
 * Holds weak references to the main and top activity, filled by this object's own activity
 * callbacks once init has registered it with the Application. Callbacks queued before init are
 * handed on in the order they came, and later ones pass straight through. init and
 * registerActivityLifecycleCallbacks share the application field and the pending list under the
 * object's lock.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.init.EmptyActivityLifecycleCallbacks;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Tracks the game's activities from init on: the main activity (the one named by the config's
 * mainActivityName, else the first one created) and the top (last resumed) one. Callbacks registered
 * before init are handed to the Application at init.
 */
public class LifecycleService extends EmptyActivityLifecycleCallbacks implements ILifecycleService {
    private Application application;
    private String mainActivityName;
    private final List<Application.ActivityLifecycleCallbacks> pending = new ArrayList<>();
    /**
     * Both references start empty and are only ever replaced, never set to null, so the getters
     * never return null. A reference a caller already holds keeps pointing at the old activity.
     */
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    @Override
    public synchronized void init(Context context, SdkConfig config, boolean flag) {
        // Only the first init counts; a later call, even with another config, changes nothing.
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        // A null config leaves the name null, so no class name matches and the first activity
        // created becomes the main one.
        mainActivityName = config != null ? config.mainActivityName : null;
        application.registerActivityLifecycleCallbacks(this);
        for (Application.ActivityLifecycleCallbacks callbacks : pending) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        pending.clear();
    }

    @Override
    public synchronized void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        } else {
            pending.add(callbacks);
        }
    }

    @Override
    public void afterSdkInitialized() {
        Timber.tag("gsdk_lifecycle").d("sdk initialized, main activity %s, top activity %s",
                mainActivity.get(), topActivity.get());
    }

    @Override
    public WeakReference<Activity> getMainActivity() {
        return mainActivity;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The named activity takes the main slot even when another one holds it. Otherwise the
        // slot is taken only while it is empty, so after the main activity is destroyed, the next
        // one created takes over.
        boolean named = activity.getClass().getName().equals(mainActivityName);
        if (named || mainActivity.get() == null) {
            mainActivity = new WeakReference<>(activity);
        }
        // A new activity counts as top before it is resumed.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying any other activity leaves both slots as they are.
        if (mainActivity.get() == activity) {
            mainActivity = new WeakReference<>(null);
        }
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
