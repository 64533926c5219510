/*
 * Writes to logcat under one tag: errors always, and verbose messages only after
 * setLevel(VERBOSE). The level starts at IMPORTANT and is shared by the whole process.
 */
package com.bytedance.ttgame.library.module_manager.internal

import android.util.Log

internal object Logger {
    enum class LEVEL { VERBOSE, IMPORTANT }

    private const val TAG = "ModuleManager"
    private var level = LEVEL.IMPORTANT

    fun setLevel(level: LEVEL) {
        this.level = level
    }

    fun logVerbose(msg: String) {
        if (level == LEVEL.VERBOSE) {
            Log.v(TAG, msg)
        }
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
