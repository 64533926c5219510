/*
 * Shows a short Toast from any thread.
 */
package com.bytedance.ttgame.module.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Account toasts. newBuilder shows the text at once, on the main thread.
 */
public class GAccountToast {

    public static void newBuilder(final Context context, final String text) {
        // A null context or null or empty text returns without posting anything.
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        // Even on the main thread the toast is queued behind the current message instead of being
        // shown inside the caller.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
