package gsdk.impl.pay.DEFAULT

import android.app.Activity
import android.os.SystemClock

/**
 * Limits how often purchases may start: orders started and not paid are remembered for a while,
 * and too many of them block the next purchase. A paid order clears them.
 */
object PayLimitChecker {
    private const val WINDOW_MS = 10 * 60 * 1000L
    private const val MAX_UNPAID = 10
    private val unpaid = ArrayList<Long>()

    /** True when the purchase must not start. */
    @Synchronized
    fun check(activity: Activity?): Boolean {
        val now = SystemClock.uptimeMillis()
        unpaid.removeAll { now - it > WINDOW_MS }
        return unpaid.size >= MAX_UNPAID
    }

    /** An order was created and its purchase starts. */
    @Synchronized
    fun finish(activity: Activity?, orderId: String?, productId: String?) {
        unpaid.add(SystemClock.uptimeMillis())
    }

    @Synchronized
    fun onPaySuccess(activity: Activity?) {
        unpaid.clear()
    }

    fun onPayCancel(activity: Activity?, orderId: String?, canceled: Boolean) {
        Logger2.i(ChannelPayImpl.logTag, "order $orderId canceled: $canceled")
    }
}
