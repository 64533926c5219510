package com.bytedance.ttgame.sdk.module.ui.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner in a dialog, shown while the SDK waits for a request.
 */
class LoadingView(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(ProgressBar(context))
    }
}
