/*
 * Collects a layout, texts, click listeners and a cancel listener through setters, then builds a
 * new Dialog from them on each show call. Since the constructor is private, create is the way in.
 * Settings made after show apply only to the next show.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.TextView
import timber.log.Timber

/**
 * The upgrade prompt: a dialog over the game's activity with a layout, texts and click listeners
 * set by id. When not dismissible, back and outside touches do nothing.
 */
class UpgradeDialog private constructor(private val activity: Activity, private val name: String) {

    /**
     * onCancel has an empty default, so an implementer overrides it only when needed.
     */
    interface DialogListener {
        fun onCancel(di: DialogInterface) {}
    }

    private var layout = 0
    private var dismissible = true
    /**
     * Both maps keep insertion order, and setting the same id twice keeps only the last value.
     */
    private val texts = LinkedHashMap<Int, String?>()
    private val clickListeners = LinkedHashMap<Int, (Any?, DialogInterface) -> Unit>()
    private var dialogListener: DialogListener? = null

    fun setLayout(layout: Int) {
        this.layout = layout
    }

    fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible
    }

    fun setText(id: Int, text: String?) {
        texts[id] = text
    }

    fun setClickListener(id: Int, listener: (Any?, DialogInterface) -> Unit) {
        clickListeners[id] = listener
    }

    fun setDialogListener(listener: DialogListener) {
        dialogListener = listener
    }

    /**
     * Each call builds a fresh Dialog, so calling it twice shows two dialogs.
     */
    fun show() {
        Timber.i("UpgradeDialog, show $name")
        val dialog = Dialog(activity)
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCancelable(dismissible)
        dialog.setCanceledOnTouchOutside(dismissible)
        // Every id given to setText must be a TextView in the layout, and every id given to
        // setClickListener must be a view in it. Otherwise the !! throws.
        texts.forEach { (id, text) -> dialog.findViewById<TextView>(id)!!.text = text }
        clickListeners.forEach { (id, listener) ->
            dialog.findViewById<View>(id)!!.setOnClickListener { view -> listener(view, dialog) }
        }
        // Fires when back or an outside touch cancels the dialog, which happens only when
        // dismissible is true.
        dialog.setOnCancelListener { di -> dialogListener?.onCancel(di) }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, name: String): UpgradeDialog = UpgradeDialog(activity, name)
    }
}
