/*
 * Catches uncaught exceptions for the automatic probe loop that GeasService launches. It logs only
 * the localized message, as a warning under the gsdk_udp tag and to GeasLogger, and rethrows
 * nothing.
 */
package com.bytedance.ttgame.module.geas

import gsdk.impl.geas.DEFAULT.GeasLogger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class CommonExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("{gsdk_udp}").w("common Exception!!!!: ${exception.localizedMessage}")
        GeasLogger.log("common Exception!!!!: ${exception.localizedMessage}")
    }
}
