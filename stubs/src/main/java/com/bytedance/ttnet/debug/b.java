// Stand-in for TTNet's debug settings (com.bytedance.ttnet.debug.b); b(context, on) is a no-op
// here.
package com.bytedance.ttnet.debug;

import android.content.Context;

public final class b {
    public static void b(Context context, boolean enable) {
    }
}
