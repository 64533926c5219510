/*
 * Measures app launch time once, using the first activity creation as the end point. The first
 * onActivityCreated subtracts InitManager's recorded start uptime from the current uptime and
 * sends it as "time" in an "app_launch" log. Any later creation unregisters this callback, and the
 * other lifecycle methods do nothing.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import timber.log.Timber;

public class LaunchTimeCallback implements Application.ActivityLifecycleCallbacks {

    private final AtomicBoolean hasLaunched = new AtomicBoolean(false);
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Reporting happens on the first creation, but unregistering waits for the next one, so
        // the callback stays registered until a second activity is created.
        if(hasLaunched.get()){
            Application application = activity.getApplication();
            application.unregisterActivityLifecycleCallbacks(this);
            return;
        }
        // compareAndSet lets exactly one caller report, even if two creations race past the check
        // above.
        if(hasLaunched.compareAndSet(false, true)){
            try{
                // Both values use the uptimeMillis clock. Example: start 1000, now 3500 → 2500 ms.
                long launchTimeCost = SystemClock.uptimeMillis() - InitManager.INSTANCE.getAppStartUptime();
                JSONObject extraInfo = new JSONObject();
                extraInfo.put("time", launchTimeCost);
                IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                iMainInternalService.sendLog("app_launch", extraInfo);
                Timber.tag("gsdk_init").d("app launch time %d", launchTimeCost);
            }catch (Throwable throwable){
                Timber.tag("gsdk_init").e("StartLifecycleCallback failed %s", throwable.toString());
            }

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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

    }
}
