package gsdk.impl.webview.DEFAULT

import com.bytedance.sdk.bridge.model.d
import com.bytedance.ttgame.module.bridge.base.BridgeService

object BridgeSafetyChecker {
    /** A bridge call is trusted when its page lies on a domain of the trust list. */
    @JvmStatic
    fun isSafeIdentification(bridgeContext: d): Boolean = BridgeService.isSafeDomain(bridgeContext.webView?.url)
}
