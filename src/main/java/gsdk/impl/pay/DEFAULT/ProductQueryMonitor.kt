/*
 * Times a product query or order creation on the uptime clock and reports each outcome as a
 * monitor event. Each event carries three parts: a status object, a metrics object holding the
 * duration, and a messages object that nests the product and user ids under an "extra" key.
 * Callers call markStart first. Each report method then reads and clears the start time, so a
 * report with no pending start records a duration of 0. Every event is passed with the same
 * arguments to two monitorEvent calls.
 */
package gsdk.impl.pay.DEFAULT

import android.os.SystemClock

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService

import org.json.JSONException
import org.json.JSONObject

class ProductQueryMonitor(private val productId: String, private val sdkOpenId: String) {

    /**
     * Zero means no measurement is pending. uptimeMillis does not count deep sleep, so durations
     * leave out time the device spent asleep.
     */
    private var startTime: Long = 0

    fun markStart() {
        startTime = SystemClock.uptimeMillis()
    }

    /**
     * Returns the milliseconds since markStart, or 0 when no start is pending, and resets the
     * start so one interval is reported at most once. Example: markStart at uptime 5000 and a call
     * at 5350 give 350; an immediate second call gives 0.
     */
    fun elapsedSinceStart(): Long {
        val elapsed = if (startTime > 0) {
            SystemClock.uptimeMillis() - startTime
        } else {
            0L
        }
        startTime = 0
        return elapsed
    }

    /**
     * Reports status 0 with the measured duration under the query result event.
     */
    fun reportQueryProductResult() {
        val duration = elapsedSinceStart()
        sendMonitorEvent(QUERY_PRODUCT_RESULT_EVENT, JSONObject().apply {
            putLongValue("status", 0)
        }, JSONObject().apply {
            putLongValue("duration", duration)
        }, wrapInExtra(JSONObject().apply {
            putStringValue("product_id", productId)
            putStringValue("sdk_open_id", sdkOpenId)
        }))
    }

    fun reportQueryProductFinished() {
        val duration = elapsedSinceStart()
        sendMonitorEvent(QUERY_PRODUCT_RESULT_EVENT, JSONObject().apply {
            putLongValue("status", 0)
        }, JSONObject().apply {
            putLongValue("duration", duration)
        }, wrapInExtra(JSONObject().apply {
            putStringValue("product_id", productId)
            putStringValue("sdk_open_id", sdkOpenId)
        }))
    }

    /**
     * Reports a successful order creation with status 0 under the all-orders event, timed from
     * markStart.
     */
    fun markOrderExecuted() {
        val duration = elapsedSinceStart()
        sendMonitorEvent(UNION_CREATE_ORDER_ALL_EVENT, JSONObject().apply {
            putLongValue("status", 0)
        }, JSONObject().apply {
            putLongValue("duration", duration)
        }, wrapInExtra(JSONObject().apply {
            putStringValue("product_id", productId)
            putStringValue("sdk_open_id", sdkOpenId)
        }))
    }

    /**
     * The elapsed value is thrown away: the call only clears the start time, so a later report
     * does not measure from this failed attempt. The same status and message objects, with status
     * 1 and no metrics, go to both the all-orders event and the error event.
     */
    fun reportCreateOrderError(errorCode: Int, errorMsg: String?) {
        elapsedSinceStart()
        val statusInfo = JSONObject().apply {
            putLongValue("status", 1)
            putLongValue("error_code", errorCode.toLong())
        }
        val extraInfo = wrapInExtra(JSONObject().apply {
            putStringValue("product_id", productId)
            putStringValue("sdk_open_id", sdkOpenId)
            putLongValue("error_code", errorCode.toLong())
            putStringValue("error_msg", errorMsg)
            putStringValue("scene", "create order")
        })
        sendMonitorEvent(UNION_CREATE_ORDER_ALL_EVENT, statusInfo, null, extraInfo)
        sendMonitorEvent(UNION_CREATE_ORDER_ERROR_EVENT, statusInfo, null, extraInfo)
    }

    /**
     * Both calls receive the same JSONObject instances. The !! throws NullPointerException when
     * ModuleManager has no ISdkMonitorLogService registered.
     */
    private fun sendMonitorEvent(eventType: String, status: JSONObject?, reportMetrics: JSONObject?, reportMessages: JSONObject?) {
        com.bytedance.framwork.core.monitor.d.monitorEvent(eventType, status, reportMetrics, reportMessages)
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.monitorEvent(eventType, status, reportMetrics, reportMessages)
    }

    companion object {

        private const val UNION_CREATE_ORDER_ALL_EVENT = "gsdk_union_create_order_status_all"

        private const val UNION_CREATE_ORDER_ERROR_EVENT = "gsdk_union_create_order_status_error"

        private const val QUERY_PRODUCT_BEGIN_EVENT = "gsdk_pay_query_product_status_begin"

        private const val QUERY_PRODUCT_RESULT_EVENT = "gsdk_pay_query_product_status_result"

        /**
         * Returns a new object with the given JSON nested under "extra", or an empty object when
         * extra is null.
         */
        fun wrapInExtra(extra: JSONObject?): JSONObject {
            val obj = JSONObject()
            try {
                if (extra != null) {
                    obj.put("extra", extra)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return obj
        }

        /**
         * Logs a JSONException instead of throwing it, so a null name only prints a stack trace.
         * org.json's put with a null value removes the key, so a null errorMsg is left out of the
         * payload.
         */
        fun JSONObject.putStringValue(name: String?, value: String?) {
            try {
                put(name, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Like putStringValue, a JSONException here, for example from a null name, is printed and
         * swallowed.
         */
        fun JSONObject.putLongValue(name: String?, value: Long) {
            try {
                put(name, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
