/*
 * Holds at most one KeyboardLayoutListener and the observer it is registered on. attach always
 * detaches first, so repeated attaches don't stack listeners. A change of tag clears the height
 * baseline.
 */
package gsdk.impl.webview.DEFAULT

import android.view.View
import android.view.ViewTreeObserver

class KeyboardWatcher {
    var observer: ViewTreeObserver? = null
    var listener: KeyboardLayoutListener? = null
    var tag : Int? = 0

    fun attach(view : View?, tag : Int?, listener: KeyboardListener) {
        detach()
        observer = view?.viewTreeObserver
        this.tag = tag
        this.listener = KeyboardLayoutListener(view, listener)
        observer?.addOnGlobalLayoutListener(this.listener)
    }

    fun updateTag(tag : Int?) {
        if (tag != this.tag) {
            // Zero makes the next layout pass take its height as the new baseline, so that pass
            // reports nothing.
            listener?.lastHeight = 0
            this.tag = tag
        }
    }

    fun detach() {
        if (observer?.isAlive == true) {
            observer?.removeOnGlobalLayoutListener(listener)
        }
        listener?.release()
        listener = null
        observer = null
    }
}
