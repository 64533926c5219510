package gsdk.impl.webview.DEFAULT

import android.app.Activity
import android.content.Context
import android.webkit.WebSettings
import com.bytedance.ttgame.library.module_manager.ModuleManager

object WebViewInitializer {
    /** The web view's part of the SDK's init (main and web processes): loads the system web view once. */
    @JvmStatic
    fun init() {
        ModuleManager.appContext?.let { preload(it) }
    }

    /** Loads the system web view once, so the first page opens sooner. */
    @JvmStatic
    fun preloadWebview(activity: Activity) {
        preload(activity.applicationContext)
    }

    private fun preload(context: Context) {
        WebSettings.getDefaultUserAgent(context)
    }
}
