/*
 * Receiver for wired headset plugs and Bluetooth headset connection changes, turning each
 * broadcast into a boolean for the callback.
 */
package com.bytedance.ttgame.channel.broadcast;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

/**
 * Tells the callback when a wired or Bluetooth headset is plugged in or out.
 */
public class HeadsetBroadcast extends BroadcastReceiver {
    private final StateChangedCallback callback;

    public HeadsetBroadcast(StateChangedCallback callback) {
        this.callback = callback;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        // This is the action string of the Bluetooth headset profile's connection-state broadcast.
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The wired plug broadcast carries "state" 1 when plugged in; a missing extra defaults
            // to 0, which reports false.
            callback.stateChanged(intent.getIntExtra("state", 0) == 1);
        } else {
            // Every non-wired action is read as a Bluetooth connection change. Only
            // STATE_CONNECTED gives true, so intermediate connecting or disconnecting states
            // report false.
            callback.stateChanged(intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == BluetoothProfile.STATE_CONNECTED);
        }
    }
}
