/*
 * Shows error events to the user as a long toast carrying the given prefix and ignores other
 * events. The toast is shown directly when the caller is already on the main thread and posted to
 * a main-looper Handler otherwise.
 */
package com.bytedance.ug.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ToastInterceptor implements EventInterceptor {
    private final Context context;
    /**
     * Bound to the main looper at construction, so posts land on the main thread whichever thread
     * built the interceptor.
     */
    private final Handler mainHandler;
    private final String prefix;

    ToastInterceptor(Context context, String prefix) {
        this.context = context;
        this.prefix = "[UGCloud " + prefix + "]";
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override // com.bytedance.ug.cloud.EventInterceptor
    public void afterEvent(final CloudEvent event) {
        if (event.isError()) {
            runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // The literal 1 is Toast.LENGTH_LONG.
                    Toast.makeText(ToastInterceptor.this.context, ToastInterceptor.this.prefix + " " + event.msg, 1).show();
                }
            });
        }
    }

    private void runOnMainThread(final Runnable runnable) {
        // Comparing loopers tells whether this is the main thread; running inline there skips a
        // post and keeps the toast in call order.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    runnable.run();
                }
            });
        }
    }
}
