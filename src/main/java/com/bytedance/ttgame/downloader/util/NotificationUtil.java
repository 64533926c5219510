/*
 * Builds download notifications and formats sizes. From Android O on a builder needs a channel, so
 * getNotificationBuilder creates "gsdk_download", named after the app, whenever it is missing;
 * older versions get a plain builder. bytesToHuman divides by 1024 until the value drops below
 * 1024 or the largest unit is reached.
 */
package com.bytedance.ttgame.downloader.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class NotificationUtil {

    private static final String CHANNEL_ID = "gsdk_download";

    /**
     * On Android O and later the builder carries the download channel, created on first use.
     */
    public static Notification.Builder getNotificationBuilder(Context context, int status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the system service is null no channel is created, but the builder still names the
            // channel.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        DownloadUtil.getAppName(context), NotificationManager.IMPORTANCE_LOW));
            }
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    public static boolean isMaterialNotification(Context context) {
        // The context is not used; only the platform version decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static String bytesToHuman(long bytes) {
        return bytesToHuman(bytes, true);
    }

    /**
     * 1536 gives "1.5KB"; without decimals "1KB".
     */
    public static String bytesToHuman(long bytes, boolean decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Stops at TB: 2^50 bytes ends as "1024.0TB", not a larger unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes never show decimals, and (long) truncates: 1023 gives "1023B", and 2047
        // without decimals gives "1KB". Negative sizes skip the loop and print as bytes, e.g.
        // "-5B".
        if (!decimals || unit == 0) {
            return (long) value + units[unit];
        }
        // Locale.US keeps the point as decimal separator; %.1f rounds, so 1,100,000 bytes gives
        // "1.0MB".
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
