package gsdk.impl.geas.DEFAULT

import android.util.Log

/**
 * The probe's flow log.
 */
object GeasLogger {
    private const val TAG = "GeasLogger"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }
}
