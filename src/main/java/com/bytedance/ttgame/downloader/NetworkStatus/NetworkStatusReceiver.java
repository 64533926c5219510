package com.bytedance.ttgame.downloader.NetworkStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.downloader.Downloader;

/**
 * Tells the downloader the new network type on each connectivity change.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Downloader.isInitialized()) {
            Downloader.getInstance().notifyNetworkChange(NetworkStatusUtils.getNetworkType(context));
        }
    }
}
