package com.bytedance.ttgame.sdk.module.ui

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.ttgame.gsdk_base_common_ui.R
import com.bytedance.ttgame.sdk.module.ui.widget.LoadingView

/**
 * Base of the SDK's screens: a loading spinner over the screen, which the back key does not close.
 */
open class BaseGameActivity : AppCompatActivity(), IProgressDialog {

    private var loading: LoadingView? = null

    override fun showLoading() {
        if (isFinishing) return
        val view = loading ?: LoadingView(this, R.style.gsdk_base_dialog_style).also {
            it.setCancelable(false)
            loading = it
        }
        if (!view.isShowing) {
            view.show()
        }
    }

    override fun dismissLoadingDialog() {
        loading?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        loading = null
        super.onDestroy()
    }
}
