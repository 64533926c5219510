package gsdk.impl.webview.DEFAULT

import android.content.Context

/**
 * Screen cut-outs, told from the status bar: a bar taller than the standard 24 dp holds a notch.
 */
object ConcaveScreenUtils {

    /** 1 on a screen with a cut-out, else 0. */
    @JvmStatic
    fun isConcaveDevice(context: Context?): Int {
        context ?: return 0
        return if (getConcaveHeight(context) > 24 * context.resources.displayMetrics.density) 1 else 0
    }

    /** The status bar's height in pixels; 0 without a context. */
    @JvmStatic
    fun getConcaveHeight(context: Context?): Float {
        context ?: return 0f
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id).toFloat() else 0f
    }
}
