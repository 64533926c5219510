/*
 * Detects the soft keyboard showing or hiding by reading a view's visible window frame on each
 * global layout pass. Each pass compares the visible height with the previous one, and a change of
 * at least THRESHOLD pixels is reported to the KeyboardListener as shown (height fell) or hidden
 * (height rose). release drops both references.
 */
package gsdk.impl.webview.DEFAULT

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardLayoutListener(private var view : View?, private var listener: KeyboardListener?)
    : ViewTreeObserver.OnGlobalLayoutListener {
    private val THRESHOLD = 200 // 这个阈值取决于键盘的高度，通常设置为100~200之间
    var lastHeight = 0
    private var keyboardShown = false
    private val visibleFrame = Rect()

    override fun onGlobalLayout() {
        // 获取视图的可见区域
        val rect = Rect().apply {
            this@KeyboardLayoutListener.view?.getWindowVisibleDisplayFrame(this)
        }
        // Filled once from the first frame. Only right and bottom are copied and left and top stay
        // 0, so the reference height is the first frame's bottom and its width is the first
        // frame's right.
        if (visibleFrame.height() == 0 || visibleFrame.width() == 0) {
            visibleFrame.right = rect.right
            visibleFrame.bottom = rect.bottom
        }

        // 获取当前方向的高度
        val currentHeight = rect.height()

        // 如果是第一次执行，设置初始的高度
        if (lastHeight == 0) {
            lastHeight = currentHeight
        }

        if (!keyboardShown) {
            // While hidden, a frame whose height equals either reference dimension is skipped. The
            // return also skips the lastHeight update below.
            if (currentHeight == visibleFrame.height() || currentHeight == visibleFrame.width()) {
                // 弹出键盘无操作时，不需要刷新
                return
            }
        }

        // 如果两者之间的差距超过了阈值，那么认为键盘已经显示出来了
        if (Math.abs(lastHeight - currentHeight) >= THRESHOLD) {
            if (lastHeight > currentHeight) {
                // 键盘显示出来了
                keyboardShown = true
                listener?.onKeyboardShown()
            } else {
                // 键盘已经隐藏了
                keyboardShown = false
                listener?.onKeyboardHidden()
            }
        }

        // 更新最后的高度
        lastHeight = currentHeight
    }

    fun release() {
        view = null
        listener = null
    }
}
