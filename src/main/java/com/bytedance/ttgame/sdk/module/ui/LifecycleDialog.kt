package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.animation.AnimationUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A dialog tied to its activity: it shows only while the activity lives and is dismissed when the
 * activity is destroyed. The view with getRootResId() (0 for none) is animated in on show.
 */
abstract class LifecycleDialog : Dialog {

    @JvmField
    protected val mActivity: Activity

    private var contentViewForAnimation: View? = null

    private val destroyObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismissLifecycleDialog()
        }
    }

    constructor(activity: Activity) : super(activity) {
        mActivity = activity
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        mActivity = activity
    }

    abstract fun getRootResId(): Int

    /** Whether the activity it was built for is gone, so it can no longer be shown. */
    fun isDestroyed(): Boolean = mActivity.isFinishing || mActivity.isDestroyed

    fun setContextViewForAnimation(view: View) {
        contentViewForAnimation = view
    }

    open fun showLifecycleDialog() {
        if (mActivity.isFinishing || mActivity.isDestroyed || isShowing) return
        (mActivity as? LifecycleOwner)?.lifecycle?.addObserver(destroyObserver)
        show()
        val root = getRootResId().takeIf { it != 0 }?.let { contentViewForAnimation?.findViewById<View>(it) }
        root?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }

    fun dismissLifecycleDialog() {
        (mActivity as? LifecycleOwner)?.lifecycle?.removeObserver(destroyObserver)
        if (isShowing) {
            dismiss()
        }
    }

    companion object {
        /** The dialog that a screen shows again instead of building a new one (TipsBindAccountDialog). */
        @JvmField
        var sDialog: LifecycleDialog? = null
    }
}
