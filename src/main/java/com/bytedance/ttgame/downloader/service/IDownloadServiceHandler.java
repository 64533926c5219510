/*
 * Contract between DownloadService and the code that starts it: lifecycle callbacks forwarded from
 * the service, foreground control, and liveness queries that let callers avoid duplicate start
 * requests.
 */
package com.bytedance.ttgame.downloader.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;

public interface IDownloadServiceHandler {

    void setDownloadService(WeakReference<DownloadService> service);

    void startForeground(int id, Notification notification);

    void stopForeground(boolean removeNotification);

    boolean isServiceAlive();

    boolean isServiceForeground();

    IBinder onBind(Intent intent);

    void onDestroy();

    void startService(Context context);

    void onStartCommandOnMainThread();

    void onStartCommand(Intent intent, int flags, int startId);
}
