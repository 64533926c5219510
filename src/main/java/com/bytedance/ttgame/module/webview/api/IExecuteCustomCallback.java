package com.bytedance.ttgame.module.webview.api;

public interface IExecuteCustomCallback {
    /** The page's executeCustomCallback call, with the params it passed as JSON. */
    void onCustomCallback(String params);
}
