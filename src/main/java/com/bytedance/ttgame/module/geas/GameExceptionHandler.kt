/*
 * Catches uncaught exceptions for the manual probe runs started by startManually. It logs only the
 * localized message, at info level under the gsdk_udp tag and to GeasLogger, and rethrows nothing.
 */
package com.bytedance.ttgame.module.geas

import gsdk.impl.geas.DEFAULT.GeasLogger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class GameExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("{gsdk_udp}").i("game Exception!!!!: ${exception.localizedMessage}")
        GeasLogger.log("game Exception!!!!: ${exception.localizedMessage}")
    }
}
