// Stand-in for the AppLog library's EventVerify (event checking against a debug host): settings
// are kept and only logged.
package com.ss.android.common.applog;

public class EventVerify {
    private static final EventVerify INSTANCE = new EventVerify();

    public static EventVerify inst() {
        return INSTANCE;
    }

    public void setEventVerifyUrl(String url) {
        AppLog.log("event verify url " + url);
    }

    public void setEnable(boolean enable) {
        AppLog.log("event verify " + enable);
    }
}
