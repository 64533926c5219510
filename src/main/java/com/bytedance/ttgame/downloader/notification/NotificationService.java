/*
 * Handles clicks sent from download notifications and stops itself after each command, returning
 * START_NOT_STICKY so the system does not restart it. A button click on a paused task restarts
 * that download through Downloader; a content click opens the app's launch activity and removes
 * the notification of a finished or failed task. Nothing is done while Downloader is not
 * initialized.
 */
package com.bytedance.ttgame.downloader.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.downloader.DownloadComponentManager;
import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.data.DownloadStatus;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    @Override
    public void onCreate() {
        super.onCreate();
        // The app context is registered before the initialization check, so it is set even when
        // the service stops right away.
        DownloadComponentManager.setAppContext(this);
        if (!Downloader.isInitialized()) {
            Log.w(TAG, "onCreate: Downloader not Initialized, return!");
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!Downloader.isInitialized()) {
            Log.w(TAG, "onStartCommand: Downloader not  Initialized, return!");
            stopSelf();
            return START_NOT_STICKY;
        }

        handleIntent(intent);
        stopSelf();
        return START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (null == intent) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final int id = intent.getIntExtra("extra_notification_click_task_id", 0);
        // The status is the one stored when the notification was last built, not the task's
        // current state.
        final int mClickStatus = intent.getIntExtra("extra_notification_click_status", 0);

        if ("com.bytedance.ttgame.downloader.CLICK_BTN".equals(action)) {
            // -2: paused, resume the download
            if (mClickStatus == DownloadStatus.PAUSED) {
                Downloader.getInstance().start(id);
            }
        } else if ("com.bytedance.ttgame.downloader.CLICK_CONTENT".equals(action)) {
            // A missing launch intent or a failed start is ignored, so the notification cleanup
            // below still runs.
            try {
                final Intent activityIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(activityIntent);
            } catch (Throwable e) {
            }

            // -3: done, -1: failed
            if (mClickStatus == DownloadStatus.SUCCEED ||
                    mClickStatus == DownloadStatus.FAILED) {
                DownloadNotificationManager.getInstance().cancelNotification(this, id);
            }
        }


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
