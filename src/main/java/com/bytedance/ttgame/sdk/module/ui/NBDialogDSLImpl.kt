/*
 * Collects dialog settings through NBDialogDSL and turns them into an NBDialog via
 * NBDialog.Builder. If element() never ran, build passes the default NBDialogElementImpl without
 * the layout and context checks.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.view.View

private class NBDialogDSLImpl: NBDialogDSL {
    override var onViewShow: ((View) -> Unit)?=null
    override var onDialogShow: ((Boolean) -> Unit)?= null

    override var onClick: ((View) -> Unit)?=null
    override var onDismiss: (() -> Unit)?=null
    override var onBackPressed: (() -> Boolean)? = null
    private var elementImpl: NBDialogElement = NBDialogElementImpl()

    override var onscreenOrien: (() -> String)? = null
    /**
     * Each call mutates the same element object, so repeated blocks accumulate. A zero layout or
     * null context throws after the block runs.
     */
    override fun element(content: (NBDialogElement) -> Unit) {
        content(elementImpl)

        if(elementImpl.layout == 0){
            throw IllegalStateException("NBDialog layout id is 0!")
        }
        if (elementImpl.context == null) {
            throw IllegalStateException("Required value was null.")
        }

    }

    fun build(): NBDialog {
        return NBDialog.Builder().apply {

            element = elementImpl
            view = onViewShow
            onDialogShowBuilder = onDialogShow
            onClickBuilder = onClick
            onDismissBuilder = onDismiss
            onBackPressedBuilder = onBackPressed
            // The orientation lambda is invoked once, at build time, not when the dialog shows.
            screenOrientationBuilder = onscreenOrien?.invoke()

        }.build()
    }
}
