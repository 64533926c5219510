package com.bytedance.ttgame.core.monitor;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

/** The APM report values that change after start: device id, user id and AppLog session. */
public class DynamicParams {
    public String getDid() {
        return TeaAgent.getServerDeviceId();
    }

    public String getUserId() {
        return AppLog.getUserId();
    }

    public String getSessionId() {
        return AppLog.getSessionKey();
    }
}
