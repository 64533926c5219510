/*
 * Tracks whether the download service is running and in the foreground, and asks for it to start
 * without piling up duplicate requests. DownloadService hands in a weak reference to itself and
 * forwards its lifecycle callbacks here. Subclasses set the alive flag when a start command
 * arrives, and onDestroy clears it. Start requests made before the service is alive are collapsed
 * into one retry on the main thread.
 */
package com.bytedance.ttgame.downloader.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bytedance.ttgame.downloader.DownloadComponentManager;

import java.lang.ref.WeakReference;

public class AbsDownloadServiceHandler implements IDownloadServiceHandler {

    private static final String TAG = AbsDownloadServiceHandler.class.getSimpleName();
    /**
     * Weak, so this handler does not keep a destroyed service in memory.
     */
    private WeakReference<DownloadService> downloadService;
    /**
     * Volatile, so a write from a service callback is seen by reads on any other thread.
     */
    protected volatile boolean isServiceAlive = false;
    /**
     * Nothing in this class clears it, so after onDestroy it keeps its value and later starts take
     * the delayed path.
     */
    protected volatile boolean isInvokeStartService = false;
    protected volatile boolean isServiceForeground;
    /**
     * Bound to the main looper, so the retry runnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void setDownloadService(WeakReference<DownloadService> downloadService) {
        this.downloadService = downloadService;
    }

    @Override
    public void startForeground(int id, Notification notification) {
        if (downloadService != null && downloadService.get() != null) {
            Log.i(TAG, "startForeground  id = " + id + ", " +
                    "service = " + downloadService.get() + ",  isServiceAlive = " + isServiceAlive
            );
            try {
                downloadService.get().startForeground(id, notification);
                // Set only if the call returned without throwing.
                isServiceForeground = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "startForeground: downloadService is null, do nothing!");
        }
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        if (downloadService != null && downloadService.get() != null) {
            Log.i(TAG, "stopForeground  service = " + downloadService.get() + ",  isServiceAlive " + "= " + isServiceAlive);
            try {
                // Cleared first, so the flag reads false even if stopping throws.
                isServiceForeground = false;
                downloadService.get().stopForeground(removeNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServiceAlive() {
        return isServiceAlive;
    }

    @Override
    public boolean isServiceForeground() {
        return isServiceForeground;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        isServiceAlive = false;
    }

    @Override
    public void startService(final Context context) {
        if (!isServiceAlive) {
            if (!isInvokeStartService) {
                Context sContext;
                if (context == null) {
                    sContext = DownloadComponentManager.getAppContext();
                } else {
                    sContext = context;
                }
                startService(sContext, null);
                isInvokeStartService = true;
            } else {
                // a start is already pending; retry shortly if the service is still not alive
                handler.removeCallbacks(debounceStartServiceRunnable);
                // Removing first keeps at most one retry queued: three calls within 10 ms still
                // yield a single start attempt, made 10 ms after the last call.
                handler.postDelayed(debounceStartServiceRunnable, 10);
            }
        }
    }

    private Runnable debounceStartServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isServiceAlive) {
                startService(DownloadComponentManager.getAppContext(), null);
            }
        }
    };

    @Override
    public void onStartCommandOnMainThread() {
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {

    }

    /**
     * No-op here; subclasses override it to launch the service, and this class always passes a
     * null connection.
     */
    protected void startService(Context context, ServiceConnection conn) {

    }
}
