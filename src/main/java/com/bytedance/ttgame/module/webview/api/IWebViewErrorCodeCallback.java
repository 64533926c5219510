/*
 * Receives a web view's error as a GSDKError; it is passed to showWebView overloads.
 */
package com.bytedance.ttgame.module.webview.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IWebViewErrorCodeCallback {
    void onErrorResponse(GSDKError gsdkError);
}
