package gsdk.impl.main.DEFAULT;

import android.app.Application;

import timber.log.Timber;

/**
 * Marks the end of the SDK's part of the application start.
 */
public class AppStartHelper {

    public static void init(Application application) {
        Timber.tag("gsdk_init").d("app start: %s", application.getPackageName());
    }
}
