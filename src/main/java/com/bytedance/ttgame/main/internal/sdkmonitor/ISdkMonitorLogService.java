/*
 * Module API that starts the SDK monitor, sends events and common logs to a named service, and
 * hands out loggers for each module.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the SDK's own monitor events and logs.
 */
public interface ISdkMonitorLogService extends IModuleApi {

    /**
     * The device id and custom parameters are passed in directly, while the session key comes from
     * the DataProvider's getSessionKey.
     */
    void initMonitor(Context context, String did, SdkConfig config, Map<String, String> customParam,
                     DataProvider dataProvider);

    void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorCommonLog(String service, JSONObject log);

    IModuleLogger newModuleLogger(String module);

    void setModuleLoggerDebug(boolean debug);

    /**
     * Supplies the current session key to the monitor.
     */
    interface DataProvider {
        String getSessionKey();
    }
}
