/*
 * Gates events on device registration: events arriving before both the server device id and the
 * install id are non-empty are dropped, not queued. Readiness is rechecked at construction and on
 * each registration callback, and once set it stays true because nothing resets the flag.
 */
package com.bytedance.ug.cloud;

import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

class DeviceReadyEventFilter implements EventListener {
    private AtomicBoolean ready = new AtomicBoolean();

    DeviceReadyEventFilter() {
        // Each of the three callbacks only rechecks the ids, so whichever one arrives first after
        // registration completes sets the flag.
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(new DeviceRegisterManager.a_2() {
            @Override // com.ss.android.deviceregister.DeviceRegisterManager.a_2
            public void onDeviceRegistrationInfoChanged(String deviceId, String installId) {
                DeviceReadyEventFilter.this.refreshReadyState();
            }

            @Override // com.ss.android.deviceregister.DeviceRegisterManager.a_2
            public void onRemoteConfigUpdate(boolean firstTime, boolean updated) {
                DeviceReadyEventFilter.this.refreshReadyState();
            }

            @Override // com.ss.android.deviceregister.DeviceRegisterManager.a_2
            public void onDidLoadLocally(boolean loaded) {
                DeviceReadyEventFilter.this.refreshReadyState();
            }
        });
        // Checks at once as well, in case both ids were already known before the listener was
        // added.
        refreshReadyState();
    }

    // Ready once both the server device id and the install id are known.
    private void refreshReadyState() {
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId())) {
            this.ready.set(true);
            // Runs on every successful check, not only the first, since the flag is set without
            // looking at its old value.
            onBecomeReady();
        }
    }

    private void onBecomeReady() {
    }

    @Override // com.bytedance.ug.cloud.EventListener
    public void onEvent(String name, JSONObject params) {
        // The atomic flag lets an event on any thread see readiness set by a callback thread.
        if (this.ready.get()) {
            forwardEvent(name, params);
        }
    }

    private void forwardEvent(String name, JSONObject params) {
    }
}
