package gsdk.impl.main.DEFAULT;

import timber.log.Timber;

/**
 * The web view's part of init. The web view service sets itself up when it is first used.
 */
public class WebViewInitializer {

    public static void init() {
        Timber.tag("gsdk_init").d("web view init");
    }
}
