package gsdk.impl.webview.DEFAULT

import android.app.Activity
import android.webkit.WebSettings

object WebViewInitializer {
    /** Loads the system web view once, so the first page opens sooner. */
    @JvmStatic
    fun preloadWebview(activity: Activity) {
        WebSettings.getDefaultUserAgent(activity.applicationContext)
    }
}
