/*
 * Passes AppLog's log calls to the injected IGLogService, level by level, under the fixed tag
 * "AppLog". InitManager.initAppLog installs it through AppLog.setLogger.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.main.internal.log.IGLogService
import com.ss.android.common.util.a_2

/**
 * AppLog Logger 接口的适配,将applog的日志转发给GSDK
 */
class AppLogLoggerAdapter(private val service: IGLogService) : a_2 {
    override fun v(msg: String?, tr: Throwable?) {
        // Null messages are dropped, and the throwable is ignored at every level, so stack traces
        // never reach the log service.
        if (msg != null) service.v("AppLog", msg)
    }

    override fun d(msg: String?, tr: Throwable?) {
        if (msg != null) service.d("AppLog", msg)
    }

    override fun i(msg: String?, tr: Throwable?) {
        if (msg != null) service.i("AppLog", msg)
    }

    override fun w(msg: String?, tr: Throwable?) {
        if (msg != null) service.w("AppLog", msg)
    }

    override fun e(msg: String?, tr: Throwable?) {
        if (msg != null) service.e("AppLog", msg)
    }
}
