/*
 * Routes the compress module's IMonitor reports into the SDK monitor log service, passing all four
 * arguments through unchanged. InitManager.initCompress hands an instance to CompressConfig.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.compress.api.IMonitor

import org.json.JSONObject

class CompressMonitor : IMonitor {
    override fun monitorEvent(serviceName: String, category: JSONObject?, metrics: JSONObject?, extra: JSONObject?) {
        // If ISdkMonitorLogService is not registered, the event is dropped without notice.
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(
                serviceName,
                category,
                metrics,
                extra
            )
    }
}
