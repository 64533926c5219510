package gsdk.impl.webview.DEFAULT

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.webview.api.IWebViewService

/**
 * The main process's end of the web process's link: each message names an action ("action",
 * "level") that runs through the web view service's commands; the result goes back to replyTo.
 */
class WebviewAidlService : Service() {
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { message ->
        val action = message.data.getString("action") ?: return@Handler false
        val result = ModuleManager.getService(IWebViewService::class.java)
            ?.handleWebSyncAction(this, message.data.getInt("level"), action, null)
        val answer = Message.obtain()
        answer.data = Bundle().apply {
            putString("action", action)
            putString("result", result?.toString())
        }
        try {
            message.replyTo?.send(answer)
        } catch (e: RemoteException) {
            // the web process is gone; there is no one left to reply to
        }
        true
    })

    override fun onBind(intent: Intent?): IBinder = messenger.binder
}
