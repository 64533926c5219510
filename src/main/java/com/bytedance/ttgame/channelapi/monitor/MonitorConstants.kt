/*
 * Groups the status codes, event names and map keys used by monitor log calls; BEGIN is -1,
 * success 0, failure 1.
 */
package com.bytedance.ttgame.channelapi.monitor

class MonitorConstants {

    class STATUS {
        companion object {
            const val BEGIN = -1

            const val SUCC = 0

            const val FAIL = 1
        }
    }

    class EVENT {
        companion object {

            const val INIT = "init"

            const val LOGIN = "login"

            const val PAY = "pay"

            // 生命周期 或 其它
            const val MISC = "misc"

            const val PENDING_PAY = "pending_pay"

            const val INIT_ON_HOME = "init_on_home"
        }
    }

    companion object {
        /**
         * MonitorLoggerHelper stores the numeric reason code under this key in metrics.
         */
        const val KEY_CODE = "reason_code"

        const val KEY_MSG = "reason_msg"
    }

}
