/*
 * Holds one task's display state (status, byte counts, title) and rebuilds a custom RemoteViews
 * notification from it on each change. refreshStatus and refreshProgress update the state and call
 * updateNotification, which builds the notification and hands it with the current status to
 * DownloadNotificationManager, so the handler can throttle progress and space out other statuses.
 * Layout, view ids and the app icon come from ResourceUtil and NotificationUtil, and both click
 * targets are PendingIntents to NotificationService carrying the id and status.
 */
package com.bytedance.ttgame.downloader.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bytedance.ttgame.downloader.R;
import com.bytedance.ttgame.downloader.data.DownloadStatus;
import com.bytedance.ttgame.downloader.util.NotificationUtil;
import com.bytedance.ttgame.downloader.util.ResourceUtil;

class NotificationItem {

    private static final String NOTIFICATION_GROUP = "com.bytedance.ttgame.downloader.CPP_DOWNLOAD";
    private Context mContext;
    private int mId;
    /**
     * Minimum gap in milliseconds between progress redraws, set to 500 in the constructor.
     */
    private int mNotifyDuration;
    private int mStatus;
    private String mTitle;
    private long mCurBytes;
    private long mTotalBytes;
    /**
     * Time of the last accepted progress redraw; 0 until the first one.
     */
    private long mLastTime;

    public NotificationItem(Context context, int id, String title) {
        this.mContext = context;
        this.mId = id;
        this.mTitle = title;
        this.mNotifyDuration = 500;
    }

    public void setCurBytes(long mCurBytes) {
        this.mCurBytes = mCurBytes;
    }

    public void setTotalBytes(long mTotalBytes) {
        this.mTotalBytes = mTotalBytes;
    }

    public void refreshStatus(int status) {
        this.mStatus = status;
        updateNotification();
    }

    public void refreshProgress(long curBytes, long totalBytes) {
        final long currentTime = System.currentTimeMillis();
        // The first call always passes; later calls closer than 500 ms are dropped without storing
        // their byte counts, e.g. calls at 1000, 1300 and 1600 ms redraw at 1000 and 1600 only.
        if ((mLastTime == 0) || ((currentTime - mLastTime) >= mNotifyDuration)) {
            this.mLastTime = currentTime;
        } else {
            return;
        }
        this.mCurBytes = curBytes;
        this.mTotalBytes = totalBytes;
        this.mStatus = DownloadStatus.PROGRESS;
        updateNotification();
    }

    public int getId() {
        return mId;
    }

    private Notification createNotification() {
        final Notification.Builder builder = NotificationUtil.getNotificationBuilder(mContext, mStatus);
        builder.setWhen(System.currentTimeMillis());
        // From API 24 the notification joins a fixed group and is not its summary.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setGroup(NOTIFICATION_GROUP);
            builder.setGroupSummary(false);
        }
        builder.setSmallIcon(getSmallIcon());
        // Every notification built here is ongoing, so each one passes the ongoing check
        // DownloadNotificationHandler uses to pick a foreground notification.
        builder.setOngoing(true);
        PendingIntent contentIntent = getCommonHandleIntent("com.bytedance.ttgame.downloader.CLICK_CONTENT");
        builder.setContentIntent(contentIntent);
        final RemoteViews remoteViews = createRemoteViews();
        final PendingIntent commonHandleIntent = getCommonHandleIntent("com.bytedance.ttgame.downloader.CLICK_BTN");
        remoteViews.setOnClickPendingIntent(ResourceUtil.getDownloadActionId(), commonHandleIntent);
        remoteViews.setTextViewText(ResourceUtil.getDownloadDescId(), this.mTitle);

        remoteViews.setViewVisibility(ResourceUtil.getDownloadProgressId(), View.VISIBLE);
        // Percent done in whole numbers, e.g. 512 of 2048 bytes gives 25; an unknown total (0 or
        // less) shows 0 and avoids dividing by zero.
        final int progress = this.mTotalBytes > 0 ? (int) (this.mCurBytes * 100 / this.mTotalBytes) : 0;
        remoteViews.setProgressBar(ResourceUtil.getDownloadProgressId(), 100, progress, false);
        int appIcon = NotificationUtil.getAppIcon(mContext);
        if (appIcon != 0) {
            remoteViews.setImageViewResource(ResourceUtil.getDownloadIconId(), appIcon);
        }

        String descInfo = "";
        String status = "";
        String action = "";
        String result = "";
        // Only the paused case sets an action text, so the resume button shows only then; failed
        // and done hide the progress views and show the result text instead, and any other status
        // leaves all texts empty.
        switch (mStatus) {
            case DownloadStatus.PROGRESS: // downloading
                descInfo = NotificationUtil.bytesToHuman(mCurBytes) + "/" + NotificationUtil
                        .bytesToHuman(mTotalBytes);
                status = getString(R.string.download_notification_downloading);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadProgressId(), View.VISIBLE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadTextId(), View.VISIBLE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadActionId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadResultId(), View.GONE);
                break;
            case DownloadStatus.PAUSED:
                descInfo = NotificationUtil.bytesToHuman(mCurBytes, false) + "/" + NotificationUtil.bytesToHuman(mTotalBytes, false);
                status = getString(R.string.download_notification_paused);
                action = getString(R.string.download_notification_resume);

                remoteViews.setViewVisibility(ResourceUtil.getDownloadTextId(), View.VISIBLE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadProgressId(), View.VISIBLE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadActionId(), View.VISIBLE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadResultId(), View.GONE);
                break;
            case DownloadStatus.FAILED:
                result = getString(R.string.download_notification_failed);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadActionId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadProgressId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadTextId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadResultId(), View.VISIBLE);
                break;
            case DownloadStatus.SUCCEED: // done
                result = getString(R.string.download_notification_complete);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadActionId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadProgressId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadTextId(), View.GONE);
                remoteViews.setViewVisibility(ResourceUtil.getDownloadResultId(), View.VISIBLE);
                break;
        }
        final int downloadSizeId = ResourceUtil.getDownloadSizeId();
        remoteViews.setTextViewText(downloadSizeId, descInfo);
        // The size text is hidden but keeps its space when the total is unknown.
        if (this.mTotalBytes <= 0) {
            remoteViews.setViewVisibility(downloadSizeId, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(downloadSizeId, View.VISIBLE);
        }
        remoteViews.setTextViewText(ResourceUtil.getDownloadStatusId(), status);
        remoteViews.setTextViewText(ResourceUtil.getDownloadResultId(), result);
        final int downloadActionId = ResourceUtil.getDownloadActionId();
        // This check hides the button for every status other than paused.
        if (TextUtils.isEmpty(action)) {
            remoteViews.setViewVisibility(downloadActionId, View.GONE);
        } else {
            remoteViews.setTextViewText(downloadActionId, action);
        }

        final Notification notification = builder.build();
        // The custom layout is attached after build, replacing the content view of the built
        // notification.
        notification.contentView = remoteViews;
        return notification;
    }

    /**
     * Skips silently without a context; any exception while building is caught, so that update is
     * lost rather than thrown to the caller.
     */
    public void updateNotification() {
        if (mContext == null) {
            return;
        }
        try {
            final Notification notification = createNotification();
            notify(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notify(final Notification notification) {
        if (null == notification) {
            return;
        }
        // mStatus is passed along so the handler can drop progress inside its window and queue
        // other statuses.
        DownloadNotificationManager.getInstance().notify(mContext, mId, mStatus, notification);
    }

    private PendingIntent getCommonHandleIntent(final String action) {
        final Intent intent = new Intent(mContext, NotificationService.class);
        intent.setAction(action);
        intent.putExtra("extra_notification_click_task_id", mId);
        intent.putExtra("extra_notification_click_status", mStatus);
        // Both intents use the task id as request code and differ only in action, so they stay
        // distinct PendingIntents, and FLAG_UPDATE_CURRENT rewrites their extras with the latest
        // status on each build.
        int requestCode = mId;
        final PendingIntent pendingIntent;

        pendingIntent = PendingIntent.getService(mContext, requestCode, intent, PendingIntent
                .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    private RemoteViews createRemoteViews() {
        int downloadLayout = ResourceUtil.getNotificationLayout();
        final String packageName = mContext.getPackageName();
        final RemoteViews remoteViews = new RemoteViews(packageName, downloadLayout);
        // The background colour is set only above API 20 for material-style notifications; any
        // failure leaves the default background.
        if (Build.VERSION.SDK_INT > 20) {
            try {
                if (NotificationUtil.isMaterialNotification(mContext)) {
                    int rootView = ResourceUtil.getNotificationRootId();
                    int color = ResourceUtil.getNotificationColorId();
                    remoteViews.setInt(rootView, "setBackgroundColor", mContext.getResources().getColor(color));
                }
            } catch (Throwable e) {
            }
        }
        return remoteViews;
    }

    @SuppressWarnings("ResourceType")
    private int getSmallIcon() {
        int resId;
        // Paused still shows the download icon; failed, done and any other status show the done
        // icon.
        if (mStatus == DownloadStatus.PROGRESS || mStatus == DownloadStatus.PAUSED) {
            resId = android.R.drawable.stat_sys_download;
        } else {
            resId = android.R.drawable.stat_sys_download_done;
        }
        return resId;
    }
}
