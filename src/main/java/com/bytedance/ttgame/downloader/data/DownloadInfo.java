/*
 * Describes one download task. Its numeric progress fields come from a JSON object or from
 * setters. Its text details, such as URL, names, MD5 and error data, are fetched lazily through a
 * native lookup keyed by the task id. The id has to be set first, by fromJson or setId, because
 * every lazy getter passes it to getProperty; before that, the lookup uses id 0.
 */
package com.bytedance.ttgame.downloader.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 存储下载文件的信息
 */
public class DownloadInfo {

    /**
     * Key for every native getProperty call. Defaults to 0.
     */
    private int id = 0;
    private String url;
    private int status;
    private int transientSpeed = 0;
    private long curBytes = 0;
    private long totalBytes = 0;

    private String fileName; //已从原生获取到所得
    private String savePath; //已从原生获取到所得
    /**
     * Tri-state cache: -1 means not yet fetched, 1 means show, and any other parsed number means
     * don't show.
     */
    private int showNotification = -1;
    private String notificationName;


    /**
     * Any Throwable while parsing is printed and turned into a null result, so callers must check
     * for null.
     */
    public static DownloadInfo fromJson(String infoStr) {
        try {
            return fromJson(new JSONObject(infoStr));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Reads only id, status, transient_speed, cur_bytes and total_bytes. Missing keys become 0
     * through optInt and optLong. A null object gives null.
     */
    public static DownloadInfo fromJson(JSONObject infoJson) {
        DownloadInfo downloadInfo = null;
        if (infoJson != null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.id = infoJson.optInt("id");
            downloadInfo.status = infoJson.optInt("status");
            downloadInfo.transientSpeed = infoJson.optInt("transient_speed");
            downloadInfo.curBytes = infoJson.optLong("cur_bytes");
            downloadInfo.totalBytes = infoJson.optLong("total_bytes");
        }
        return downloadInfo;
    }

    @Override
    public String toString() {
        String infoStr = "";
        infoStr += "id= " + getId() + "\n";
        infoStr += "url= " + getUrl() + "\n";
        infoStr += "status= " + getStatus() + "\n";
        infoStr += "curBytes= " + getCurBytes() + "\n";
        infoStr += "totalBytes= " + getTotalBytes();
        return infoStr;
    }

    /**
     * Selectors passed as the second argument of getProperty to choose which text property is
     * returned for a task.
     */
    private interface PropertyIndex {
        int URL = 1;
        int MD5 = 2;
        int FILE_NAME = 3;
        int SAVE_PATH = 4;
        int ERROR_CODE = 5;
        int ERROR_MSG = 6;
        int CUR_HOST = 7;
        int SHOW_NOTIFICATION = 8;
        int NOTIFICATION_NAME = 9;
    }


    private native String getProperty(int id, int propertyIndex);


    public boolean isShowNotification() {
        if (showNotification == -1) {
            try {
                // If the native value is null or not numeric, parsing throws and the field stays
                // -1. The method then returns false, and the next call tries again.
                showNotification = Integer.parseInt(getProperty(id, PropertyIndex.SHOW_NOTIFICATION));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return showNotification == 1;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        // Only a non-empty result is effectively cached. An empty or null answer is asked for
        // again on every call.
        if (TextUtils.isEmpty(url)) {
            url = getProperty(id, PropertyIndex.URL);
        }
        return url;
    }

    /**
     * Not cached: each call goes through the native lookup again.
     */
    public String getMd5() {
        return getProperty(id, PropertyIndex.MD5);
    }

    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = getProperty(id, PropertyIndex.FILE_NAME);
        }
        return fileName;
    }

    public String getSavePath() {
        if (TextUtils.isEmpty(savePath)) {
            savePath = getProperty(id, PropertyIndex.SAVE_PATH);
        }
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public int getTransientSpeed() {
        return transientSpeed;
    }

    /**
     * Read fresh on every call. A null or non-numeric native value yields 0.
     */
    public int getErrCode() {
        try {
            return Integer.parseInt(getProperty(id, PropertyIndex.ERROR_CODE));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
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

    public String getNotificationName() {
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
