// Stand-in for the push library's launcher-badge helper `com.ss.android.newmedia.redbadge.b`:
// no launcher badge here.
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b inst(Context context) {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
