package com.bytedance.ttgame.channelapi.monitor

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * Sends channel monitor events through the SDK monitor service; nothing is sent without it.
 */
class GsdkMonitorLogger : IMonitorLogger {

    override fun log(event: String, status: Int, metrics: Map<String, Any>?, extras: Map<String, Any>?) {
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorEvent(
            event,
            JSONObject().put("status", status),
            metrics?.let { JSONObject(it) },
            extras?.let { JSONObject(it) }
        )
    }
}
