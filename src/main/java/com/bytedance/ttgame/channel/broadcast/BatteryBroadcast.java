/*
 * Receiver whose filter covers the power connected and disconnected actions and turns each
 * broadcast into a boolean for the callback. getIntentFilter supplies the filter to register it
 * with.
 */
package com.bytedance.ttgame.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

/**
 * Tells the callback when the charger is connected or disconnected.
 */
public class BatteryBroadcast extends BroadcastReceiver {
    private final StateChangedCallback callback;

    public BatteryBroadcast(StateChangedCallback callback) {
        this.callback = callback;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than power connected yields false, so a disconnect and any stray action
        // registered by other means both report false.
        callback.stateChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
    }
}
