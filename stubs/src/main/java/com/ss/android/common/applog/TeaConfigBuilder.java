// Stand-in for the AppLog library's TeaConfigBuilder. Only the context and the app info are used
// by the stand-in; the other settings are accepted and dropped (it sends nothing).
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

public class TeaConfigBuilder {

    /** Told the outcome of the advertising-id lookup. */
    public interface GaidMonitor {
        void onGaid(long time, boolean limited, boolean success);
    }

    final Context context;
    final com.ss.android.common.a_2 appInfo;

    private TeaConfigBuilder(Context context, com.ss.android.common.a_2 appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /** urlConfig: the report URLs the app hands over; unused here. */
    public static TeaConfigBuilder create(Context context, boolean flag, Object urlConfig, com.ss.android.common.a_2 appInfo) {
        return new TeaConfigBuilder(context, appInfo);
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig config) {
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        return this;
    }

    public TeaConfigBuilder setAnonymous(boolean anonymous) {
        return this;
    }

    public TeaConfigBuilder setRetryCount(int count) {
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(Bundle header) {
        return this;
    }

    public TeaConfigBuilder setGaidTimeOut(long timeoutMs) {
        return this;
    }

    public TeaConfigBuilder setGaidMonitor(GaidMonitor monitor) {
        return this;
    }

    public TeaConfigBuilder build() {
        return this;
    }
}
