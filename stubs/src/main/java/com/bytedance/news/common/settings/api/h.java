// Stand-in for the settings library's SharedPreferences provider `com.bytedance.news.common.settings.api.h`.
package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

public interface h {
    SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean isMainProcess);
}
