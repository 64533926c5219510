package com.bytedance.ttgame.sdk.module.ui

import android.app.Dialog
import android.view.View
import android.view.Window

/**
 * The screen orientation the last built NBDialog was made for ("sensorLandscape" sizes it to the
 * landscape panel).
 */
var screenOrien: String? = null

private val showingDialogs = LinkedHashSet<Dialog>()

/** Keeps a dialog's window in full screen: no status or navigation bar. */
@Suppress("DEPRECATION")
fun setFullScreen(window: Window?) {
    window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

/** The dialogs on screen, in the order they were shown. */
fun addDialog(dialog: Dialog) {
    showingDialogs.add(dialog)
}

fun removeDialog(dialog: Dialog) {
    showingDialogs.remove(dialog)
}
