/*
 * Watches SDK initialization. It rejects a second concurrent start, then runs a countdown timer
 * that polls for the server device ID and reports success or failure to the caller and to
 * monitoring. The shared companion state is the initializing flag and a list of sampled network
 * effective connection types. initSdk clears the list, takes one sample, starts the timer and sets
 * the flag, and the timer samples again on each tick and at finish. onTick cancels the timer and
 * delivers success once a device ID appears, while onFinish checks once more and otherwise returns
 * a failure code chosen by network quality.
 */
package gsdk.impl.main.DEFAULT

import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.CountDownTimer
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.CronetDependAdapter
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import timber.log.Timber
import java.util.LinkedList

class SdkInitializer {

    companion object {
        /**
         * Volatile, so a value written on one thread is visible to the timer callbacks and to
         * later initSdk calls on other threads.
         */
        @Volatile
        private var initializing = false;
        /**
         * Holds the connection-type samples from one init attempt, capped at 20 by
         * recordConnectionType; getConnectionTypes hands out this same list.
         */
        private var connectionTypes = LinkedList<Int>()

        fun setInitializing(value: Boolean) {
            initializing = value
        }

        fun isInitializing(): Boolean {
            return initializing
        }

        fun getConnectionTypes(): LinkedList<Int> {
            return connectionTypes
        }

        fun initSdk(
            sdkConfig: SdkConfig, callback: ICallback<SdkEngineCallback>?, sync: Boolean
        ) {
            // 检查是否已经初始化
            if (isInitializing()) {
                // A second call while the flag is set fails at once with -901004 and reports
                // status 1, leaving the running timer untouched.
                val errResult = SdkEngineCallback()
                errResult.code = -901004
                errResult.message =
                    if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"
                Timber.tag("gsdk_init").e("初始化失败,请勿重复初始化")
                callback?.onFailed(errResult)
                reportInitStatus(1, errResult.code)
                return;
            }

            // 设置默认超时时间为33秒
            val timeOut =
                if (sdkConfig.gsdkInitTimeout.toInt() == 0) 33 * 1000L else sdkConfig.gsdkInitTimeout;

            // 启动初始化检查倒计时：记录网络连接类型，检查设备ID是否已生成，超时则返回错误，并上报初始化结果
            val countDownTimer = InitCheckTimer(sync, callback, timeOut)

            // 重置连接类型记录，准备开始新的初始化过程
            getConnectionTypes().clear()
            // The first sample is taken before the timer starts, so the list holds at least one
            // entry even if no tick ever fires.
            recordConnectionType()
            // 启动倒计时器
            countDownTimer.start()
            Timber.tag("gsdk_init").d("初始化检查，计时器开始")

            // 标记初始化标志设置为正在初始化
            setInitializing(true)
        }

        fun recordConnectionType() {
            // Samples past the 20th are dropped silently, so with a long timeout the list stops
            // growing once it is full.
            if (getConnectionTypes().size < 20) {
                getConnectionTypes().add(CronetDependAdapter.getNetEffectiveConnectionType())
            }
        }

        /**
         * Called with code 0 and the device ID for success, and with an error code, an empty ID
         * and a message for failure.
         */
        fun buildResult(code: Int, did: String, msg: String): SdkEngineCallback {
            val result = SdkEngineCallback()
            result.code = code
            result.did = did
            result.message = msg
            return result
        }

        /**
         * status 0 means success with errorCode 0, and status 1 means failure with the error code.
         * The same JSON goes to two monitor-event sinks and two common-log sinks.
         */
        fun reportInitStatus(status: Int, errorCode: Int) {
            try {
                val initResultInfo = JSONObject()
                initResultInfo.put("status", status)
                initResultInfo.put("error_code", errorCode)

                // 在这里可以不关心日志上报结果
                com.bytedance.framwork.core.monitor.d.monitorEvent(
                    "init_result_status", initResultInfo, JSONObject(), JSONObject()
                )
                val sdkMonitorLogService =
                    ModuleManager.getService(ISdkMonitorLogService::class.java)
                sdkMonitorLogService?.monitorEvent(
                    "init_result_status", initResultInfo, JSONObject(), JSONObject()
                )

                // 上报通用日志
                MonitorManager.monitorCommonLog(
                    "game_debug_monitor", initResultInfo
                )
                val sdkMonitorCommonLogService =
                    ModuleManager.getService(ISdkMonitorLogService::class.java)
                sdkMonitorCommonLogService?.monitorCommonLog(
                    "game_debug_monitor", initResultInfo
                )
            } catch (e: Exception) {
                // 这里吞掉所有异常，确保不会阻断调用方流程
            }
        }

        /**
         * Built with the init timeout as the total duration and 2000 ms as the interval, for
         * example 33000 ms total when gsdkInitTimeout is 0.
         */
        class InitCheckTimer(
            val sync: Boolean, val callback: ICallback<SdkEngineCallback>?, timeOut: Long
        ) : CountDownTimer(timeOut, 2 * 1000L) {

            override fun onTick(millisUntilFinished: Long) {
                // 记录网络连接类型
                recordConnectionType()

                // A non-empty server device ID is the only success signal, and until it appears
                // each tick just records a connection sample.
                if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                    Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                    // The timer is cancelled and the flag cleared before the result is delivered,
                    // so an initSdk call made from inside the callback is not rejected as a
                    // duplicate.
                    this.cancel()
                    setInitializing(false)
                    // In sync mode the result goes straight to the callback, which may be null,
                    // while the other path passes it to InitManager.onDidReady and force-unwraps
                    // the callback.
                    if (sync) {
                        callback?.let {
                            it.onSuccess(buildResult(0, TeaAgent.getServerDeviceId(), ""))
                        }
                    } else {
                        // 初始化已经成功，执行回调
                        InitManager
                            .onDidReady(TeaAgent.getServerDeviceId(), callback!!)
                    }

                    reportInitStatus(0, 0)
                }
            }

            override fun onFinish() {
                // 记录网络连接类型
                recordConnectionType()

                // The flag is cleared before any result is sent, so a caller can retry from inside
                // onFailed.
                setInitializing(false)
                // 验证是否初始化成功了
                if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                    Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                    if (sync) {
                        callback?.let {
                            it.onSuccess(buildResult(0, TeaAgent.getServerDeviceId(), ""))
                        }
                    } else {
                        // 初始化已经成功，执行回调
                        InitManager
                            .onDidReady(TeaAgent.getServerDeviceId(), callback!!)
                    }

                    reportInitStatus(0, 0)
                    return
                }

                // 先判断网络状况：网络较差时提示检查网络，否则提示超时重试
                val result = SdkEngineCallback()

                // A fresh reading is taken here rather than using the samples. A value below 3
                // yields -901003, and 3 or more yields -901002.
                if (CronetDependAdapter.getNetEffectiveConnectionType() < 3) {
                    result.code = -901003
                    result.message = if (isCnFlavor()) {
                        "请检查您的网络连接，然后重试"
                    } else {
                        "Please check your network connection, please try again"
                    }
                    Timber.tag("gsdk_init").e("请检查您的网络连接，然后重试")
                } else {
                    result.code = -901002
                    result.message =
                        if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                    Timber.tag("gsdk_init").e("初始化失败,定时检查停止")
                }

                reportInitStatus(1, result.code)

                callback?.let {
                    // The failure result is rebuilt with an empty device ID.
                    it.onFailed(buildResult(result.code, "", result.message))
                }
            }
        }
    }
}
