/*
 * Forwards the debug-level entries that LogManager.log selects to a_2.d, unchanged.
 */
package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2

internal object DebugLogFunction : (String, String) -> Unit {
    override fun invoke(tag: String, content: String) {
        a_2.d(tag, content)
    }
}
