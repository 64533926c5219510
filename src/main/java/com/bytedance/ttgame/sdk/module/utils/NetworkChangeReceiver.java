/*
 * On each connectivity broadcast, reads the active network and tells NetworkChangeManager whether
 * it is connected; the manager relays this to its listeners.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listeners whether the network is available each time connectivity changes. */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface INetworkAvailable {
        void isAvailable(boolean isAvailable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, no active network, or an active network not yet connected all count as
        // unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        NetworkChangeManager.getInstance().onNetworkChanged(info != null && info.isConnected());
    }
}
