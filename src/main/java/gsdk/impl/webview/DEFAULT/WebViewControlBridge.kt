/*
 * Bridge calls through which a page drives its own activity and web view, each answering by return
 * value. Calls that need an activity fail without one, except close, which succeeds either way.
 * Outside links share view(), which starts ACTION_VIEW. Bar calls change either the window's
 * system UI flags or, through page(), the ByteWebFragment's title bar; TitleBridge uses page() as
 * well.
 */
package gsdk.impl.webview.DEFAULT

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.webview.ByteWebFragment
import com.bytedance.ttgame.module.webview.R
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService
import org.json.JSONObject

/** The page's control of its own screen: close, history, new pages, bars, orientation, outside apps. */
class WebViewControlBridge {

    /**
     * Finishes the activity when there is one, and succeeds either way.
     */
    fun close(context: BridgeContext): BridgeResult {
        context.activity?.finish()
        return BridgeResult.success(null)
    }

    fun refresh(context: BridgeContext): BridgeResult {
        context.webView.reload()
        return BridgeResult.success(null)
    }

    fun forward(context: BridgeContext): BridgeResult {
        // Checked first so that a page with no forward history gets fail rather than a silent
        // no-op; back works the same way.
        if (!context.webView.canGoForward()) return BridgeResult.fail("no page to go forward to")
        context.webView.goForward()
        return BridgeResult.success(null)
    }

    fun back(context: BridgeContext): BridgeResult {
        if (!context.webView.canGoBack()) return BridgeResult.fail("no page to go back to")
        context.webView.goBack()
        return BridgeResult.success(null)
    }

    /** Opens params.url (titled params.title) as a new SDK page; the answer carries the URL check's code. */
    fun open(context: BridgeContext, params: JSONObject?): BridgeResult {
        // Filled only if showWebView calls the callback before it returns; an error reported later
        // leaves code 0, and the answer is success.
        var code = 0
        var message = ""
        ModuleManager.getService(IWebViewService::class.java)?.showWebView(context.activity ?: context.webView.context,
            params?.optString("title"), params?.optString("url"), IWebViewErrorCodeCallback { error ->
                code = error.code
                message = error.message ?: ""
            })
        // A nonzero code gives a fail answer that carries the error message, with {"code": code}
        // as its data.
        return if (code == 0) BridgeResult.success(null) else BridgeResult(BridgeResult.FAIL, message, JSONObject().put("code", code))
    }

    fun openUrlScheme(context: BridgeContext, params: JSONObject?): BridgeResult = view(context, params?.optString("url"))

    fun openUrlByOutBrowser(context: BridgeContext, params: JSONObject?): BridgeResult {
        val url = params?.optString("url")
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return BridgeResult.fail("not an http or https url: $url")
        }
        return view(context, url)
    }

    fun showNavBar(context: BridgeContext, params: JSONObject?): BridgeResult = navBar(context, true)

    fun hideNavBar(context: BridgeContext, params: JSONObject?): BridgeResult = navBar(context, false)

    /**
     * A missing enable key, or null params, counts as true and shows the bar.
     */
    fun enableNavBar(context: BridgeContext, params: JSONObject?): BridgeResult =
        navBar(context, params?.optBoolean("enable", true) ?: true)

    /** Shows or hides the page's title bar (params.enable). */
    fun enableTitleBar(context: BridgeContext, params: JSONObject?): BridgeResult {
        val page = page(context) ?: return BridgeResult.fail("no page")
        page.setTitleBarVisible(params?.optBoolean("enable", true) ?: true)
        return BridgeResult.success(null)
    }

    /** params.orientation as the page's extra takes it: 1 landscape, 2 portrait. */
    fun setOrientation(context: BridgeContext, params: JSONObject?): BridgeResult {
        val activity = context.activity ?: return BridgeResult.fail("no activity")
        // optInt gives 0 for a missing key, and null params give null; both reach else and return
        // fail before anything is set.
        activity.requestedOrientation = when (params?.optInt("orientation")) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            2 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> return BridgeResult.fail("orientation is 1 (landscape) or 2 (portrait)")
        }
        return BridgeResult.success(null)
    }

    private fun view(context: BridgeContext, url: String?): BridgeResult {
        // Blank covers the "" that optString returns for a missing url.
        if (url.isNullOrBlank()) return BridgeResult.fail("url is empty")
        val activity = context.activity ?: return BridgeResult.fail("no activity")
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            BridgeResult.success(null)
        } catch (e: ActivityNotFoundException) {
            BridgeResult.fail("nothing opens $url")
        }
    }

    /** The system navigation bar over the page. */
    private fun navBar(context: BridgeContext, visible: Boolean): BridgeResult {
        val decor = context.activity?.window?.decorView ?: return BridgeResult.fail("no activity")
        val hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Only the two hide bits are cleared or set; any other flags already on the decor view are
        // kept.
        decor.systemUiVisibility = if (visible) decor.systemUiVisibility and hide.inv() else decor.systemUiVisibility or hide
        return BridgeResult.success(null)
    }

    companion object {
        /**
         * Null when the activity is not a FragmentActivity, or when the main container holds no
         * ByteWebFragment.
         */
        @JvmStatic
        fun page(context: BridgeContext): ByteWebFragment? =
            (context.activity as? FragmentActivity)?.supportFragmentManager
                ?.findFragmentById(R.id.web_main_container) as? ByteWebFragment
    }
}
