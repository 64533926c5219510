// Stand-in for the JS bridge library's call context `com.bytedance.sdk.bridge.model.d`: the web
// view whose page made the bridge call.
package com.bytedance.sdk.bridge.model;

import android.webkit.WebView;

public interface d {
    WebView getWebView();
}
