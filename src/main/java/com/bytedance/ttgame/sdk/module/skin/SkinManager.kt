package com.bytedance.ttgame.sdk.module.skin

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The SDK screens' skin. This build ships the default skin only, so init has nothing to load.
 */
object SkinManager {
    fun init(context: Context) {
    }

    /** Skins a dialog's panel; the default skin leaves it as it is. */
    fun registerDialogView(activity: Activity?, view: View?, panelId: Int) {
    }
}
