/*
 * Process-wide registry of NotificationItems keyed by task id, and the entry point that forwards
 * notify and cancel calls to one DownloadNotificationHandler. Items are registered by
 * NotificationListener, and DownloadNotificationHandler reads the whole array to find another item
 * to rebuild after the foreground notification is cancelled.
 */
package com.bytedance.ttgame.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;

public class DownloadNotificationManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadNotificationManager instance;

    private final SparseArray<NotificationItem> notificationItemArray = new SparseArray<NotificationItem>();
    private final DownloadNotificationHandler mDownloadNotificationHandler;

    private DownloadNotificationManager() {
        mDownloadNotificationHandler = new DownloadNotificationHandler();
    }

    public static DownloadNotificationManager getInstance() {
        if (null == instance) {
            synchronized (DownloadNotificationManager.class) {
                if (null == instance) {
                    instance = new DownloadNotificationManager();
                }
            }
        }

        return instance;
    }

    public void notify(final Context context, final int id, final int downloadStatus,
                       final Notification notification) {
        // Id 0 and null arguments are ignored here and again in the handler.
        if (null == context || id == 0 || notification == null) {
            return;
        }
        mDownloadNotificationHandler.notify(context, id, notification, downloadStatus);
    }

    public void cancel(final Context context, final int id) {
        if (null == context || id == 0) {
            return;
        }
        mDownloadNotificationHandler.cancel(context, id);
    }

    public void addNotification(int id, NotificationItem item) {
        if (id == 0 || item == null) {
            return;
        }
        synchronized (notificationItemArray) {
            notificationItemArray.put(id, item);
        }
    }

    /**
     * Returns the removed item, or null when the id was 0 or not registered.
     */
    public NotificationItem removeNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (notificationItemArray) {
            NotificationItem item = notificationItemArray.get(id);
            if (item != null) {
                notificationItemArray.remove(id);
            }
            return item;
        }
    }

    public NotificationItem getNotificationItem(int id) {
        if (id == 0) {
            return null;
        }
        NotificationItem item;
        synchronized (notificationItemArray) {
            item = notificationItemArray.get(id);
        }
        return item;
    }

    /**
     * get all notification item contains done, pause, processing item
     *
     * @return array of notification item.
     */
    public SparseArray<NotificationItem> getAllNotificationItems() {
        // The lock covers only handing out the reference; callers get the live array, not a copy.
        synchronized (notificationItemArray) {
            return notificationItemArray;
        }
    }

    public void cancelNotification(Context context, int id){
        // The item leaves the registry before the cancel is posted, so a later status callback
        // creates a fresh item.
        removeNotification(id);
        cancel(context, id);
    }
}
