// Stand-in for the device-register library's class `i` (advertising id lookup). There are no
// Google Play services here, so no advertising id is found.
package com.ss.android.deviceregister;

import android.content.Context;
import android.util.Pair;

public class i {
    public static Pair<String, Boolean> getGaid(Context context) {
        return null;
    }
}
