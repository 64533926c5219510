/*
 * Two bridge handlers for web pages. executeCustomCallback passes the params as a JSON string to
 * the game's custom callback and answers through the bridge context. sendLogV3 instead returns its
 * answer and forwards the event to the core service's sendLog.
 */
package gsdk.impl.webview.DEFAULT

import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.module.webview.WebViewService
import org.json.JSONObject

/** The page hands data to the game's custom callback, and sends events to the SDK's event log. */
class CustomEventBridge {
    fun executeCustomCallback(context: BridgeContext, params: JSONObject?) {
        val callback = WebViewService.executeCustomCallback
        if (callback == null) {
            context.callback(BridgeResult.fail("the game set no custom callback"))
            return
        }
        // Null params are passed on as "{}", and the success answer goes out only after the game's
        // callback returns.
        callback.onCustomCallback((params ?: JSONObject()).toString())
        context.callback(BridgeResult.success(null))
    }

    /** params.event with params.params. */
    fun sendLogV3(context: BridgeContext, params: JSONObject?): BridgeResult {
        val event = params?.optString("event")
        // A missing params object gives null and a missing event key gives ""; both fail here.
        if (event.isNullOrEmpty()) return BridgeResult.fail("event is empty")
        val core = ModuleManager.getService(ICoreInternalService::class.java) ?: return BridgeResult.fail("no core service")
        // Without a params.params object, the event is sent with an empty JSON object.
        core.sendLog(event, params?.optJSONObject("params") ?: JSONObject())
        return BridgeResult.success(null)
    }
}
