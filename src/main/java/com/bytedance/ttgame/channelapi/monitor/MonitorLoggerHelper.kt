/*
 * Wraps a code and message into the metrics and extras maps of a log call and passes them on; a
 * null logger makes the call do nothing.
 */
package com.bytedance.ttgame.channelapi.monitor

class MonitorLoggerHelper {
    companion object{
        @JvmStatic
        @JvmOverloads
        fun monitorLog(monitorLogger: IMonitorLogger?,
                       event: String,
                       status: Int,
                       code: Int = Int.MIN_VALUE,
                       msg: String? = null) {

            // Int.MIN_VALUE marks that no code was given.
            val metrics = if (code == Int.MIN_VALUE) null else mapOf(MonitorConstants.KEY_CODE to code)
            val extras = msg?.let { mapOf(MonitorConstants.KEY_MSG to it) }

            monitorLogger?.log(event, status, metrics, extras)
        }
    }
}
