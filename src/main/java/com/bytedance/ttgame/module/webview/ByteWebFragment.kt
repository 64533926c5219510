/*
 * A fragment that builds a title bar over a web view in code, with no layout file, from the
 * arguments given to create. It attaches the JS bridge and loads the URL during onCreateView. It
 * reports the page's visibility to PageStateBridge on resume and pause, and hands activity results
 * to the file chooser. BridgeHost turns bridge calls no bridge class serves into the web view
 * service's sync commands, and their maps into JSON. The companion keeps a weak reference to the
 * web view created last, shared by all instances.
 */
package com.bytedance.ttgame.module.webview

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bytedance.sdk.bridge.JsBridge
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.webview.api.IWebViewService

import gsdk.impl.webview.DEFAULT.ChooseFilePresenter
import gsdk.impl.webview.DEFAULT.H5ChooseFilePresenter
import gsdk.impl.webview.DEFAULT.PageStateBridge

import org.json.JSONObject

import java.lang.ref.WeakReference

/**
 * The page of a web activity: a title bar with the extra byte_title over a web view that loads the
 * extra byte_url, with the JS bridge attached. Media plays without a tap unless a page's URL asked
 * otherwise (cache gsdk_cache_repo/web_auto_play).
 */
class ByteWebFragment : Fragment() {

    companion object {
        /**
         * A static reference shared by every instance. Each onCreateView overwrites it. Being
         * weak, it does not keep a finished page's view alive.
         */
        private var currentWebView: WeakReference<WebView>? = null

        /**
         * The bundle is used as the fragment's arguments as is, and may be null.
         */
        @JvmStatic
        fun create(arguments: Bundle?): Fragment {
            val fragment = ByteWebFragment()
            fragment.arguments = arguments
            return fragment
        }

        /** The web view of the page shown last, while it exists. */
        @JvmStatic
        fun getCurrentWebView(): WebView? = currentWebView?.get()
    }

    private var webView: WebView? = null
    private var titleBar: TextView? = null
    private var fileChooser: ChooseFilePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val title = TextView(context)
        // A missing title shows as empty text.
        title.text = arguments?.getString(WebViewService.BYTE_TITLE) ?: ""
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // 12 dp in pixels, truncated. A density of 2.0 gives 24 px, and 1.5 gives 18.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding)
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // getBoolean defaults to true, so a gesture is required only when the stored value is
        // false. If there is no cache service, null == false is false, and media plays without a
        // tap.
        view.settings.mediaPlaybackRequiresUserGesture = ModuleManager.getService(ICacheService::class.java)
            ?.getBoolean("gsdk_cache_repo", "web_auto_play", true) == false
        // A plain WebViewClient keeps link navigation inside this view instead of opening another
        // app.
        view.webViewClient = WebViewClient()
        view.webChromeClient = FileChooserClient()
        // The bridge is attached before loadUrl, so the first page already has it.
        JsBridge.attach(view, BridgeHost())
        // Without a URL the view stays blank.
        arguments?.getString(WebViewService.BYTE_URL)?.let { view.loadUrl(it) }
        // Height 0 with weight 1 makes the web view fill all the space below the title.
        root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        webView = view
        titleBar = title
        currentWebView = WeakReference(view)
        return root
    }

    /**
     * Does nothing before onCreateView or after onDestroyView, while titleBar is null.
     */
    fun setTitle(title: String) {
        titleBar?.text = title
    }

    fun setTitleBarVisible(visible: Boolean) {
        titleBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The results of the file chooser's pickers and camera (WebViewActivity hands them on). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens until a page has first opened the chooser, because fileChooser is null
        // until then.
        fileChooser?.dispatchActivityResult(requestCode, resultCode, data)
    }

    /** A page's file input: H5ChooseFilePresenter picks an image or video, or takes one with the camera. */
    private inner class FileChooserClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView?, callback: ValueCallback<Array<Uri>>?,
                                       params: FileChooserParams?): Boolean {
            // Returning false tells the WebView that no chooser was shown.
            val activity = activity ?: return false
            val accept = params?.acceptTypes?.firstOrNull { it.isNotEmpty() } ?: ""
            val type = when {
                accept.startsWith("video") -> "video"
                params?.isCaptureEnabled == true -> "camera"
                accept.startsWith("image") -> "image"
                else -> ""
            }
            // One presenter is created on first use and reused, so later results reach it.
            val chooser = fileChooser ?: H5ChooseFilePresenter(activity).also { fileChooser = it }
            chooser.showFileChooser(callback, accept, type)
            // Returning true means the presenter now owns the callback.
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.let { PageStateBridge.onPageStateChanged(it, true) }
    }

    override fun onPause() {
        // The page is reported hidden before super.onPause.
        webView?.let { PageStateBridge.onPageStateChanged(it, false) }
        super.onPause()
    }

    /**
     * The view is removed from PageStateBridge before it is destroyed. Clearing the fields makes
     * setTitle and the page-state calls do nothing afterwards.
     */
    override fun onDestroyView() {
        webView?.let { PageStateBridge.forget(it) }
        webView?.destroy()
        webView = null
        titleBar = null
        super.onDestroyView()
    }

    /**
     * Protected bridge methods answer safe pages only (IWebViewService.isSafeIdentification); a name
     * that no bridge class serves runs the web view service's command of that name, level 1 for a
     * safe page and 0 for any other.
     */
    private class BridgeHost : JsBridge.Host {
        /**
         * No service, or any answer other than true, counts as unsafe.
         */
        override fun isSafe(context: BridgeContext): Boolean =
            ModuleManager.getService(IWebViewService::class.java)?.isSafeIdentification(context) == true

        /**
         * Returns null, so there is no bridge result, when the service is missing or the command
         * returns null.
         */
        override fun call(context: BridgeContext, method: String, params: JSONObject): BridgeResult? {
            val service = ModuleManager.getService(IWebViewService::class.java) ?: return null
            val map = HashMap<String, Any>()
            // Values are copied as JSONObject.get returns them, so nested objects and arrays pass
            // through as JSON types.
            params.keys().forEach { key -> map[key] = params.get(key) }
            val answer = service.handleWebSyncAction(context.webView.context, if (isSafe(context)) 1 else 0, method, map)
                ?: return null
            val data = JSONObject()
            // Keys are stringified, so an answer {code=0} becomes {"code":0}.
            answer.forEach { (key, value) -> data.put(key.toString(), value) }
            return BridgeResult.success(data)
        }
    }
}
