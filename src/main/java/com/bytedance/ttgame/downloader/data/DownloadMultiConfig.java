/*
 * Bundles several DownloadConfig entries into one batch request with its own notification
 * settings, a per-file listener and a batch listener. Callers build it through the nested Builder,
 * whose constructor takes the list, then read it back through getters. No setters exist on the
 * built object.
 */
package com.bytedance.ttgame.downloader.data;

import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;

import java.util.List;

public class DownloadMultiConfig {

    boolean showNotification;
    String notificationName;
    List<DownloadConfig> configList;
    IDownloadListener downloadListener;
    IDownloadMultiListener downloadMultiListener;


    /**
     * Stores the caller's list reference as is. Nothing checks for a null or empty list, or for
     * null entries in it.
     */
    private DownloadMultiConfig(Builder builder) {
        showNotification = builder.showNotification;
        notificationName = builder.notificationName;
        configList = builder.configList;
        downloadListener = builder.downloadListener;
        downloadMultiListener = builder.downloadMultiListener;
    }


    public boolean isShowNotification() {
        return showNotification;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public List<DownloadConfig> getConfigList() {
        return configList;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public IDownloadMultiListener getDownloadMultiListener() {
        return downloadMultiListener;
    }

    public static class Builder {

        /**
         * Notifications default to off. The name and both listeners stay null unless they are set.
         */
        boolean showNotification = false;
        String notificationName;
        List<DownloadConfig> configList;
        IDownloadListener downloadListener;
        IDownloadMultiListener downloadMultiListener;

        public Builder(List<DownloadConfig> configList) {
            this.configList = configList;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationName(String notificationName) {
            this.notificationName = notificationName;
            return this;
        }

        public Builder setDownloadListener(IDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder setDownloadMultiListener(IDownloadMultiListener downloadMultiListener) {
            this.downloadMultiListener = downloadMultiListener;
            return this;
        }

        /**
         * Each call creates a new config that shares the same list instance with the builder.
         */
        public DownloadMultiConfig build() {
            return new DownloadMultiConfig(this);
        }
    }
}
