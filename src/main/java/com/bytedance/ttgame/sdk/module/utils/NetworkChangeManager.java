/*
 * A process-wide singleton keeps the listeners and registers one NetworkChangeReceiver, on the
 * application context, at the first register call. The receiver calls onNetworkChanged, which
 * passes the result to each listener in the order added.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registers one connectivity receiver for the process and passes its news to every listener. */
public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    /**
     * Copy-on-write, so onNetworkChanged can iterate while register adds a listener from another
     * thread.
     */
    private final List<NetworkChangeReceiver.INetworkAvailable> listeners = new CopyOnWriteArrayList<>();
    private NetworkChangeReceiver receiver;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        // A listener registered twice is kept once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Only the first register call creates and registers the receiver; later calls just add
        // listeners.
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Package-private: NetworkChangeReceiver.onReceive calls it with the connected state.
     */
    void onNetworkChanged(boolean available) {
        for (NetworkChangeReceiver.INetworkAvailable listener : listeners) {
            listener.isAvailable(available);
        }
    }
}
