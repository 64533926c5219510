// Stand-in for the AppLog library's TeaAgent: init starts the device register stand-in, and the
// ids come from it.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.Map;

public class TeaAgent {

    public static void init(TeaConfigBuilder config) {
        AppLog.config = config;
        DeviceRegisterManager.start(config.context);
    }

    public static String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getInstallId() {
        return DeviceRegisterManager.getInstallId();
    }

    public static void getSSIDs(Map<String, String> ssids) {
        ssids.put("device_id", getServerDeviceId());
        ssids.put("install_id", getInstallId());
    }

    /** Session start and end of an activity: logged only, as no log server is reached. */
    public static void onResume(Context context) {
        Log.d("TeaAgent", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d("TeaAgent", "pause " + context.getClass().getName());
    }

    /** The stored ids are read on the register's worker; nothing to wait for here. */
    public static void tryWaitDeviceInit() {
    }
}
