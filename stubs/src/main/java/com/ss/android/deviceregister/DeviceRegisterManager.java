// Stand-in for the device-register library's DeviceRegisterManager. It keeps a device id and an
// install id in SharedPreferences (made on the first start) and tells the listeners on a worker
// thread shortly after TeaAgent.init, as the library does once its server answers. No network.
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceRegisterManager {

    /** Listener of registration changes. */
    public interface a_2 {
        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onRemoteConfigUpdate(boolean success, boolean first);

        void onDidLoadLocally(boolean fromSP);
    }

    /** Answer to AppLog.tryUpdateDeviceId. */
    public interface b {
        void a(String did, String iid);

        void a(Throwable throwable);
    }

    private static final String TAG = "DeviceRegister";
    private static final String PREFS = "device_register";
    private static final long SERVER_DELAY_MS = 300;
    private static final List<a_2> listeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "device-register");
        t.setDaemon(true);
        return t;
    });
    private static volatile boolean started;
    private static volatile String deviceId = "";
    private static volatile String installId = "";

    public static void addOnDeviceConfigUpdateListener(a_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void setSharedStorageConfig(boolean a, boolean b) {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getInstallId() {
        return installId;
    }

    /** Called by TeaAgent.init. */
    public static void start(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        started = true;
        worker.execute(() -> register(app));
    }

    /** Called by AppLog.tryUpdateDeviceId: answers once the pending registration is done. */
    public static void tryUpdate(b callback) {
        if (!started) {
            callback.a(new IllegalStateException("not init"));
            return;
        }
        worker.execute(() -> callback.a(deviceId, installId));
    }

    private static void register(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = sp.getString("device_id", "");
        String iid = sp.getString("install_id", "");
        boolean local = !did.isEmpty() && !iid.isEmpty();
        if (local) {
            deviceId = did;
            installId = iid;
        }
        for (a_2 l : listeners) {
            notify(() -> l.onDidLoadLocally(local));
        }
        try {
            Thread.sleep(SERVER_DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!local) {
            did = newId();
            iid = newId();
            sp.edit().putString("device_id", did).putString("install_id", iid).commit();
            deviceId = did;
            installId = iid;
        }
        Log.d(TAG, "registered did=" + did + " iid=" + iid);
        final String d = did;
        final String i = iid;
        for (a_2 l : listeners) {
            notify(() -> l.onDeviceRegistrationInfoChanged(d, i));
            notify(() -> l.onRemoteConfigUpdate(true, !local));
        }
    }

    private static void notify(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "listener failed", e);
        }
    }

    // 19 digits, like a server-issued id.
    private static String newId() {
        return Long.toString(1_000_000_000_000_000_000L + Math.floorMod(new SecureRandom().nextLong(), 8_000_000_000_000_000_000L));
    }
}
