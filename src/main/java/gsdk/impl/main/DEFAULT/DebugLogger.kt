/*
 * Sends each debug message to the local log service and also, as a "game_debug_monitor" event, to
 * two monitor services. Every service is found through ModuleManager, and a missing one is skipped
 * by a safe call.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService

import org.json.JSONObject

object DebugLogger {

    /**
     * Looked up once, when the object is first initialised. If the service is absent then, local
     * logging stays off for the life of the process, while the monitor services are looked up on
     * every call.
     */
    private val logger = ModuleManager.getService(IGLogService::class.java)

    @JvmStatic
    fun log(tag: String, msg: String) {
        logger?.d(tag, msg)
        sendMonitorLog(tag, "DEBUG", msg)
    }

    private fun sendMonitorLog(tag: String?, logType: String?, message: String?) {
        // putOpt leaves out entries whose value is null, and the same params object is handed to
        // both monitor services.
        val params = JSONObject()
        params.putOpt("logType", logType)
        params.putOpt("tag", tag)
        params.putOpt("message", message)
        ModuleManager.getService(IMainInternalService::class.java)?.monitorCommonLog(
            "game_debug_monitor",
            params
        )
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorCommonLog(
            "game_debug_monitor",
            params
        )
    }
}
