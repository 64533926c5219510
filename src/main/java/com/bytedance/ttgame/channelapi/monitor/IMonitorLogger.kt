/*
 * Declares the single call through which monitor events, with optional metrics and extras, are
 * logged.
 */
package com.bytedance.ttgame.channelapi.monitor

interface IMonitorLogger {

    /**
     * event = MonitorConstants.EVENT.*
     * status = MonitorConstants.STATUS.*
     */
    fun log(event: String, status: Int, metrics: Map<String, Any>? = null, extras: Map<String, Any>? = null)

}
