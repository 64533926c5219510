/*
 * Adapts the MessageLogger interface onto LogManager by sending each of its four methods to the
 * matching IMainInternalService.LogLevel.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.ttgame.main.internal.IMainInternalService

import gsdk.impl.main.DEFAULT.MessageLogger

/**
 * The Int status from LogManager.log is dropped, so messages sent before LogManager.init has run
 * are lost without notice.
 */
class ALogAdapter : MessageLogger {
    override fun logInfo(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.INFO,
            tag, content
        )

    }

    override fun logWarning(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.WARN,
            tag, content
        )
    }

    override fun logError(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.ERROR,
            tag, content
        )
    }

    override fun logDebug(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.DEBUG,
            tag, content
        )
    }

 }
