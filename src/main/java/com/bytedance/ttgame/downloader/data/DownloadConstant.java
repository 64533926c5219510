/*
 * Shared string keys for notification clicks: two intent action names, one for the button and one
 * for the content, and two extra names that carry the click status and the task id.
 */
package com.bytedance.ttgame.downloader.data;

public class DownloadConstant {

    public static final String ACTION_CLICK_BTN = "com.bytedance.ttgame.downloader.CLICK_BTN";
    public static final String ACTION_CLICK_CONTENT = "com.bytedance.ttgame.downloader.CLICK_CONTENT";

    public static final String EXTRA_NOTIFICATION_CLICK_STATUS = "extra_notification_click_status";
    public static final String EXTRA_NOTIFICATION_CLICK_TASK_ID ="extra_notification_click_task_id";

}
