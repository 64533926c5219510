/*
 * Each static getter reads one device fact from a system service, the default locale or the file
 * system. A missing service gives "", "none" or 0 rather than an exception.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

/** Device facts sent with the web pages' common parameters. */
public class DeviceInfo {

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "" without a telephony service or when the operator name is null; the name is read
        // twice, once for the check and once for the result.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** "wifi", "mobile", "ethernet", "other" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, no active network, or no capabilities for it all end in null and so in
        // "none".
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        // The order of checks decides ties: a network with both Wi-Fi and cellular transports is
        // reported as "wifi".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
    }

    /** Battery level in percent. */
    public static int getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; 0 when the battery
        // service is missing.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getSystemLanguage() {
        // Only the language code is returned, e.g. "en" for en_US; the region is dropped.
        return Locale.getDefault().getLanguage();
    }

    /** A su binary in one of the usual places. */
    public static boolean isRooted() {
        // Looks for a file named "su" in each directory in turn and stops at the first one found,
        // e.g. /system/xbin/su.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
