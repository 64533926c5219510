// Stand-in for AgentWeb (com.just.agentweb): the builder chain the protocol page calls, over a plain
// android.webkit.WebView that it adds to the given parent, with a thin progress bar as the default
// indicator.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebView getWebView() {
        return webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The given WebViewClient is used as it is, without AgentWeb's own client around it. */
        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new NullPointerException("no parent for the web view");
            }
            return new PreAgentWeb(this);
        }
    }

    public static final class PreAgentWeb {
        private final AgentBuilder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(AgentBuilder builder) {
            this.builder = builder;
        }

        /** Builds the WebView and puts it into the parent. */
        public PreAgentWeb ready() {
            if (agentWeb != null) {
                return this;
            }
            WebView webView = new WebView(builder.activity);
            if (builder.settings != null) {
                builder.settings.toSetting(webView);
            }
            // Strict checking here only turns off file access; in AgentWeb it governs the checks
            // on Java objects injected into the page for JavaScript.
            if (builder.securityType == SecurityType.STRICT_CHECK) {
                webView.getSettings().setAllowFileAccess(false);
            }
            if (builder.webViewClient != null) {
                webView.setWebViewClient(builder.webViewClient);
            }
            builder.parent.addView(webView, builder.layoutParams);
            if (builder.indicator) {
                ProgressBar progress = new ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal);
                progress.setMax(100);
                builder.parent.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (3 * builder.activity.getResources().getDisplayMetrics().density)));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progress.setProgress(newProgress);
                        progress.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                    }
                });
            }
            agentWeb = new AgentWeb(webView);
            return this;
        }

        /** Loads the page (building the WebView first if ready() was not called). */
        public AgentWeb go(String url) {
            ready();
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
