/*
 * Android service that forwards its lifecycle to the handler obtained from
 * DownloadComponentManager. It registers itself as the app context, then stops at once if the
 * Downloader is not initialized, which leaves the handler null. Every later callback checks for
 * that null before forwarding.
 */
package com.bytedance.ttgame.downloader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bytedance.ttgame.downloader.DownloadComponentManager;
import com.bytedance.ttgame.downloader.Downloader;

import java.lang.ref.WeakReference;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    protected IDownloadServiceHandler downloadServiceHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadComponentManager.setAppContext(this);
        if (!Downloader.isInitialized()) {
            Log.w(TAG, "onCreate: Downloader not Initialized, return!");
            stopSelf();
            return;
        }

        downloadServiceHandler = DownloadComponentManager.getDownloadServiceHandler();
        // Passed weakly, so the handler does not keep the service alive after it is destroyed.
        downloadServiceHandler.setDownloadService(new WeakReference<>(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return downloadServiceHandler == null ? null : downloadServiceHandler.onBind(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (!Downloader.isInitialized()) {
            Log.w(TAG, "onStartCommand: Downloader not Initialized, return!");
            stopSelf();
            // START_NOT_STICKY means the system does not recreate the service after killing it.
            return START_NOT_STICKY;
        }

        // The handler is null when onCreate ran before the downloader was initialized.
        if (downloadServiceHandler != null) {
            // The main-thread hook runs first; in the default handler it also clears the
            // pending-start flag.
            downloadServiceHandler.onStartCommandOnMainThread();
            downloadServiceHandler.onStartCommand(intent, flags, startId);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downloadServiceHandler != null) {
            downloadServiceHandler.onDestroy();
            downloadServiceHandler = null;
        }
        super.onDestroy();
    }

}
