package com.bytedance.ttgame.module.webview.api.aidl;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Receives an async web action's result or GSDKError, tagged with the action name.
 */
public interface IWebAidlResultCallback {
    void onResult(String actionName, Object result);

    void onError(String actionName, GSDKError error);
}
