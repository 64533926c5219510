/*
 * Keeps process-wide download state: the application context and one lazily created
 * IDownloadServiceHandler. getAppContext returns null until setAppContext has been given a
 * non-null context.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;

import com.bytedance.ttgame.downloader.service.DefaultDownloadServiceHandler;
import com.bytedance.ttgame.downloader.service.IDownloadServiceHandler;

/**
 * Holds the application context and the one handler that starts and tracks DownloadService.
 */
public class DownloadComponentManager {

    private static volatile Context sAppContext;
    private static volatile IDownloadServiceHandler sDownloadServiceHandler;

    public static IDownloadServiceHandler getDownloadServiceHandler() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // handler, and the lock makes concurrent first callers create only one.
        if (sDownloadServiceHandler == null) {
            synchronized (DownloadComponentManager.class) {
                if (sDownloadServiceHandler == null) {
                    sDownloadServiceHandler = new DefaultDownloadServiceHandler();
                }
            }
        }
        return sDownloadServiceHandler;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            // Storing the application context keeps this static field from holding an Activity
            // alive.
            sAppContext = context.getApplicationContext();
        }
    }
}
