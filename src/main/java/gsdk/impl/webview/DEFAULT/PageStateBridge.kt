package gsdk.impl.webview.DEFAULT

import android.webkit.WebView
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

/**
 * The page asks to be told when it becomes visible, invisible, or either; each call is answered
 * at every such change of its page (ByteWebFragment's resume and pause).
 */
class PageStateBridge {
    fun onPageVisible(context: BridgeContext) = listen(context, VISIBLE)

    fun onPageInvisible(context: BridgeContext) = listen(context, INVISIBLE)

    fun onPageStateChange(context: BridgeContext) = listen(context, VISIBLE or INVISIBLE)

    private fun listen(context: BridgeContext, states: Int) {
        synchronized(listeners) {
            listeners.getOrPut(context.webView) { mutableListOf() }.add(context to states)
        }
    }

    companion object {
        private const val VISIBLE = 1
        private const val INVISIBLE = 2
        private val listeners = HashMap<WebView, MutableList<Pair<BridgeContext, Int>>>()

        @JvmStatic
        fun onPageStateChanged(webView: WebView, visible: Boolean) {
            val state = if (visible) VISIBLE else INVISIBLE
            val due = synchronized(listeners) { listeners[webView]?.filter { it.second and state != 0 } } ?: return
            due.forEach { it.first.callback(BridgeResult.success(JSONObject().put("visible", visible))) }
        }

        /** The page is gone: its listeners with it. */
        @JvmStatic
        fun forget(webView: WebView) {
            synchronized(listeners) { listeners.remove(webView) }
        }
    }
}
