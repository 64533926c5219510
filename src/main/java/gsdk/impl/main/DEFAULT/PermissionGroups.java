/*
 * Groups Android runtime permissions into sets keyed by integer type codes and answers whether any
 * permission in a group is granted. groupsByType maps 1 to camera, 4 to microphone, 6 to location,
 * 7 to contacts, 8 to phone and 10 to storage, and PermissionUtils reads both the sets and these
 * codes. Each check returns true as soon as one permission of the group is granted, so a group
 * counts as allowed even when its other members are denied.
 */
package gsdk.impl.main.DEFAULT;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionGroups {
    /**
     * Static initializers run in text order, so this field must stay above the static blocks
     * below; placed after them, it would still be null when they call put.
     */
    public static final Map<Integer, Set<String>> groupsByType =
            new HashMap<Integer, Set<String>>();

    /**
     * permType must be one of the codes registered below (1, 4, 6, 7, 8 or 10). Example: type 7
     * returns true when only GET_ACCOUNTS is granted.
     */
    public static boolean hasPermissionType(Context context, Integer permType) {
        Set<String> currentGroup = groupsByType.get(permType);
        for (String perm : currentGroup) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same any-granted rule as hasPermissionType to one fixed set, and the five checks
     * that follow work the same way.
     */
    public static boolean hasCameraPermission(Context context) {
        for (String perm : cameraPermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMicrophonePermission(Context context) {
        for (String perm : microphonePermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        for (String perm : locationPermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasContactsPermission(Context context) {
        for (String perm : contactsPermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPhonePermission(Context context) {
        for (String perm : phonePermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasStoragePermission(Context context) {
        for (String perm : storagePermissions) {
            if (PermissionUtils.isPermissionGranted(context, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each static block fills its set and registers it under its type code; the sets are public
     * and mutable, so a change made elsewhere also changes what hasPermissionType and the
     * single-group checks see.
     */
    public static final Set<String> cameraPermissions = new HashSet<String>();

    static {
        cameraPermissions.add(Manifest.permission.CAMERA);
        groupsByType.put(1, cameraPermissions);
    }

    public static final Set<String> microphonePermissions = new HashSet<String>();

    static {
        microphonePermissions.add(Manifest.permission.RECORD_AUDIO);
        groupsByType.put(4, microphonePermissions);
    }

    public static final Set<String> locationPermissions = new HashSet<String>();

    static {
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        groupsByType.put(6, locationPermissions);
    }

    public static final Set<String> contactsPermissions = new HashSet<String>();

    static {
        // Three contacts permissions; any one of them granted makes hasContactsPermission true.
        contactsPermissions.add(Manifest.permission.READ_CONTACTS);
        contactsPermissions.add(Manifest.permission.WRITE_CONTACTS);
        contactsPermissions.add(Manifest.permission.GET_ACCOUNTS);
        groupsByType.put(7, contactsPermissions);
    }

    public static final Set<String> phonePermissions = new HashSet<String>();

    static {
        // Seven phone entries, one given as a literal string rather than a Manifest constant; all
        // are matched by exact string in PermissionUtils.getPermissionStates.
        phonePermissions.add(Manifest.permission.READ_PHONE_STATE);
        phonePermissions.add(Manifest.permission.CALL_PHONE);
        phonePermissions.add(Manifest.permission.READ_CALL_LOG);
        phonePermissions.add(Manifest.permission.WRITE_CALL_LOG);
        phonePermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
        phonePermissions.add(Manifest.permission.USE_SIP);
        phonePermissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        groupsByType.put(8, phonePermissions);
    }

    public static final Set<String> storagePermissions = new HashSet<String>();

    static {
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        groupsByType.put(10, storagePermissions);
    }
}
