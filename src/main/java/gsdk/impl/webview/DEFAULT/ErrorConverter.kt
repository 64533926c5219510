package gsdk.impl.webview.DEFAULT

import com.bytedance.ttgame.base.GSDKError

object ErrorConverter {
    /** The web view's result as a GSDKError; the code and message stay as given. */
    @JvmStatic
    fun convert(code: Int, message: String, extraMessage: String): GSDKError =
        GSDKError(code, message, code, extraMessage)
}
