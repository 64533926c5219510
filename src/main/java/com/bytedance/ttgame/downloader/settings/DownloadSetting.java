/*
 * Process-wide access to download settings whose lookups are native methods.
 */
package com.bytedance.ttgame.downloader.settings;

public class DownloadSetting {

    private static volatile DownloadSetting instance=null;

    private DownloadSetting(){

    }

    public static DownloadSetting getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DownloadSetting.class) {
                if (instance == null) {
                    instance = new DownloadSetting();
                }
            }
        }
        return instance;
    }

    /**
     * Each lookup takes a key, such as those in DownloadSettingKeys, and a second value of its
     * return type.
     */
    public native int optInt(String key, int optValue);

    public native boolean optBool(String key, boolean optValue);

    public native long optLong(String key, long optValue);

    public native double optDouble(String key, double optValue);

    public native String optString(String key, String optValue);
}
