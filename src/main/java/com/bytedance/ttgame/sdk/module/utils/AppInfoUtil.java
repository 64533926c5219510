/*
 * Reads the host package's PackageInfo and label through the PackageManager, turning any exception
 * into a null or "" that the public getters map to 0 or "".
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The host app's own name and version, 0 or "" when the package cannot be read. */
public class AppInfoUtil {

    /**
     * Flags 0 asks for the basic fields only; any exception, such as a package that cannot be
     * found, gives null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The long version code is cast to int, so only its low 32 bits are returned.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }
}
