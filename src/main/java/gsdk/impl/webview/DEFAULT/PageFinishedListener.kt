package gsdk.impl.webview.DEFAULT

import android.webkit.WebView

/**
 * Receives page-load completion; both the view and the URL may be null.
 */
interface PageFinishedListener {
    fun onPageFinished(webView: WebView?, url: String?)
}
