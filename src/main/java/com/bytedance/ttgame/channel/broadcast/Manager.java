/*
 * Static helpers that read and watch device state: headset connection, charging state, battery
 * level and screen brightness. Headset and battery watching each keep one shared receiver in a
 * static field. A register call creates that receiver only if none exists, and the matching
 * unregister call clears it so the next register builds a fresh one. Brightness is read and
 * written through system settings as a fraction of the device maximum, and writing first switches
 * the device to manual brightness mode.
 */
package com.bytedance.ttgame.channel.broadcast;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

public class Manager {

    /**
     * Replaced on every isHeadsetPlugged call; nothing else in this class reads it.
     */
    private static AudioManager mAudioManager;
    private static HeadsetBroadcast mHeadsetBroadcast;
    private static BatteryBroadcast mBatteryBroadcast;

    public static boolean isHeadsetPlugged(Context context) {
        boolean isPlugged;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        // A wired headset or a connected Bluetooth headset profile both count. A device without a
        // Bluetooth adapter relies on the wired check alone.
        isPlugged = mAudioManager.isWiredHeadsetOn() || (blueAdapter != null && BluetoothProfile.STATE_CONNECTED == blueAdapter.getProfileConnectionState(BluetoothProfile.HEADSET));
        return isPlugged;
    }

    public static void headsetRegisterReceiver(Context context, StateChangedCallback stateChangedCallback){
        // The callback is captured only when the receiver is first created. A later register with
        // a different callback keeps the old one until headsetUnregisterReceiver clears the field.
        if (mHeadsetBroadcast == null){
            mHeadsetBroadcast = new HeadsetBroadcast(stateChangedCallback);
        }
        context.getApplicationContext().registerReceiver(mHeadsetBroadcast, mHeadsetBroadcast.getIntentFilter());
    }

    public static void headsetUnregisterReceiver(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (mHeadsetBroadcast != null) {
            applicationContext.unregisterReceiver(mHeadsetBroadcast);
            // Clearing the field lets the next register call build a receiver around the new
            // callback.
            mHeadsetBroadcast = null;
        }
    }

    public static boolean isCharging(Context context) {
        // Passing a null receiver returns the last sticky battery broadcast without subscribing. A
        // missing intent is treated as not charging.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // A full battery still plugged in is counted as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static void batteryRegisterReceiver(Context context, StateChangedCallback stateChangedCallback){
        // Reports the current state once, synchronously, so the caller starts with a value before
        // any broadcast arrives.
        if (isCharging(context)) {
            stateChangedCallback.stateChanged(true);
        } else {
            stateChangedCallback.stateChanged(false);
        }

        if (mBatteryBroadcast == null){
            mBatteryBroadcast = new BatteryBroadcast(stateChangedCallback);
        }

        Context applicationContext = context.getApplicationContext();
        applicationContext.registerReceiver(mBatteryBroadcast, mBatteryBroadcast.getIntentFilter());
    }

    public static void batteryUnregisterReceiver(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (mBatteryBroadcast != null) {
            applicationContext.unregisterReceiver(mBatteryBroadcast);
            mBatteryBroadcast = null;
        }
    }

    public static double getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        int scale = -1;
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        // For example, level 45 with scale 100 returns 0.45.
        return level / (double)scale;
    }

    public static float getScreenBrightness(Activity act) {
        int max_brightness = getmaxBrightness();
        int brightness_value = 0;
        try {
            brightness_value = Settings.System.getInt(
                    act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e){
            e.printStackTrace();
        }
        // For example, a stored value of 128 against a maximum of 255 gives about 0.502. If the
        // setting cannot be read, brightness_value stays 0 and the result is 0.
        return (float)brightness_value / (float)max_brightness;
    }

    public static void setScreenBrightness(Activity act, float brightness) {
        // Runs before the permission check, so it is attempted even when the write below is
        // skipped.
        setManualMode(act);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android 6.0之后，需要检测权限
            // Without write permission, only the system settings screen is opened and the
            // requested brightness is not applied. The caller must call again once permission is
            // granted.
            if (!Settings.System.canWrite(act)) { //如果没有写的权限，则向用户申请权限，弹出一个开关
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + act.getPackageName()));
                act.startActivity(intent);
            } else {
                int max_brightness = getmaxBrightness();
                // The fraction is scaled and truncated: 0.5 with a maximum of 255 gives 127.
                setBrightness(act, (int) (brightness * (float)max_brightness));
            }
        } else {
            int max_brightness = getmaxBrightness();
            setBrightness(act, (int) (brightness * (float)max_brightness));
        }
    }

    private static void setBrightness(Activity activity, int brightness) {
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Tells observers of the brightness setting that it changed, so the new value takes
        // effect.
        activity.getContentResolver().notifyChange(uri, null);
    }

    //默认最大值是255
    private static int getmaxBrightness() {
        // Used when the platform resource does not exist (resId 0) or reading it throws.
        int result = 255;
        try {
            Resources system = Resources.getSystem();
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                result = system.getInteger(resId);
            }
        } catch (Exception exception) {
            return result;
        }
        return result;
    }

    //开启手动调节屏幕亮度模式
    private static void setManualMode(Activity activity) {
        try {
            int mode = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Mode 1 is automatic brightness; it is switched to manual so that a written
            // brightness value is not overridden.
            if (mode == 1)
                Settings.System.putInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
