/*
 * Describes one batch download. Id, status, byte counts and speed come from JSON or from setters.
 * Error details, file counts and notification settings are fetched through a native lookup keyed
 * by the batch id, so the id must be set before those getters are used.
 */
package com.bytedance.ttgame.downloader.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class DownloadMultiInfo {

    private int id = 0;
    private int status;
    private long curBytes = 0;
    private long totalBytes = 0;
    private int downloadedFilesCount = 0;
    private int totalFilesCount = 0;
    private int transientSpeed = 0;
    /**
     * Tri-state cache: -1 means unfetched, 1 means show, and other parsed values mean hide.
     */
    private int showNotification = -1;
    private String notificationName;


    public static DownloadMultiInfo fromJson(String infoStr) {
        try {
            return fromJson(new JSONObject(infoStr));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Reads five keys, with missing ones defaulting to 0. The file counts are not taken from the
     * JSON and come only from the native lookup.
     */
    public static DownloadMultiInfo fromJson(JSONObject infoJson) {
        DownloadMultiInfo downloadMultiInfo = null;
        if (infoJson != null) {
            downloadMultiInfo = new DownloadMultiInfo();
            downloadMultiInfo.id = infoJson.optInt("id");
            downloadMultiInfo.status = infoJson.optInt("status");
            downloadMultiInfo.curBytes = infoJson.optLong("cur_bytes");
            downloadMultiInfo.totalBytes = infoJson.optLong("total_bytes");
            downloadMultiInfo.transientSpeed = infoJson.optInt("transient_speed");
        }
        return downloadMultiInfo;
    }

    @Override
    public String toString() {
        String infoStr = "";
        infoStr += "id= " + getId() + "\n";
        infoStr += "status= " + getStatus() + "\n";
        infoStr += "curBytes= " + getCurBytes() + "\n";
        infoStr += "totalBytes= " + getTotalBytes();
        return infoStr;
    }

    /**
     * Numbered separately from DownloadInfo's selectors. For example, ERROR_CODE is 1 here but 5
     * there, so the two sets cannot be swapped.
     */
    private interface PropertyIndex {
        int ERROR_CODE = 1;
        int ERROR_MSG = 2;
        int DOWNLOADED_FILES_COUNT = 3;
        int TOTAL_FILES_COUNT = 4;
        int SHOW_NOTIFICATION = 5;
        int NOTIFICATION_NAME = 6;
    }


    private native String getProperty(int id, int propertyIndex);


    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Fetched fresh on every call. A null or non-numeric value gives 0.
     */
    public int getErrCode() {
        try {
            return Integer.parseInt(getProperty(id, PropertyIndex.ERROR_CODE));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    public String getErrMsg() {
        return getProperty(id, PropertyIndex.ERROR_MSG);
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Re-read on every call. If parsing fails, it returns the last value it read successfully, or
     * 0 if there was none.
     */
    public int getDownloadedFilesCount() {
        try {
            downloadedFilesCount = Integer.parseInt(getProperty(id, PropertyIndex.DOWNLOADED_FILES_COUNT));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return downloadedFilesCount;
    }

    /**
     * Cached once it is non-zero. A true total of 0 or a failed parse leads to another native
     * lookup on each call.
     */
    public int getTotalFilesCount() {
        if (totalFilesCount == 0) {
            try {
                totalFilesCount = Integer.parseInt(getProperty(id, PropertyIndex.TOTAL_FILES_COUNT));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return totalFilesCount;
    }

    public int getTransientSpeed() {
        return transientSpeed;
    }

    public boolean isShowNotification() {
        // Same retry rule as DownloadInfo: a failed parse leaves -1 and returns false.
        if (showNotification == -1) {
            try {
                showNotification = Integer.parseInt(getProperty(id, PropertyIndex.SHOW_NOTIFICATION));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return showNotification == 1;
    }

    public String getNotificationName() {
        // Only a non-empty name is kept. Empty or null results are asked for again.
        if (TextUtils.isEmpty(notificationName)) {
            notificationName = getProperty(id, PropertyIndex.NOTIFICATION_NAME);
        }
        return notificationName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public void setTransientSpeed(int transientSpeed) {
        this.transientSpeed = transientSpeed;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

}
