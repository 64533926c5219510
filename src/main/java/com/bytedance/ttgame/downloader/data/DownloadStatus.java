/*
 * Integer codes for a download's state. Negative values mark canceled, succeeded, paused and
 * failed; zero is idle; positive values are the active stages from prepare through retry.
 */
package com.bytedance.ttgame.downloader.data;

public class DownloadStatus {
    public static final int CANCELED = -4;
    public static final int SUCCEED = -3;
    public static final int PAUSED = -2;
    public static final int FAILED = -1;

    public static final int IDLE = 0;
    public static final int PREPARE = 1;
    public static final int START = 2;
    public static final int CONNECTED = 3;
    public static final int PROGRESS = 4;
    public static final int RETRY = 5;
}
