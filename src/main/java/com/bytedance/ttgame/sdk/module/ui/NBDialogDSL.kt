/*
 * Declares a dialog configuration block: one element setup call plus optional view, focus, click,
 * dismiss, back and orientation callbacks.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.view.View

interface NBDialogDSL {
    fun element(content: (NBDialogElement) -> Unit)

    var onViewShow: ((View) -> Unit)?

    var onDialogShow: ((Boolean) -> Unit)?

    var onClick: ((View) -> Unit)?
    var onDismiss: (() -> Unit)?
    var onBackPressed: (() -> Boolean)?
    var onscreenOrien: (() -> String)?

}
