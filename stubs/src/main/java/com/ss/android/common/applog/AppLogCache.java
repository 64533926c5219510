// Stand-in for the AppLog library's AppLogCache (the local event cache). Nothing is cached here.
package com.ss.android.common.applog;

public class AppLogCache {
    public static void setLimitEventSize(int size) {
    }
}
