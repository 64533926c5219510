package com.bytedance.ttgame.channel;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

/**
 * Asks the system for permissions on the game's behalf.
 */
class PermissionController {
    static final int REQUEST_CODE = 0x6d5;

    static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener reqListener) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // IPermissionReqListener declares no callback, so the result goes no further.
    }
}
