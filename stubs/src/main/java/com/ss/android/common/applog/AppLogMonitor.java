// Stand-in for the AppLog library's AppLogMonitor. The stand-in records no monitor events, so the
// uploader is not kept.
package com.ss.android.common.applog;

import android.content.Context;

import com.bytedance.applog.monitor.b;

public class AppLogMonitor {
    public static void setContextAndUploader(Context context, b uploader) {
    }
}
