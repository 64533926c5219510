/*
 * Posts each toast to the main looper, so callers on any thread can show one.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts, shown on the main thread from any thread. */
public class ToastUtils {
    public static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, int resId) {
        // Resolves the string on the calling thread, then shows it like a text toast.
        showToast(context, context.getString(resId));
    }
}
