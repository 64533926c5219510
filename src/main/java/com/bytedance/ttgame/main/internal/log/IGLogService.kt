/*
 * Declares the logging entry point: level methods v to e by tag, warn and error overloads that
 * carry a Throwable, header lines, the log directory path, and an upload of the span between two
 * times whose outcome goes to an IGLogUploadCallback.
 */
package com.bytedance.ttgame.main.internal.log

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.IModuleApi

/**
 * The SDK's log: levelled writes, header lines and the upload of the log files.
 */
interface IGLogService : IModuleApi {

    val logDirPath: String

    fun init(context: Context, isDebug: Boolean, enableI18n: Boolean, logLevel: Int)

    fun activeUploadLog(startTime: Long, endTime: Long, scene: String, callback: IGLogUploadCallback)

    fun v(tag: String, msg: String)

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun w(tag: String, msg: String, tr: Throwable)

    fun w(tag: String, tr: Throwable)

    fun e(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable)

    fun e(tag: String, tr: Throwable)

    fun header(level: Int, tag: String, msg: String)

    fun cloudCollect()
}
