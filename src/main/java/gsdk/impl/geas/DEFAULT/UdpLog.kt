package gsdk.impl.geas.DEFAULT

import android.util.Log

/**
 * Records the sampler's and the socket's failures.
 */
object UdpLog {
    private const val TAG = "{gsdk_udp}"

    fun record(msg: String) {
        Log.w(TAG, msg)
    }
}
