/*
 * Declares the web view module's API. It opens pages, answers device and page questions, and runs
 * named commands for pages. Commands are registered with a level. A caller then runs one by name,
 * either synchronously for a result map or asynchronously through IWebAidlResultCallback.
 */
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IWebViewService extends IModuleApi {
    /**
     * Each overload adds to the one before: a bundle, an error callback, an exit callback and a
     * custom callback.
     */
    void showWebView(Context context, String title, String url);

    void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebView(Context context, String title, String url, Bundle bundle);

    void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback,
                                 IWebViewErrorCodeCallback errorCodeCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback,
                                 IWebViewErrorCodeCallback errorCodeCallback, IExecuteCustomCallback customCallback);

    void setUserInfoContext(Object bdUserInfo);

    int isConcaveDevice();

    float getConcaveHeight();

    WeakReference<WebView> getWeakRefWebView();

    /**
     * Takes a plain Object. ByteWebFragment passes its BridgeContext and treats only true as safe.
     */
    boolean isSafeIdentification(Object bridgeContext);

    /**
     * ByteWebFragment asks with level 1 for safe pages and 0 for all others.
     */
    void registerCommand(int commandLevel, Command command);

    /**
     * The result, or the error, comes back through the callback tagged with actionName.
     */
    void handleWebAsyncAction(Context context, int level, String actionName, Map<String, Object> jsonParams,
                              IWebAidlResultCallback callback);

    /**
     * ByteWebFragment treats a null return as no answer and turns each entry into JSON with a
     * string key.
     */
    Map<Object, Object> handleWebSyncAction(Context context, int level, String actionName, Map<String, Object> jsonParams);

    void closeWebView();
}
