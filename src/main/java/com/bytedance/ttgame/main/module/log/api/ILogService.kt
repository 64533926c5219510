/*
 * A module API that logs content at a LogLevel and returns an Int status; LogLevel lists five
 * categories.
 */
package com.bytedance.ttgame.main.module.log.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi

interface ILogService : IModuleApi {

    /**
     * 记录日志。
     */
    fun log(
        level: LogLevel,
        content: String
    ) : Int

    enum class LogLevel {
        Warn,
        Error,
        Exception,
        Assert,
        ProcessInfo
    }

}
