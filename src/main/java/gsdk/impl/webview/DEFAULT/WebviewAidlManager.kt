/*
 * Process-wide singleton that binds WebviewAidlService with BIND_AUTO_CREATE and keeps the
 * resulting Messenger in service, where other threads can read it. The callback gets onResult once
 * connected, or onError with -140004 when there is no app context or bindService refuses.
 */
package gsdk.impl.webview.DEFAULT

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback

/**
 * The web process's link to the main process: it binds WebviewAidlService there and tells the
 * callback whether the link stands.
 */
class WebviewAidlManager private constructor() {

    companion object {
        private val INSTANCE = WebviewAidlManager()

        @JvmStatic
        fun instance(): WebviewAidlManager = INSTANCE
    }

    /**
     * Set by the connection callbacks on the main thread; null until connected, and null again
     * after a disconnect.
     */
    @Volatile
    var service: Messenger? = null
        private set

    fun bindWebviewAidlService(callback: IWebAidlResultCallback) {
        val context = ModuleManager.appContext
        // Each call binds with a new connection. If the bind is accepted but never connects, the
        // callback gets neither answer.
        val bound = context != null && context.bindService(Intent(context, WebviewAidlService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                service = Messenger(binder)
                callback.onResult("bindWebviewAidlService", true)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                service = null
            }
        }, Context.BIND_AUTO_CREATE)
        if (!bound) {
            callback.onError("bindWebviewAidlService", GSDKError(-140004, "web view process service not bound"))
        }
    }
}
