package gsdk.impl.webview.DEFAULT

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback

/**
 * The web process's link to the main process. This build declares no web view process of its
 * own, so there is no service to bind, and the callback is told so.
 */
class WebviewAidlManager private constructor() {

    companion object {
        private val INSTANCE = WebviewAidlManager()

        @JvmStatic
        fun instance(): WebviewAidlManager = INSTANCE
    }

    fun bindWebviewAidlService(callback: IWebAidlResultCallback) {
        callback.onError("bindWebviewAidlService", GSDKError(-140004, "no web view process service"))
    }
}
