/*
 * Reports the device's current connection as a one-character code by asking the platform
 * ConnectivityManager for the active network.
 */
package com.bytedance.ttgame.downloader.NetworkStatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusUtils {

    private static final char NOT_NETWORK = 0x00;
    private static final char WIFI = 0x01;
    private static final char MOBILE = 0x02;
    private static final char MOBILE_2G = 0x03;
    private static final char MOBILE_3G = 0x04;
    private static final char MOBILE_4G = 0x05;

    /**
     * Returns only NOT_NETWORK, WIFI or MOBILE. Any available non-Wi-Fi type counts as MOBILE. A
     * null context, a missing service, no active network, an unavailable network or any thrown
     * exception all give NOT_NETWORK.
     */
    public static char getNetworkType(Context context) {
        char netType = NOT_NETWORK;
        if (context == null) {
            return netType;
        }
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr == null) {
                return netType;
            }
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int nType = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == nType) {
                    netType = WIFI;
                } else {
                    netType = MOBILE;
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }

}
