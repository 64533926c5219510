/*
 * Implements the SDK's monitor service by passing work on: initialisation and both kinds of report
 * go unchanged to the shared SdkMonitorManager, and module loggers are new ModuleLogger objects.
 * newModuleLogger makes a separate logger on each call, even for the same module name. The debug
 * switch is one static flag, so setModuleLoggerDebug affects every logger, made before or after.
 */
package com.bytedance.ttgame.core.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK monitor service: reports go to SdkMonitorManager, module loggers are ModuleLoggers.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {

    @Override
    public void initMonitor(Context context, String did, SdkConfig config, Map<String, String> customParam,
                            DataProvider dataProvider) {
        // Arguments are passed on as given, with no checks here.
        SdkMonitorManager.INSTANCE.initMonitor(context, did, config, customParam, dataProvider);
    }

    @Override
    public void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        SdkMonitorManager.INSTANCE.monitorEvent(service, category, metric, extra);
    }

    @Override
    public void monitorCommonLog(String service, JSONObject log) {
        SdkMonitorManager.INSTANCE.monitorCommonLog(service, log);
    }

    @Override
    public IModuleLogger newModuleLogger(String module) {
        return new ModuleLogger(module);
    }

    @Override
    public void setModuleLoggerDebug(boolean debug) {
        ModuleLogger.setDebug(debug);
    }
}
