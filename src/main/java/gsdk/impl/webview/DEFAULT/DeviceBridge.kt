/*
 * Two page bridge calls that reach system services through the web view's context. One puts text
 * on the clipboard and answers by return value; the other reads the OpenGL ES version and answers
 * through context.callback.
 */
package gsdk.impl.webview.DEFAULT

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

/** The page copies text to the clipboard and reads the device's GPU (OpenGL ES) version. */
class DeviceBridge {
    fun setClipboardDataBridge(context: BridgeContext, content: String?, params: JSONObject?): BridgeResult {
        val clipboard = context.webView.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return BridgeResult.fail("no clipboard")
        // A null content is written as an empty plain-text clip labelled "content".
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content ?: ""))
        return BridgeResult.success(null)
    }

    fun getGpuInfo(context: BridgeContext) {
        val manager = context.webView.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or configuration info leaves null here, and it is sent as "".
        val glEsVersion = manager?.deviceConfigurationInfo?.glEsVersion
        context.callback(BridgeResult.success(JSONObject().put("gl_es_version", glEsVersion ?: "")))
    }
}
