/*
 * Mutable carrier for what a progress notification displays: kind, status, byte counts and a
 * display name. The name falls back to the file name and then to the app name.
 */
package com.bytedance.ttgame.downloader.data;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.downloader.util.DownloadUtil;

public class NotificationInfo {

    public int bizType;
    public int status;
    public long curBytes;
    public long totalBytes;
    public String fileName;
    public String notificationName;

    public NotificationInfo() {
    }

    public NotificationInfo(long curBytes, long totalBytes, int status, int bizType) {
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.status = status;
        this.bizType = bizType;
    }

    /**
     * Picks notificationName, then fileName, then the app name, and stores the choice. Later
     * changes to fileName therefore no longer affect the result once a name is set.
     */
    public String getNotificationName(Context context) {
        if (TextUtils.isEmpty(notificationName)) {
            if (!TextUtils.isEmpty(fileName)) {
                notificationName = fileName;
            }
            else {
                notificationName = DownloadUtil.getAppName(context);
            }
        }
        return notificationName;
    }



    /**
     * Annotation type whose constants are the two values used for bizType.
     */
    public @interface BizType {
        int DOWNLOAD = 0;
        int TGRP = 1;
    }
}
