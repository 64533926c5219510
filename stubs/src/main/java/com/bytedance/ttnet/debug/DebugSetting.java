// Stand-in for TTNet's debug settings (com.bytedance.ttnet.debug.DebugSetting): no x86 Cronet here.
package com.bytedance.ttnet.debug;

import android.content.Context;

public final class DebugSetting {
    public static void x86Support(Context context, boolean enable) {
    }
}
