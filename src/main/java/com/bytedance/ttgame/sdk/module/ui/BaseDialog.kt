/*
 * Shows a single-button message dialog in three forms: plain text, text with a custom button
 * label, and text with one tappable link that opens a web dialog. Each show overload fills the
 * inflated views and binds the OK button to dismiss the dialog before running the caller's
 * listener. Each one then ends in showLifecycleDialog, which displays the window full screen.
 * dismiss also releases any link span made by the link overload.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.bytedance.ttgame.gsdk_base_common_ui.R

import timber.log.Timber

class BaseDialog : LifecycleDialog {

    private lateinit var tvContent: TextView
    private lateinit var btnOk: Button
    private var clickableSpan: HyperlinkClickableSpan? = null

    constructor(activity: Activity) : this(activity, R.style.gsdk_base_dialog_style)

    // 用指定themeResId的Dialog实例初始化该类
    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        // The view fields are assigned only in this block, and every show overload depends on it
        // having run.
        LayoutInflater.from(mActivity)?.inflate(R.layout.gsdk_base_dialog, null)?.also { view ->

            tvContent = view.findViewById(R.id.tv_content)!!
            btnOk = view.findViewById<Button>(R.id.btn_ok)!!

            setContentView(view)
            setContextViewForAnimation(view)
        }
    }

    fun show(content: String?, listener: OnClickListener?) {

        tvContent.text = content

        btnOk.setOnClickListener {
            dismiss()
            listener?.onClicked()
        }

        showLifecycleDialog()
    }

    fun show(content: String?, okText: String?, listener: OnClickListener?) {

        tvContent.text = content

        // A null label keeps the button's current text, including any label set by an earlier call
        // on this instance.
        if (okText != null) {
            btnOk.text = okText
        }

        btnOk.setOnClickListener {
            dismiss()
            listener?.onClicked()
        }

        showLifecycleDialog()
    }

    fun show(content: String, spanContent: String, spanTitle: String, spanUrl: String, clickListener: OnClickListener, spanClickListener: OnClickListener) {
        val spannable = Spannable.Factory.getInstance().newSpannable(content)
        try {
            clickableSpan = HyperlinkClickableSpan(
                {
                    spanClickListener.onClicked()
                    BaseDialogWebview(mActivity).show(spanTitle, spanUrl, true, false)
                },
                mActivity.resources.getColor(R.color.gsdk_base_color_515050)
            )
            // The span bounds come from the first occurrence of spanContent: for content "Read the
            // Terms now" and spanContent "Terms" they run from 9 to 14. If spanContent is absent,
            // indexOf gives -1, setSpan throws, and the catch leaves the text without a link.
            spannable.setSpan(
                clickableSpan,
                content.indexOf(spanContent),
                content.indexOf(spanContent) + spanContent.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            // 链接异常处理
        }

        // LinkMovementMethod routes taps to the clickable span, and the transparent highlight
        // hides the tap background.
        tvContent.highlightColor = mActivity.resources.getColor(android.R.color.transparent);
        tvContent.text = spannable
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        btnOk.setOnClickListener {
            dismiss()
            clickListener.onClicked()
        }

        showLifecycleDialog()
    }

    override fun getRootResId(): Int {
        return R.id.gsdk_base_dialog_background
    }

    override fun dismiss() {
        super.dismissLifecycleDialog()
        clickableSpan?.onRelease()
    }

    override fun showLifecycleDialog() {
        try {
            // The window is added without input focus and is made focusable again only after
            // full-screen mode has been applied.
            this.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            super.showLifecycleDialog()
            setFullScreen(getWindow())
            this.window?.let {
                it.decorView?.let {
                    // Full screen is reapplied each time the system UI visibility changes after
                    // the dialog is shown.
                    it.setOnSystemUiVisibilityChangeListener {
                        setFullScreen(getWindow())
                    }
                }
            }
            this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            // Failures are logged with the instance hash and are not rethrown.
            Timber.tag("BaseDialog").e("BaseDialog(${hashCode()}):${e.localizedMessage}")
        }
    }

}
