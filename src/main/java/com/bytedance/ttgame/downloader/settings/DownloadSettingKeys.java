/*
 * String names of the download settings, used as keys for the DownloadSetting lookups.
 */
package com.bytedance.ttgame.downloader.settings;

/***
 * setting key
 */
public interface DownloadSettingKeys {

    String DOWNLOAD_SERVICE = "download_service";
    String DOWNLOAD_SERVICE_FOREGROUND = "download_service_foreground";
    String SHOW_NOTIFICATION = "show_notification";
    String SHOW_BYTES_THRESHOLD = "show_bytes_threshold";
}
