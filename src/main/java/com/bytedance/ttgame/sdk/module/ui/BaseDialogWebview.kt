/*
 * Builds the page only when show(title, url, …) is called: a padded title above a WebView that
 * takes the rest of the height. It sets that page as the dialog's content, applies the given
 * cancel rules, and shows it stretched over the whole screen unless the activity is finishing.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.gsdk_base_common_ui.R

/**
 * A web page (such as an agreement linked from a dialog's text) shown in a dialog under its title.
 */
class BaseDialogWebview(private val activity: Activity) : Dialog(activity, R.style.gsdk_base_dialog_style) {

    fun show(title: String?, url: String?, cancelable: Boolean, canceledOnTouchOutside: Boolean) {
        // 16 dp turned into pixels; at density 2.0 this is 32 px on each side of the title.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val page = LinearLayout(activity)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(activity).also {
            it.text = title
            it.setPadding(padding, padding, padding, padding)
        })
        page.addView(WebView(activity).also { webView ->
            webView.webViewClient = WebViewClient()
            url?.let { webView.loadUrl(it) }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(page)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // A finishing activity gets no dialog: the content and cancel rules are set, but nothing
        // is shown.
        if (!activity.isFinishing) {
            show()
            // Runs after show(), and only when shown, so the window takes the whole screen rather
            // than its default size.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
