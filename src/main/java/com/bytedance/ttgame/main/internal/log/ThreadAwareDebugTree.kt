package com.bytedance.ttgame.main.internal.log

import timber.log.Timber

/**
 * Timber tree of debug runs: logcat, each message led by the name of the thread that logged it.
 */
class ThreadAwareDebugTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, "[${Thread.currentThread().name}] $message", t)
    }
}
