/*
 * Wraps an Android Dialog whose content comes from the layout in an NBDialogElement, with
 * behaviour supplied as nullable lambdas that NBDialog.Builder assigns after construction.
 * onCreate inflates and binds the view and installs the dismiss, show and back-key listeners. It
 * can also force a landscape size. show() keeps the window unfocusable while full screen is
 * applied. On Android 13 or later, a back callback registered at attach is removed again in
 * dismiss(). The lifecycle overrides log exceptions and do not rethrow them.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.core.os.BuildCompat

import com.bytedance.ttgame.gsdk_base_common_ui.R
import com.bytedance.ttgame.sdk.module.skin.SkinManager

import timber.log.Timber

private const val TAG = "NBDialog"

/**
 * The super call dereferences element.context with !!, so a null context throws before init runs.
 */
class NBDialog(var element: NBDialogElement, var nbView: ((View) -> Unit)?, var nbScreenOrientation: String?  ):
    Dialog(element.context!!, element.style), View.OnClickListener {

    var onClick: ((View) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var bundle: Bundle? = null
    var tag: String? = null
    var activity: Activity? = null
    /**
     * Returns true when the back press was handled; only the key listener uses this result.
     */
    var onBackPressed: (() -> Boolean)? = null

    var onDialogShow: ((Boolean) -> Unit)? = null
    /**
     * Set only in onAttachedToWindow on Android 13 or later; while null, dismiss skips
     * unregistering.
     */
    var onBackInvokedCallback: OnBackInvokedCallback? =null
    init {
        bundle = element.bundle
        // Throws ClassCastException if the element's context is not an Activity; the Activity is
        // later passed to SkinManager.
        activity = element.context as Activity
        tag = element.tag

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val views = LayoutInflater.from(context).inflate(element.layout, null)
        // Runs before setContentView, so the caller can bind listeners and data on the tree, which
        // was inflated without a parent.
        nbView?.invoke(views)
        setContentView(views)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.gsdk_account_nbdialog_style)
        SkinManager.registerDialogView(activity,window?.decorView,R.id.login_panel_background)
        Timber.tag(TAG).d("NBDialog("+hashCode()+"):onCreate");
        // On dismissal the caller's onDismiss runs first, then removeDialog receives this dialog;
        // the show listener below pairs it with addDialog.
        setOnDismissListener { onDismiss?.invoke() ;  Timber.tag(TAG).d("NBDialog("+hashCode()+"):onDismiss");removeDialog(this) }
            setOnShowListener {
                addDialog(this@NBDialog)
            }

        // Only the first ACTION_DOWN of the back key reaches onBackPressed; repeats, ACTION_UP and
        // other keys return false. A null callback also yields false, which leaves the event to
        // Dialog's own back handling.
        setOnKeyListener { dialog, keyCode, event  ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN) {
                onBackPressed?.invoke()?:false
            } else {
                false
            }
        }
        setCanceledOnTouchOutside(false)
        forceWidthHeight()
        window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }


    override fun dismiss() {
        try {
            super.dismiss()
            // Unregistering happens only after super.dismiss succeeds; if that throws, the catch
            // only logs.
            onBackInvokedCallback?.let {
                Timber.tag(TAG).d("onBackInvokedDispatcher:unregisterOnBackInvokedCallback")

                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e("NBDialog(" + hashCode() + "):" + e.localizedMessage)
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
            Timber.tag(TAG).e("NBDialog(" + hashCode() + "):" + e.localizedMessage)
        }
    }

    override fun show() {
        // Any exception in this sequence is logged and not rethrown, so a failed show never
        // reaches the caller.
        try {
            // Stay unfocusable until full screen mode has been applied
            window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            super.show()
            // The listener reapplies full screen each time system UI visibility changes.
            setFullScreen(window)
            window?.decorView?.setOnSystemUiVisibilityChangeListener {
                setFullScreen(window)
            }
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            Timber.tag(TAG).e("NBDialog(" + hashCode() + "):" + e.localizedMessage)
        }



    }

    /**
     * Never returns null: without an element bundle, each call returns a fresh empty Bundle, and
     * values put into it are not kept.
     */
    fun getArguments(): Bundle {
        return bundle ?: Bundle()
    }

    /**
     * Does not call super; onDialogShow receives true when the window gains focus and false when
     * it loses it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        onDialogShow?.invoke(hasFocus)
        Timber.tag(TAG).e("NBDialog(" + hashCode() + "):onWindowFocusChanged")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            Timber.tag(TAG).d("isAtLeastT:"+BuildCompat.isAtLeastT())
            if (BuildCompat.isAtLeastT()) {

                // This callback ignores onBackPressed's Boolean and always dismisses, unlike the
                // key listener.
                onBackInvokedCallback =  object :
                    OnBackInvokedCallback {
                    override fun onBackInvoked() {
                        Timber.tag(TAG).d("onBackInvokedDispatcher:onBackInvoked")
                        onBackPressed?.invoke()
                        dismiss()
                    }
                }
                onBackInvokedCallback?.let {
                    onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, it)
                }
            }

        }catch (e :Exception){
            Timber.tag(TAG).e(e)
        }

    }

    /**
     * Views that register this dialog as their click listener forward clicks to the onClick
     * lambda.
     */
    override fun onClick(v: View) {
        onClick?.invoke(v)
    }

    /**
     * Resizes only when the element asks for it and screenOrien equals "sensorLandscape"; any
     * other value, including null, keeps the layout's own size.
     */
    private fun forceWidthHeight() {
        if (!element.forceWidthHeight) {
            return
        }
        val screenOrientationLandscape = "sensorLandscape";
        //强制宽高为页面要求
        if (screenOrientationLandscape == screenOrien) {
            val layoutParams = window?.attributes;
            //强制宽高为页面要求
            layoutParams?.height = context.resources
                    .getDimensionPixelSize(R.dimen.gsdk_base_layout_landscape_height);
            layoutParams?.width = context.resources
                    .getDimensionPixelSize(R.dimen.gsdk_base_layout_landscape_width);
            window?.attributes = layoutParams;
        }
    }

    class Builder {

        var element: NBDialogElement? = null

        var view: ((View) -> Unit)? = null

        var screenOrientationBuilder: String? = null
        var onDialogShowBuilder: ((Boolean) -> Unit)? = null

        var onClickBuilder: ((View) -> Unit)? = null
        var onDismissBuilder: (() -> Unit)? = null

        var onBackPressedBuilder: (() -> Boolean)? = null


        fun build(): NBDialog {
            // element is the only required field; the lambdas and the orientation may stay null.
            return (this.element ?: throw IllegalStateException("NBDialog element was null.")).let {
                return@let NBDialog(it, this.view, this.screenOrientationBuilder).also { dialog ->
                    dialog.onDialogShow = onDialogShowBuilder
                    dialog.onClick = onClickBuilder
                    dialog.onDismiss = onDismissBuilder
                    dialog.onBackPressed = onBackPressedBuilder
                    // build sets this before returning, so forceWidthHeight can compare against it
                    // once the caller shows the dialog and onCreate runs.
                    screenOrien = screenOrientationBuilder
                }


            }
        }

    }
}
