package com.bytedance.ttgame.sdk.module.skin

import android.content.Context

/**
 * The SDK screens' skin. This build ships the default skin only, so init has nothing to load.
 */
object SkinManager {
    fun init(context: Context) {
    }
}
