package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

/**
 * Asks the system for permissions on the game's behalf; the game hands the answer back from its
 * onRequestPermissionsResult, and it goes to the listener of the request.
 */
class PermissionController {
    static final int REQUEST_CODE = 0x6d5;

    private static IPermissionReqListener listener;

    static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener reqListener) {
        listener = reqListener;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Answers of other requests (another request code) are not this controller's. */
    static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        IPermissionReqListener reqListener = listener;
        if (requestCode != REQUEST_CODE || reqListener == null) {
            return;
        }
        listener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        reqListener.onResult(granted, permissions, grantResults);
    }
}
