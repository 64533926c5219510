// Stand-in for the JS bridge library's call context `model.BridgeContext`: the web view whose page
// made the call, its activity, and the way back to the page for the answer.
package com.bytedance.sdk.bridge.model;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.JsBridge;

public class BridgeContext implements d {
    private final WebView webView;
    private final String method;
    private final String callbackId;

    public BridgeContext(WebView webView, String method, String callbackId) {
        this.webView = webView;
        this.method = method;
        this.callbackId = callbackId;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public String getMethod() {
        return method;
    }

    /** The activity that shows the page, or null. */
    public Activity getActivity() {
        Context context = webView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Answers the page's call (an ASYNC method may answer later, and more than once). */
    public void callback(BridgeResult result) {
        JsBridge.answer(webView, callbackId, result);
    }
}
