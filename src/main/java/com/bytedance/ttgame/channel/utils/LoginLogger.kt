/*
 * Logs login messages at five levels, each writing to Timber under the given tag and then
 * forwarding the same text to two monitoring services. The format overloads build the message with
 * String.format and delegate to the plain overload of the same level, so both paths end in
 * monitorLog.
 */
package com.bytedance.ttgame.channel.utils

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import timber.log.Timber

object LoginLogger {

    @JvmStatic
    fun v(tag: String, msg: String) {
        Timber.tag(tag).v(msg)
        monitorLog("VERBOSE", tag, msg)
    }

    @JvmStatic
    fun v(tag: String, format: String, vararg args: Any?) {
        // String.format uses the default locale and throws if the arguments do not fit the format,
        // before anything is logged.
        v(tag, String.format(format, *args))
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
        monitorLog("DEBUG", tag, msg)
    }

    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any?) {
        d(tag, String.format(format, *args))
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Timber.tag(tag).i(msg)
        monitorLog("INFO", tag, msg)
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) {
        i(tag, String.format(format, *args))
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Timber.tag(tag).w(msg)
        monitorLog("WARN", tag, msg)
    }

    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any?) {
        w(tag, String.format(format, *args))
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Timber.tag(tag).e(msg)
        monitorLog("ERROR", tag, msg)
    }

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) {
        e(tag, String.format(format, *args))
    }

    private fun monitorLog(logType: String, tag: String, message: String) {
        val jsonObject = JSONObject()
        jsonObject.putOpt("logType", logType)
        jsonObject.putOpt("module", "gsdk_login")
        jsonObject.putOpt("tag", tag)
        jsonObject.putOpt("message", message)
        // Each service is looked up per message and a null lookup is skipped; both services
        // receive the same JSONObject under one event name.
        ModuleManager.getService(IMainInternalService::class.java)?.monitorCommonLog("game_debug_monitor", jsonObject)
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorCommonLog("game_debug_monitor", jsonObject)
    }

}
