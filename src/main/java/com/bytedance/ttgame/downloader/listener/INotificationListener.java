/*
 * Callback contract that turns download stage changes into notification updates, receiving a
 * NotificationInfo for each start, progress, pause, success, failure or cancel.
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.NotificationInfo;

public interface INotificationListener {
    void OnStart(final NotificationInfo info);

    void OnSuccess(final NotificationInfo info);

    void OnFail(final NotificationInfo info);

    void OnCancel(final NotificationInfo info);

    void OnProgress(final NotificationInfo info);

    void OnPause(final NotificationInfo info);
}
