/*
 * Defines a Command whose execute call takes a Context and a parameter map and hands its result
 * map straight back to the caller.
 */
package com.bytedance.ttgame.module.webview.api.aidl;

import android.content.Context;

import java.util.Map;

public interface SyncCommand extends Command {
    Map<Object, Object> execute(Context context, Map<Object, Object> params);
}
