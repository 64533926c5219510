/*
 * Turns an error event into an app crash by throwing a RuntimeException from the main thread's
 * looper.
 */
package com.bytedance.ug.cloud;

import android.os.Handler;
import android.os.Looper;

public class CrashOnErrorInterceptor implements EventInterceptor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    CrashOnErrorInterceptor() {
    }

    @Override // com.bytedance.ug.cloud.EventInterceptor
    public void afterEvent(CloudEvent event) {
        // Non-error events pass through with no effect.
        if (!event.isError()) {
            return;
        }
        // Built on the calling thread, so its stack trace shows where the error was reported,
        // although it is thrown later on the main thread.
        final RuntimeException exception = new RuntimeException();
        // Rethrown on the main thread so the app crashes.
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                throw exception;
            }
        });
    }
}
