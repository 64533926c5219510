/*
 * Download helpers; getAppName reads the app's label from the package manager.
 */
package com.bytedance.ttgame.downloader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DownloadUtil {

    /**
     * The app's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        // Catching Throwable covers a null context as well as package manager errors.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Throwable t) {
            return "";
        }
    }
}
