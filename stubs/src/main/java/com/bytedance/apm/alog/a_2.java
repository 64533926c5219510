// Stand-in for the APM library's log upload `com.bytedance.apm.alog.a_2`: flushes, then logs
// the request; nothing is uploaded.
package com.bytedance.apm.alog;

import android.util.Log;

public class a_2 {
    /** beforeUpload runs first; callback: the upload's listener, unused here. */
    public static void tryUploadAlog(String logDir, long startTime, long endTime, String scene, Runnable beforeUpload, Object callback) {
        if (beforeUpload != null) {
            beforeUpload.run();
        }
        Log.d("APM", "alog upload " + scene + " " + logDir + " [" + startTime + ", " + endTime + "]");
    }
}
