package com.bytedance.ttgame.module.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService

import java.lang.ref.WeakReference

/**
 * The page of a web activity: a web view that loads the extra byte_url. Media plays without a
 * tap unless a page's URL asked otherwise (cache gsdk_cache_repo/web_auto_play).
 */
class ByteWebFragment : Fragment() {

    companion object {
        private var currentWebView: WeakReference<WebView>? = null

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = ModuleManager.getService(ICacheService::class.java)
            ?.getBoolean("gsdk_cache_repo", "web_auto_play", true) == false
        view.webViewClient = WebViewClient()
        arguments?.getString(WebViewService.BYTE_URL)?.let { view.loadUrl(it) }
        webView = view
        currentWebView = WeakReference(view)
        return view
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
