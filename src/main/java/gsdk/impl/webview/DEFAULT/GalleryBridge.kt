/*
 * Starts a pick intent on the shared images or videos collection from the page's activity. It
 * answers fail when there is no activity or when no app handles the pick.
 */
package gsdk.impl.webview.DEFAULT

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

/** The page opens the device's gallery (images, or videos with params.type "video"). */
class GalleryBridge {
    fun gallery(context: BridgeContext, params: JSONObject?): BridgeResult {
        val activity = context.activity ?: return BridgeResult.fail("no activity")
        // Only the exact string "video" picks videos; a missing type reads as "" from optString
        // and opens images.
        val uri = if (params?.optString("type") == "video") MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return try {
            activity.startActivity(Intent(Intent.ACTION_PICK, uri))
            BridgeResult.success(null)
        } catch (e: ActivityNotFoundException) {
            BridgeResult.fail("no gallery")
        }
    }
}
