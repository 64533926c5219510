/*
 * Launches DownloadService through the context and marks the service alive when its start command
 * arrives. If launching throws, it marks the service alive at once, as though the command had
 * arrived.
 */
package com.bytedance.ttgame.downloader.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class DefaultDownloadServiceHandler extends AbsDownloadServiceHandler {


    private static final String TAG = DefaultDownloadServiceHandler.class.getSimpleName();

    @Override
    public void startService(Context context, ServiceConnection conn) {
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable e) {
            e.printStackTrace();
            // In this fallback the alive flag becomes true although no service was started.
            startFakeService();
        }
    }

    private void startFakeService() {
        onStartCommandOnMainThread();
    }

    @Override
    public void onStartCommandOnMainThread() {
        isServiceAlive = true;
        isInvokeStartService = false;
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        isServiceAlive = true;
    }

}
