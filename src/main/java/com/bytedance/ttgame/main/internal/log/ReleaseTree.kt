package com.bytedance.ttgame.main.internal.log

import android.util.Log

import gsdk.impl.main.DEFAULT.MessageLogger

import timber.log.Timber

/**
 * Timber tree of non-debug runs: nothing goes to logcat; once an ALog context is set, every
 * entry is handed to it by level.
 */
class ReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logger = aLogContext ?: return
        val logTag = tag ?: ""
        when (priority) {
            Log.VERBOSE, Log.DEBUG -> logger.logDebug(logTag, message)
            Log.INFO -> logger.logInfo(logTag, message)
            Log.WARN -> logger.logWarning(logTag, message)
            else -> logger.logError(logTag, message)
        }
    }

    companion object {
        @Volatile
        private var aLogContext: MessageLogger? = null

        @JvmStatic
        fun setALogContext(logger: MessageLogger) {
            aLogContext = logger
        }
    }
}
