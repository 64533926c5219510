/*
 * Checks runtime permission state through Context.checkSelfPermission.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
