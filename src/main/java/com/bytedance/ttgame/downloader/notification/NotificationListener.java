/*
 * Adapts INotificationListener callbacks for one task id into NotificationItem updates. Each
 * callback finds the item registered under mId in DownloadNotificationManager, creating and
 * registering it on first use, then either refreshes its status, passes progress through the
 * item's 500 ms throttle, or removes the item and cancels its notification.
 */
package com.bytedance.ttgame.downloader.notification;

import android.content.Context;

import com.bytedance.ttgame.downloader.data.DownloadStatus;
import com.bytedance.ttgame.downloader.data.NotificationInfo;
import com.bytedance.ttgame.downloader.listener.INotificationListener;

public class NotificationListener implements INotificationListener {
    private final Context mContext;
    private final int mId;

    public NotificationListener(Context context, int id) {
        this.mContext = context;
        this.mId = id;
    }

    @Override
    public void OnStart(final NotificationInfo notificationInfo) {
        updateNotification(notificationInfo);
    }

    @Override
    public void OnProgress(final NotificationInfo notificationInfo) {
        updateNotificationProgress(notificationInfo);
    }

    @Override
    public void OnFail(final NotificationInfo notificationInfo) {
        // Ordinary downloads keep a failed or paused notification on screen; TGRP tasks remove
        // theirs instead, and any other type changes nothing.
        if (notificationInfo.bizType == NotificationInfo.BizType.DOWNLOAD) {
            updateNotification(notificationInfo);
        } else if (notificationInfo.bizType == NotificationInfo.BizType.TGRP) {
            DownloadNotificationManager.getInstance().cancelNotification(mContext, mId);
        }
    }

    @Override
    public void OnPause(NotificationInfo notificationInfo) {
        if (notificationInfo.bizType == NotificationInfo.BizType.DOWNLOAD) {
            updateNotification(notificationInfo);
        } else if (notificationInfo.bizType == NotificationInfo.BizType.TGRP) {
            DownloadNotificationManager.getInstance().cancelNotification(mContext, mId);
        }
    }

    @Override
    public void OnSuccess(final NotificationInfo notificationInfo) {
        updateNotification(notificationInfo);
    }

    @Override
    public void OnCancel(NotificationInfo notificationInfo) {
        // Cancel removes the item for every business type.
        DownloadNotificationManager.getInstance().cancelNotification(mContext, mId);
    }

    private void updateNotification(final NotificationInfo notificationInfo) {
        if (null == notificationInfo) {
            return;
        }

        NotificationItem notificationItem = obtainNotificationItem(notificationInfo);
        notificationItem.setTotalBytes(notificationInfo.totalBytes);
        // -3: done
        if (notificationInfo.status == DownloadStatus.SUCCEED){
            // A finished task copies totalBytes into the current count, so the bar and size text
            // read full whatever curBytes held.
            notificationItem.setCurBytes(notificationInfo.totalBytes);
        } else{
            notificationItem.setCurBytes(notificationInfo.curBytes);
        }
        // refreshStatus redraws at once, unlike the throttled progress path.
        notificationItem.refreshStatus(notificationInfo.status);
    }

    private void updateNotificationProgress(final NotificationInfo notificationInfo) {
        if (null == notificationInfo) {
            return;
        }
        final NotificationItem notificationItem = obtainNotificationItem(notificationInfo);
        // Progress goes through refreshProgress, so calls within 500 ms of the last redraw are
        // dropped.
        notificationItem.refreshProgress(notificationInfo.curBytes, notificationInfo.totalBytes);
    }

    private NotificationItem obtainNotificationItem(NotificationInfo notificationInfo) {
        // The title is read from the NotificationInfo only when the item is first created; later
        // callbacks keep that title.
        NotificationItem notificationItem = DownloadNotificationManager.getInstance().getNotificationItem(mId);
        if (null == notificationItem) {
            notificationItem = new NotificationItem(mContext, mId, notificationInfo.getNotificationName(mContext));
            DownloadNotificationManager.getInstance().addNotification(mId, notificationItem);

        }
        return notificationItem;
    }
}
