/*
 * Builds the monitor logger for a requested type; GsdkMonitorLogger is returned both for TYPE_GSDK
 * and for any other value, so the type changes nothing.
 */
package com.bytedance.ttgame.channelapi.monitor

import java.lang.reflect.InvocationTargetException

object MonitorLoggerFactory {

    const val TYPE_GSDK = 1

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun newMonitorLogger(type: Int): IMonitorLogger {
        val monitorLogger : IMonitorLogger = when(type){
            TYPE_GSDK ->{
                GsdkMonitorLogger()
            }
            else ->{
                GsdkMonitorLogger()
            }
        }
        return monitorLogger
    }

}
