/*
 * Sends one monitor event named gsdk_translate_service carrying a translation status. Only when
 * the status is 1 does the extra object also hold the error code and message.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService

import org.json.JSONObject

internal object TranslateMonitor {

    fun reportStatus(status: Int, errorCode: Int? = null, errorMsg: String? = null) {
        val statusJson = JSONObject().put("status", status)
        // For any status other than 1, extra stays an empty object, so errorCode and errorMsg are
        // dropped even if they were passed.
        val extraJson = JSONObject().apply {
            if (status == 1) {
                put("error_code", errorCode)
                put("error_msg", errorMsg)
            }
        }
        val paramsJson = JSONObject().put("extra", extraJson)
        // The !! throws if ModuleManager has no ISdkMonitorLogService registered.
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.monitorEvent(
            "gsdk_translate_service",
            statusJson,
            null,
            paramsJson
        )
    }

}
