/*
 * Saves an image that the page names into the shared images collection on a background thread. It
 * answers through context.callback with the new entry's URI, or with the caught exception's text.
 */
package gsdk.impl.webview.DEFAULT

import android.content.ContentValues
import android.provider.MediaStore
import android.util.Base64
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject
import java.net.URL

/** The page saves an image (params.url: http(s) or a base64 data URL) to the device's pictures. */
class SaveImageBridge {
    fun saveImage(context: BridgeContext, params: JSONObject?) {
        val url = params?.optString("url")
        if (url.isNullOrEmpty()) {
            context.callback(BridgeResult.fail("url is empty"))
            return
        }
        val resolver = context.webView.context.contentResolver
        // Download, decode and insert run off the calling thread, and the callback is made from
        // this new thread.
        Thread {
            val result = try {
                val bytes = if (url.startsWith("data:")) Base64.decode(url.substringAfter(","), Base64.DEFAULT)
                    else URL(url).openStream().use { it.readBytes() }
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "gsdk_${System.currentTimeMillis()}")
                // The MIME type comes from a data URL's header: "data:image/jpeg;base64,..." gives
                // "image/jpeg". A URL without "data:" yields "" here and falls back to
                // "image/png".
                values.put(MediaStore.Images.Media.MIME_TYPE, url.substringAfter("data:", "").substringBefore(";").ifEmpty { "image/png" })
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("the gallery refused the image")
                resolver.openOutputStream(uri)?.use { it.write(bytes) }
                BridgeResult.success(JSONObject().put("uri", uri.toString()))
            } catch (e: Exception) {
                BridgeResult.fail(e.toString())
            }
            context.callback(result)
        }.start()
    }
}
