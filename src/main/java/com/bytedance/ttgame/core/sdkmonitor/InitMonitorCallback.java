package com.bytedance.ttgame.core.sdkmonitor;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

/** What the SDK monitor asks for while it runs: the current AppLog session and the app id. */
public class InitMonitorCallback {
    private final ISdkMonitorLogService.DataProvider dataProvider;
    private final SdkConfig config;

    public InitMonitorCallback(ISdkMonitorLogService.DataProvider dataProvider, SdkConfig config) {
        this.dataProvider = dataProvider;
        this.config = config;
    }

    public String getSessionId() {
        return dataProvider.getSessionKey();
    }

    public String getHostAid() {
        return config.appId;
    }
}
