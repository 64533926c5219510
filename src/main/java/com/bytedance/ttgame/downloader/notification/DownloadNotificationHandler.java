/*
 * Shows and cancels download notifications through a dedicated handler thread, spacing posts apart
 * and letting one ongoing notification become the download service's foreground notification.
 * notify queues each update: progress updates are dropped inside the time window after an
 * important post, while other statuses go through doImportantNotify, which either shows them at
 * once or stores them in pendingImportantNotify and posts a delayed performImportantNotify.
 * doNotify and doCancel share the static foreground state so at most one notification id holds the
 * foreground slot, and when it is released another registered item is rebuilt so it can claim it.
 */
package com.bytedance.ttgame.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.ttgame.downloader.DownloadComponentManager;
import com.bytedance.ttgame.downloader.data.DownloadStatus;
import com.bytedance.ttgame.downloader.service.IDownloadServiceHandler;
import com.bytedance.ttgame.downloader.settings.DownloadSetting;

class DownloadNotificationHandler {

    /**
     * Minimum spacing in milliseconds between posts, and the window after an important post during
     * which progress updates are dropped.
     */
    private static final long NOTIFY_TIME_WINDOW = 900;

    private static boolean sAllowStartForeground = true;
    /**
     * -1 means foreground is off, 0 means enabled with no notification holding it, and any other
     * value is the id whose notification was passed to startForeground.
     */
    private static int sForegroundId = -1;
    /**
     * Both timestamps can be set into the future by doImportantNotify, to the moment a delayed
     * post is due.
     */
    private static volatile long sLastImportantNotifyTimestamp;
    private static volatile long sLastNotifyTimestamp;
    private static long sNotifyTimeWindow = NOTIFY_TIME_WINDOW;

    private NotificationManager mNotificationManager;
    private ThreadWithHandler mNotifyThreadHandler;
    /**
     * Notifications waiting for their delayed post, keyed by id; a newer notification for an id
     * replaces the older one, and cancel removes the entry so the delayed post finds nothing.
     */
    private final SparseArray<Notification> pendingImportantNotify = new SparseArray<>(2);
    private final IDownloadServiceHandler downloadServiceHandler;

    public DownloadNotificationHandler() {
        /**
         * turn on/off start foreground
         */
        createNotifyHandlerThread();
        // Foreground is enabled only when the setting is 1 (the default) and the static field is
        // still -1, so an id already holding foreground is kept.
        if (DownloadSetting.getInstance().optInt("download_service_foreground", 1) == 1) {
            if (sForegroundId == -1) {
                sForegroundId = 0;
            }
        }
        downloadServiceHandler = DownloadComponentManager.getDownloadServiceHandler();
    }

    private NotificationManager getNotificationManager(final Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private void createNotifyHandlerThread() {
        if (mNotifyThreadHandler == null) {
            mNotifyThreadHandler = new ThreadWithHandler("DownloaderNotifyThread");
            mNotifyThreadHandler.start();
        }
    }

    void notify(final Context context, final int id, final Notification notification, final int status) {
        // Id 0 is rejected; 0 is also the value sForegroundId holds when no id has the foreground
        // slot.
        if (mNotifyThreadHandler == null || context == null || id == 0 || notification == null) {
            return;
        }

        mNotifyThreadHandler.post(() -> {
            final NotificationManager manager = getNotificationManager(context);
            if (null != manager) {
                // status 4: downloading, -2: paused, -3: done
                if (status == DownloadStatus.PROGRESS) {
                    // While a delayed important post is pending this difference is negative, so
                    // progress is dropped until 900 ms after it is due; e.g. progress 400 ms after
                    // a shown pause post is dropped, 1000 ms after it is shown.
                    if ((System.currentTimeMillis() - sLastImportantNotifyTimestamp) > sNotifyTimeWindow) {
                        doNotify(manager, id, notification);
                    }
                } else if (status == DownloadStatus.PAUSED || status == DownloadStatus.SUCCEED) {
                    doImportantNotify(manager, id, notification);
                } else {
                    doImportantNotify(manager, id, notification);
                }
            }
        });
    }

    void cancel(final Context context, final int id) {
        if (mNotifyThreadHandler == null || context == null || id == 0) {
            return;
        }

        // Removing the pending entry before posting means a delayed performImportantNotify already
        // queued for this id shows nothing.
        synchronized (pendingImportantNotify) {
            pendingImportantNotify.remove(id);
        }

        mNotifyThreadHandler.post(() -> {
            final NotificationManager manager = getNotificationManager(context);
            if (null != manager) {
                doCancel(manager, id);
            }
        });
    }

    private void doImportantNotify(final NotificationManager manager, final int notificationId,
                                   final Notification notification) {
        //Don't send repeated important message before perform
        synchronized (pendingImportantNotify) {
            // An update already waiting for this id only has its notification swapped, so the
            // queued delayed post shows the newest state without a second post.
            int index = pendingImportantNotify.indexOfKey(notificationId);
            if (index >= 0 && index < pendingImportantNotify.size()) {
                pendingImportantNotify.setValueAt(index, notification);
                return;
            }
        }
        // make sure every download status is inform user.
        long delta = sNotifyTimeWindow - (System.currentTimeMillis() - sLastNotifyTimestamp);
        if (delta <= 0) {
            delta = 0;
        }

        //not more than 20 seconds
        if (delta > 20 * 1000) {
            delta = 20 * 1000;
        }

        // make sure high frequency notify together
        sLastNotifyTimestamp = sLastImportantNotifyTimestamp = System.currentTimeMillis() + delta;

        // With both timestamps moved to the due time, a second important update arriving at once
        // gets 900 - (now - (now + 600)) = 1500 ms, keeping posts 900 ms apart.
        if (delta <= 0) {
            doNotify(manager, notificationId, notification);
        } else {
            if (mNotifyThreadHandler == null) {
                return;
            }

            // The entry is stored before the delayed task is posted, so the task finds it unless
            // cancel removed it first.
            synchronized (pendingImportantNotify) {
                pendingImportantNotify.put(notificationId, notification);
            }
            mNotifyThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performImportantNotify(manager, notificationId);
                }
            }, delta);
        }
    }

    private void performImportantNotify(final NotificationManager manager, final int notificationId) {
        Notification perform;
        synchronized (pendingImportantNotify) {
            // Taking and removing under the lock lets a later doImportantNotify for this id start
            // a new delayed post instead of only swapping the entry.
            perform = pendingImportantNotify.get(notificationId);
            pendingImportantNotify.remove(notificationId);
        }
        if (perform != null) {
            doNotify(manager, notificationId, perform);
        }
    }

    private void doNotify(NotificationManager manager, int id, Notification notification) {

        // The first ongoing notification while no id holds foreground is handed to
        // startForeground, but only if the service is alive and not yet in the foreground; the
        // normal post below still runs.
        if (needStartForeground(id, notification)) {
            try {
                if (sForegroundId == 0 && downloadServiceHandler != null && downloadServiceHandler.isServiceAlive() && !downloadServiceHandler.isServiceForeground()) {
                    sForegroundId = id;
                    downloadServiceHandler.startForeground(id, notification);
                }


            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (sForegroundId == id) {
            // When the foreground holder's notification is no longer ongoing, the slot is released
            // through doCancel before the notification is posted again below.
            if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                doCancel(manager, id); // task end cancel
            }
        }

        try {
            final long now = System.currentTimeMillis();
            // Only moves the timestamp forward, so a due time set into the future by
            // doImportantNotify is kept.
            if (sLastNotifyTimestamp < now) {
                sLastNotifyTimestamp = now;
            }
            manager.notify(id, notification);

        } catch (Throwable ex) {

        }
    }

    private void doCancel(NotificationManager manager, final int id) {
        // Cancelling the foreground holder frees the slot, stops foreground with its notification
        // removed and, if foreground is still allowed, rebuilds another item so its next post can
        // take the slot.
        if (sForegroundId == id) {
            sForegroundId = 0;
            try {
                if (downloadServiceHandler != null && !downloadServiceHandler.isServiceForeground()) {
                    // If the service was not in the foreground, foreground is turned off for every
                    // later notification; the flag is static and nothing here sets it back to
                    // true.
                    sAllowStartForeground = false;
                }
                if (downloadServiceHandler != null) {
                    downloadServiceHandler.stopForeground(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                manager.cancel(id); // cancel first
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!sAllowStartForeground) {
                return;
            }

            try {
                // foreground still allowed, re-post another notification so it can take the foreground slot
                NotificationItem anotherNotifyItem = null;
                // Items are scanned from the last key down, picking the first one whose id differs
                // from the cancelled id.
                final SparseArray<NotificationItem> notifyItems = DownloadNotificationManager.getInstance()
                        .getAllNotificationItems();
                if (notifyItems != null) {
                    for (int i = notifyItems.size() - 1; i >= 0; i--) {
                        NotificationItem notifyItem = notifyItems.valueAt(i);
                        if (notifyItem != null) {
                            int notifyID = notifyItem.getId();
                            if (notifyID != id && notifyID != sForegroundId) {
                                anotherNotifyItem = notifyItem;
                                break;
                            }
                        }
                    }
                }

                if (anotherNotifyItem != null) {
                    int itemId = anotherNotifyItem.getId();
                    try {
                        manager.cancel(itemId);  // cancel first
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Cancelling then rebuilding sends a fresh post through
                    // DownloadNotificationManager, where doNotify can make it the new foreground
                    // holder.
                    anotherNotifyItem.updateNotification();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                manager.cancel(id);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Foreground is taken only when allowed, no id holds it (so never while sForegroundId is -1),
     * the notification is ongoing and, from Android O on, it has a channel.
     */
    private boolean needStartForeground(int id, Notification notification) {

        if (!sAllowStartForeground) {
            return false;
        }

        if (sForegroundId == id) {
            return false;
        }

        if (sForegroundId != 0) {
            return false;
        }

        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            return false;
        }

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !TextUtils.isEmpty(notification.getChannelId());
    }
}
