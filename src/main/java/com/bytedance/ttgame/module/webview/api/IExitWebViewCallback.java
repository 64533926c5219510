/*
 * Passed to showWebViewWithCallback; its onExit takes no arguments.
 */
package com.bytedance.ttgame.module.webview.api;

public interface IExitWebViewCallback {
    void onExit();
}
