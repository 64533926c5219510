/*
 * Returns the generated resource ids of the download notification: its layout, the views inside
 * that layout and its background colour.
 */
package com.bytedance.ttgame.downloader.util;

import com.bytedance.ttgame.downloader.R;

/**
 * The download notification's layout, its views and its background colour.
 */
public class ResourceUtil {

    public static int getNotificationLayout() {
        // The ids come from this library's R class, so renaming or removing a resource in the XML
        // breaks compilation here.
        return R.layout.download_notification;
    }

    public static int getNotificationRootId() {
        return R.id.download_notification_root;
    }

    public static int getNotificationColorId() {
        // A colour resource id, not a colour value; it still has to be resolved through Resources.
        return R.color.download_notification_background;
    }

    public static int getDownloadIconId() {
        return R.id.download_icon;
    }

    public static int getDownloadDescId() {
        return R.id.download_desc;
    }

    public static int getDownloadSizeId() {
        return R.id.download_size;
    }

    public static int getDownloadStatusId() {
        return R.id.download_status;
    }

    public static int getDownloadProgressId() {
        return R.id.download_progress;
    }

    public static int getDownloadTextId() {
        return R.id.download_text;
    }

    public static int getDownloadActionId() {
        return R.id.download_action;
    }

    public static int getDownloadResultId() {
        return R.id.download_result;
    }
}
