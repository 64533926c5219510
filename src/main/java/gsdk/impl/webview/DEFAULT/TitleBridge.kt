/*
 * Sets the title on the page fragment found by WebViewControlBridge.page, and answers fail when
 * there is none; a null title becomes empty.
 */
package gsdk.impl.webview.DEFAULT

import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult

/** The page sets the text of its title bar. */
class TitleBridge {
    fun setTitle(context: BridgeContext, title: String?) {
        val page = WebViewControlBridge.page(context)
        if (page == null) {
            context.callback(BridgeResult.fail("no page"))
            return
        }
        page.setTitle(title ?: "")
        context.callback(BridgeResult.success(null))
    }
}
