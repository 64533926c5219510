/*
 * Holds the settings for one file download: its URL, checksum, target name and path, retry and
 * backup-host policy, throttling, byte range, notification options and listener. Callers fill a
 * Builder, whose constructor takes the URL, and call build(). The resulting object exposes a few
 * getters and serializes itself to a snake_case JSON object through toJson/toJsonStr. The listener
 * is not part of that JSON.
 */
package com.bytedance.ttgame.downloader.data;

import com.bytedance.ttgame.downloader.listener.IDownloadListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadConfig {

    String url;
    String md5;
    String fileName;
    String savePath;
    String downloadSetting;
    boolean onlyWifi;
    boolean overWrite;
    /**
     * Defaults to 3 when the Builder is not told otherwise.
     */
    int retryCount;

    List<String> backupHosts;
    /**
     * Defaults to 1. It is written to JSON only together with a non-empty backupHosts list.
     */
    int backupHostRetryCount;

    /**
     * Both throttle values default to 0 in the Builder.
     */
    int throttleNetSpeed;
    int throttleSmoothness;
    /**
     * Both offsets default to 0. Nothing here checks that start is not past end.
     */
    long startOffset;
    long endOffset;

    /**
     * Kept only on the Java side. toJson never writes it.
     */
    IDownloadListener downloadListener;

    boolean showNotification;
    String notificationName;
    long expectFileLength;


    /**
     * Copies each Builder field once. The backupHosts list reference is shared with the builder,
     * not copied, so later changes to that list show up here too.
     */
    private DownloadConfig(Builder builder) {
        url = builder.url;
        md5 = builder.md5;
        fileName = builder.fileName;
        savePath = builder.savePath;
        downloadSetting = builder.downloadSetting;
        onlyWifi = builder.onlyWifi;
        overWrite = builder.overWrite;
        retryCount = builder.retryCount;
        backupHosts = builder.backupHosts;
        backupHostRetryCount = builder.backupHostRetryCount;
        throttleNetSpeed = builder.throttleNetSpeed;
        throttleSmoothness = builder.throttleSmoothness;
        startOffset = builder.startOffset;
        endOffset = builder.endOffset;
        downloadListener = builder.downloadListener;
        showNotification = builder.showNotification;
        notificationName = builder.notificationName;
        expectFileLength = builder.expectFileLength;
    }


    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    /**
     * The only setter on a built config, so onlyWifi is the one setting that can change after
     * build(). The next toJson call reflects the new value.
     */
    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public String toJsonStr() {
        return toJson().toString();
    }

    /**
     * Swallows any exception, so a failure midway returns the keys written so far. Because
     * org.json's put removes a key when the value is null, null strings such as md5 or
     * notification_name are left out rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("url", url);
            infoJson.put("md5", md5);
            infoJson.put("file_name", fileName);
            infoJson.put("save_path", savePath);
            infoJson.put("download_setting", downloadSetting);
            infoJson.put("only_wifi", onlyWifi);
            infoJson.put("over_write", overWrite);
            infoJson.put("retry_count", retryCount);
            // Example: two hosts give a "backup_hosts" array of two entries plus
            // "backup_host_retry_count". A null or empty list drops both keys.
            if (backupHosts != null && backupHosts.size() > 0) {
                JSONArray backupHostArray = new JSONArray();
                for (int i = 0; i < backupHosts.size(); i++) {
                    // Indexes run from 0 upward, so the array keeps the list's order with no gaps.
                    backupHostArray.put(i, backupHosts.get(i));
                }
                infoJson.put("backup_hosts", backupHostArray);
                infoJson.put("backup_host_retry_count", backupHostRetryCount);
            }
            infoJson.put("throttle_net_speed", throttleNetSpeed);
            infoJson.put("throttle_smoothness", throttleSmoothness);
            infoJson.put("start_offset", startOffset);
            infoJson.put("end_offset", endOffset);
            infoJson.put("show_notification", showNotification);
            infoJson.put("notification_name", notificationName);
            infoJson.put("expect_file_length", expectFileLength);
        } catch (Exception ignore) {
        }
        return infoJson;
    }

    /**
     * Every setter returns this so calls can be chained. Fields left unset keep the defaults
     * written here.
     */
    public static class Builder {
        String url;

        String md5;
        String fileName;
        String savePath;
        String downloadSetting;
        boolean onlyWifi = false;
        boolean overWrite = false;
        int retryCount = 3;
        List<String> backupHosts;
        int backupHostRetryCount = 1;

        int throttleNetSpeed = 0;
        int throttleSmoothness = 0;

        long startOffset = 0;
        long endOffset = 0;

        IDownloadListener downloadListener = null;

        boolean showNotification = false;
        String notificationName;

        long expectFileLength = 0;


        //url is required, so it is passed in the constructor
        public Builder(String url) {
            this.url = url;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setDownloadSetting(String downloadSetting) {
            this.downloadSetting = downloadSetting;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setOverWrite(boolean overWrite) {
            this.overWrite = overWrite;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setBackupHosts(List<String> backupHosts) {
            this.backupHosts = backupHosts;
            return this;
        }

        public Builder setBackupHostRetryCount(int backupHostRetryCount) {
            this.backupHostRetryCount = backupHostRetryCount;
            return this;
        }

        public Builder setThrottleNetSpeed(int throttleNetSpeed) {
            this.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setThrottleSmoothness(int throttleSmoothness) {
            this.throttleSmoothness = throttleSmoothness;
            return this;
        }

        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setDownloadListener(IDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationName(String notificationName) {
            this.notificationName = notificationName;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            this.expectFileLength = expectFileLength;
            return this;
        }

        /**
         * Does no validation. A null URL or an inconsistent byte range passes straight into the
         * config.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
