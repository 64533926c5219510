// Stand-in for the APK channel reader `com.bytedance.reader_apk.d`: no channel is packed into the
// APK here, so the callers fall back to the configured channel.
package com.bytedance.reader_apk;

import android.content.Context;

public class d {
    public static String getChannel(Context context) {
        return null;
    }
}
