/*
 * Permissions that are already held are answered at once. Otherwise the request is stored under a
 * new request code and the system dialog opens. dispatchPermissionResultNew takes the stored
 * request back out, counts refusals per scene and permission, may show a tip toast and then calls
 * the callback. A request whose result is never forwarded stays stored.
 */
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and routes the answer, which the activity passes on from
 * onRequestPermissionsResult through dispatchPermissionResultNew, to the request's callback.
 */
public class PermissionMediator {
    /**
     * Guarded by the class lock; an entry lives from requestPermissions until its result is
     * dispatched.
     */
    private static final Map<Integer, Pending> pending = new HashMap<>();
    /**
     * Refusal counts keyed "scene:permission"; nothing in this class clears them, and they choose
     * which tip is shown.
     */
    private static final Map<String, Integer> refusals = new HashMap<>();
    /**
     * Each request takes the next code, counting up from this start value.
     */
    private static int nextRequestCode = 0x4700;

    /** Told the answer: per permission for a single one, as arrays for several. */
    public static class DefaultPermissionRequest {
        public void onPermissionRequest(boolean result, String permission) {
        }

        public void onPermissionRequest(boolean result, String[] permissions, int[] grantResults) {
        }
    }

    private static final class Pending {
        final DefaultPermissionRequest request;
        final boolean single;

        Pending(DefaultPermissionRequest request, boolean single) {
            this.request = request;
            this.single = single;
        }
    }

    public static void checkPermission(Activity activity, String permission, DefaultPermissionRequest request) {
        request(activity, new String[]{permission}, request, true);
    }

    public static void checkPermission(Activity activity, String[] permissions, DefaultPermissionRequest request) {
        request(activity, permissions, request, false);
    }

    private static synchronized void request(Activity activity, String[] permissions, DefaultPermissionRequest request, boolean single) {
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            // A new int array holds zeros, which equal PERMISSION_GRANTED, so the callback sees
            // every permission as granted.
            int[] granted = new int[permissions.length];
            deliver(new Pending(request, single), true, permissions, granted);
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, new Pending(request, single));
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Delivers the answer to the request made with requestCode. A refusal shows a tip: tipOnce the
     * first time, refusedTip after that, neverAskTip once the user chose not to be asked again.
     */
    public static void dispatchPermissionResultNew(String scene, Activity activity, int requestCode, String[] permissions,
                                                   int[] grantResults, String tipOnce, String refusedTip, String neverAskTip) {
        Pending request;
        synchronized (PermissionMediator.class) {
            request = pending.remove(requestCode);
        }
        if (request == null) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        String tip = null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                String key = scene + ':' + permissions[i];
                int count = refusals.containsKey(key) ? refusals.get(key) + 1 : 1;
                refusals.put(key, count);
                // A first refusal gives tipOnce. A later refusal gives refusedTip while the
                // rationale would still be shown, and neverAskTip once it would not. With several
                // refusals, the tip of the last refused permission wins.
                tip = !activity.shouldShowRequestPermissionRationale(permissions[i]) && count > 1 ? neverAskTip
                        : count == 1 ? tipOnce : refusedTip;
            }
        }
        // Null or empty tips show no toast.
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
        deliver(request, granted, permissions, grantResults);
    }

    private static void deliver(Pending pending, boolean granted, String[] permissions, int[] grantResults) {
        if (pending.single) {
            // A single request reports only its first permission, with the combined result.
            pending.request.onPermissionRequest(granted, permissions[0]);
        } else {
            pending.request.onPermissionRequest(granted, permissions, grantResults);
        }
    }
}
