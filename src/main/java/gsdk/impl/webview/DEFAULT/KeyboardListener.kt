/*
 * Receives keyboard shown and hidden events from KeyboardLayoutListener.
 */
package gsdk.impl.webview.DEFAULT

interface KeyboardListener {
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
