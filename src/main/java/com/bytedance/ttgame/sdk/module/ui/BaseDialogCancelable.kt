/*
 * Shows a confirm-or-cancel dialog with OK and Cancel buttons, an optional second text line and an
 * optional overseas style for the OK button. The constructors inflate the layout and choose the
 * button style. The show overloads set the texts and bind each button to dismiss the dialog and
 * then call its own listener, and they open the window through showLifecycleDialog. The overloads
 * that take labels only set button text, then forward to the matching two-listener overload.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.bytedance.ttgame.gsdk_base_common_ui.R

import timber.log.Timber

class BaseDialogCancelable : LifecycleDialog {

    private lateinit var tvContent: TextView
    private lateinit var tvAdditionalContent: TextView
    private lateinit var btnOk: Button
    private lateinit var btnCancel: Button

    constructor(activity: Activity) : this(
        activity,
        R.style.gsdk_base_dialog_style
    )

    /**
     * A call with only an activity resolves to the first constructor, because Kotlin prefers the
     * overload that needs no default arguments. Both constructors reach the gsdk_base_dialog_style
     * theme.
     */
    constructor(activity: Activity, isOverseas: Boolean = false) : this(
        activity,
        R.style.gsdk_base_dialog_style,
        isOverseas
    )

    // 用指定themeResId的Dialog实例初始化该类
    constructor(activity: Activity, themeResId: Int, isOverseas: Boolean = false) : super(
        activity,
        themeResId
    ) {
        LayoutInflater.from(mActivity)?.inflate(R.layout.gsdk_base_dialog_cancelable, null)?.also { view ->

            tvContent = view.findViewById(R.id.tv_content)!!
            tvAdditionalContent = view.findViewById(R.id.tv_additional_content)!!
            btnOk = view.findViewById(R.id.btn_ok)!!
            // Only overseas instances replace the OK button background; otherwise the layout's own
            // background stays.
            if (isOverseas) {
                btnOk.setBackground(activity.resources.getDrawable(R.drawable.selector_button_ok_overseas))
            }
            btnCancel = view.findViewById(R.id.btn_cancel)!!

            setContentView(view)
            setContextViewForAnimation(view)
        }
    }

    /**
     * This overload never touches the additional text view, so a line made visible by the title
     * overload stays shown when the instance is reused.
     */
    fun show(content: String?, okListener: OnClickListener, cancelListener: OnClickListener) {

        tvContent.text = content

        btnOk.setOnClickListener {
            dismissLifecycleDialog()
            okListener.onClicked()
        }

        btnCancel.setOnClickListener {
            dismissLifecycleDialog()
            cancelListener.onClicked()
        }

        showLifecycleDialog()
    }

    fun show(title: String?, content: String?, okListener: OnClickListener, cancelListener: OnClickListener) {

        // In this overload the first view carries the title and the second view carries the body
        // text.
        tvContent.text = title
        tvAdditionalContent.text = content
        tvAdditionalContent.visibility = View.VISIBLE

        btnOk.setOnClickListener {
            dismissLifecycleDialog()
            okListener.onClicked()
        }

        btnCancel.setOnClickListener {
            dismissLifecycleDialog()
            cancelListener.onClicked()
        }

        showLifecycleDialog()
    }

    fun show(content: String?, okText: String?, cancelText: String?, okListener: OnClickListener, cancelListener: OnClickListener) {

        // Null labels keep the current button text, and labels set here persist for later calls on
        // this instance.
        if (okText != null) {
            btnOk.text = okText
        }
        if (cancelText != null) {
            btnCancel.text = cancelText
        }

        show(content, okListener, cancelListener)
    }

    fun show(title: String?, content: String?, okText: String?, cancelText: String?, okListener: OnClickListener, cancelListener: OnClickListener) {

        if (okText != null) {
            btnOk.text = okText
        }
        if (cancelText != null) {
            btnCancel.text = cancelText
        }

        show(title, content, okListener, cancelListener)
    }

    override fun getRootResId(): Int {
        return R.id.gsdk_base_dialog_background
    }

    override fun showLifecycleDialog() {
        try {
            // This follows the same sequence as BaseDialog. The window is shown unfocusable,
            // switched to full screen and given a listener that reapplies full screen on system UI
            // changes, then made focusable. Any exception is logged with this instance's hash.
            this.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            super.showLifecycleDialog()
            setFullScreen(getWindow())
            this.window?.let {
                it.decorView?.let {
                    it.setOnSystemUiVisibilityChangeListener {
                        setFullScreen(getWindow())
                    }
                }
            }
            this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            Timber.tag("BaseDialogCancelable").e("BaseDialogCancelable(${hashCode()}):${e.localizedMessage}")
        }
    }
}
