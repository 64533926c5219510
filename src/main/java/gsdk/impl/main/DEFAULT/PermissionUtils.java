/*
 * Reports and changes the app's runtime permission state by the type codes from PermissionGroups.
 * getAllPermissionsStates reads the permissions the package declares, and getPermissionStates
 * turns them into one granted flag for each declared group. changePermissionState sends the user
 * to the app's system settings page when the change has to be made there.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
    /**
     * Counts as granted only when checkSelfPermission returns PERMISSION_GRANTED; a denied or
     * unknown permission gives false.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        Map<Integer, Boolean> permStates = new HashMap<Integer, Boolean>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the permissions the app declares in
            // its manifest, granted or not.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permStrings = packageInfo.requestedPermissions;
            permStates = getPermissionStates(context, permStrings);
        } catch (Exception e) {
            // Any exception, including one thrown while the declared permissions are being read,
            // is logged, and the empty map made above becomes the result.
            ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", e.toString());
        }
        return permStates;
    }

    public static void changePermissionState(Context context, Integer permType, boolean changeToState) {
        ModuleManager.INSTANCE.getService(IGLogService.class).d("changePermissionState", "permission type: " + permType + " toState: " + changeToState);
        // If the group already has a granted permission and changeToState is false, or if none is
        // granted whatever changeToState is, the settings page opens; a granted group with
        // changeToState true is only logged. Example: camera granted with changeToState false
        // opens settings.
        if (PermissionGroups.hasPermissionType(context, permType)) {
            if (!changeToState) {
                openAppSettings(context);
            } else {
                ModuleManager.INSTANCE.getService(IGLogService.class).d("changePermissionState", "permission type:" + permType + "already allowed");
            }
        } else {
            openAppSettings(context);
        }
    }

    /**
     * Opens the system details page for this package through a package: URI, started from the
     * caller's context.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Each group appears in the result at most once, and only if one of its permissions is in
     * permStrings; the checked flags stop a group from being evaluated again for its other
     * members. Example: CAMERA, READ_CONTACTS and WRITE_CONTACTS give keys 1 and 7, with 7
     * computed once. Strings in no group are ignored. The stored value is the group's any-granted
     * state, not the state of the string that matched.
     */
    public static Map<Integer, Boolean> getPermissionStates(Context context, String[] permStrings) {
        Map<Integer, Boolean> permStates = new HashMap<Integer, Boolean>();
        boolean phoneChecked = false;
        boolean contactsChecked = false;
        boolean locationChecked = false;
        boolean cameraChecked = false;
        boolean microphoneChecked = false;
        boolean storageChecked = false;
        for (String permStr : permStrings) {
            if (PermissionGroups.phonePermissions.contains(permStr)) {
                if (!phoneChecked) {
                    phoneChecked = true;
                    permStates.put(8, PermissionGroups.hasPhonePermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "8");
                }
            } else if (PermissionGroups.contactsPermissions.contains(permStr)) {
                if (!contactsChecked) {
                    contactsChecked = true;
                    permStates.put(7, PermissionGroups.hasContactsPermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "7");
                }
            } else if (PermissionGroups.locationPermissions.contains(permStr)) {
                if (!locationChecked) {
                    locationChecked = true;
                    permStates.put(6, PermissionGroups.hasLocationPermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "6");
                }
            } else if (PermissionGroups.cameraPermissions.contains(permStr)) {
                if (!cameraChecked) {
                    cameraChecked = true;
                    permStates.put(1, PermissionGroups.hasCameraPermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "1");
                }
            } else if (PermissionGroups.microphonePermissions.contains(permStr)) {
                if (!microphoneChecked) {
                    microphoneChecked = true;
                    permStates.put(4, PermissionGroups.hasMicrophonePermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "4");
                }
            } else if (PermissionGroups.storagePermissions.contains(permStr)) {
                if (!storageChecked) {
                    storageChecked = true;
                    permStates.put(10, PermissionGroups.hasStoragePermission(context));
                    ModuleManager.INSTANCE.getService(IGLogService.class).d("getAllPermissionsStates", "10");
                }
            }
        }
        return permStates;
    }
}
