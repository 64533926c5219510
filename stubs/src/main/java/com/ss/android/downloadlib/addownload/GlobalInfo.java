// Stand-in for the ad-download library's GlobalInfo: its monitor only logs.
package com.ss.android.downloadlib.addownload;

import android.util.Log;

public class GlobalInfo {
    private static final TTMonitor MONITOR = new TTMonitor();

    public static TTMonitor getTTMonitor() {
        return MONITOR;
    }

    public static class TTMonitor {
        public void monitorPathError(boolean error, String path) {
            Log.d("GlobalInfo", "monitorPathError " + error + " " + path);
        }
    }
}
