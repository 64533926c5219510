// Stand-in for AgentWeb's settings hook (com.just.agentweb): applies the host's settings to the page's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
