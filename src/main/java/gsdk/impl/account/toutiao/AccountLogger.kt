/*
 * Routes account-module log lines to two sinks: each level method writes to Timber under the given
 * tag, then reportMonitor sends the same text as a JSON event to the monitor services. The *Format
 * variants build the message with String.format and pass it to the plain method of the same level.
 * So every call, whatever its level, produces one Timber line and one monitor report.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

object AccountLogger {
    @JvmStatic
    fun verbose(tag: String, msg: String) {
        Timber.tag(tag).v(msg)
        reportMonitor("VERBOSE", tag, msg)
    }

    @JvmStatic
    fun verboseFormat(tag: String, format: String, vararg args: Any) {
        // String.format uses the default locale, and a format that does not match its args throws
        // before anything is logged.
        verbose(tag, String.format(format, *args))
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
        reportMonitor("DEBUG", tag, msg)
    }

    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any) {
        debug(tag, String.format(format, *args))
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Timber.tag(tag).i(msg)
        reportMonitor("INFO", tag, msg)
    }

    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any) {
        info(tag, String.format(format, *args))
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Timber.tag(tag).w(msg)
        reportMonitor("WARN", tag, msg)
    }

    @JvmStatic
    fun warnFormat(tag: String, format: String, vararg args: Any) {
        warn(tag, String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Timber.tag(tag).e(msg)
        reportMonitor("ERROR", tag, msg)
    }

    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any) {
        error(tag, String.format(format, *args))
    }

    /**
     * Builds one payload, for example logType WARN, module gsdk_account, the tag and the message,
     * and posts it as game_debug_monitor first to IMainInternalService, which must be registered
     * because of !!, then to ISdkMonitorLogService only if it exists.
     */
    private fun reportMonitor(logType: String, tag: String, message: String) {
        val params = JSONObject()
        params.putOpt("logType", logType)
        params.putOpt("module", "gsdk_account")
        params.putOpt("tag", tag)
        params.putOpt("message", message)

        ModuleManager.getService(IMainInternalService::class.java)!!
            .monitorCommonLog("game_debug_monitor", params)

        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorCommonLog("game_debug_monitor", params)
    }
}
