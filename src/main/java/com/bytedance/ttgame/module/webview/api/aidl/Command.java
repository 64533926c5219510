/*
 * A command for registerCommand; name() gives its action name.
 */
package com.bytedance.ttgame.module.webview.api.aidl;

public interface Command {
    String name();
}
