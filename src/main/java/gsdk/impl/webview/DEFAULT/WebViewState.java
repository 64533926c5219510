package gsdk.impl.webview.DEFAULT;

import java.util.Map;

/**
 * The shared state of a web view running in its own process: it takes the results of actions
 * asked of that process (closeWebView).
 */
public interface WebViewState {
    void onResult(boolean success, String actionName, Map<Object, Object> result);
}
