/*
 * Passes each message to Timber under the given tag, at info, error or debug level.
 */
package gsdk.impl.pay.DEFAULT

import timber.log.Timber

object Logger2 {
    fun i(tag: String, msg: String?) {
        Timber.tag(tag).i(msg)
    }

    fun e(tag: String, msg: String?) {
        Timber.tag(tag).e(msg)
    }

    fun d(tag: String, msg: String?) {
        Timber.tag(tag).d(msg)
    }
}
