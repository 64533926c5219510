/*
 * Sets up and drives the log pipeline. The first init call stores the application, starts
 * IGLogService with a cache flag and the debug mode, and keeps its log directory. log routes each
 * entry by level to one of four function objects, but only after init has run. upload queues a
 * background job that sends logs from that directory and then removes its .hot files. In the CN
 * flavor, every init call also hands an ALogAdapter to ReleaseTree and starts cloud collection.
 */
package com.bytedance.ttgame.main.internal.log

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log

import com.bytedance.framwork.core.monitor.b
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService

import java.io.File
import java.util.concurrent.ExecutorService

import timber.log.Timber

object LogManager {

    @SuppressLint("StaticFieldLeak")
    var application: Application? = null

    fun init(context: Context) {
        // The cast throws a ClassCastException if applicationContext is not an Application.
        application = context.applicationContext as Application
        // Only the first call sets up GLog; any later call skips this block.
        if (!initSuccess) {
            val enableI18nDiagnostic = ModuleManager.getService(ICacheService::class.java)
                ?.optJsonObject("gsdk_middleware")
                ?.optBoolean("alog_close_i18n", false)
                ?: false
            val isDebugMode = ModuleManager.getService(IMainInternalService::class.java)?.isDebug() ?: false

            // 尝试初始化 GLog
            ModuleManager.getService(IGLogService::class.java)?.run {
                // The third argument is false only when alog_close_i18n is true and the build is
                // the i18n flavor; the level is VERBOSE in debug mode and INFO otherwise.
                init(
                    context,
                    isDebugMode,
                    enableI18nDiagnostic.not() || !isI18nFlavor(),
                    if (isDebugMode) Log.VERBOSE else Log.INFO
                )
                this@LogManager.logDirPath = logDirPath
                i(
                    TAG,
                    "GLog init success, GSDK Version is ${ModuleManager.getService(IGameSdkConfigService::class.java)?.sdkVersion}"
                )
            }
            // This is set even when IGLogService is absent, so after the first init, log and
            // upload no longer return early.
            initSuccess = true
        }

        // This check is outside the initSuccess guard, so it runs on every init call.
        if (isCnFlavor()) {
            ReleaseTree.setALogContext(ALogAdapter())
            ModuleManager.getService(IGLogService::class.java)?.cloudCollect()
        }
    }

    /**
     * Writes a log entry through the agile logger.
     * @param level [IMainInternalService.LogLevel].
     * @param tag Filter identification.
     * @param content Log content.
     * @return Send status,
     *         0： success
     *         1： not initialized
     *         2： no log function for the level
     */
    fun log(
        level: IMainInternalService.LogLevel,
        tag: String,
        content: String
    ): Int {
        if (initSuccess.not()) return 1
        val logFunction = when (level) {
            IMainInternalService.LogLevel.DEBUG -> DebugLogFunction
            IMainInternalService.LogLevel.INFO -> InfoLogFunction
            IMainInternalService.LogLevel.WARN -> WarnLogFunction
            IMainInternalService.LogLevel.ERROR -> ErrorLogFunction
        } ?: return 2
        logFunction.invoke(tag, content)
        return 0
    }

    private var logDirPath: String = ""
    private var initSuccess: Boolean = false
    /**
     * This single executor comes from SchedulerService and is created when LogManager is first
     * accessed.
     */
    private val uploadWorker: ExecutorService = SchedulerService.getInstance().getExecutor(1)

    /**
     * 日志上传到服务端
     */
    fun upload(): Boolean {
        // Returns true once the job is queued, not when the upload finishes; it needs init to have
        // run and a non-null b instance.
        if (initSuccess && b.getInstance() != null) {
            // The arguments are 0 and the current time in seconds plus 60; for example, 5,000,000
            // ms gives 5,060.
            uploadWorker.execute {
                // 上传alog日志
                com.bytedance.apm.alog.a_2.tryUploadAlog(
                    logDirPath,
                    0,
                    System.currentTimeMillis() / 1000 + 60,
                    "gm_dev_log",
                    {
                        // If the sleep is interrupted, the exception is only logged at debug
                        // level, and the upload call goes on.
                        com.ss.android.agilelogger.a_2.asyncFlush()
                        try {
                            // 给异步刷新留出时间
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                            Timber.tag(TAG).d(e.toString())
                        }
                    },
                    null
                )
                // 删除热日志
                File(logDirPath).listFiles()?.let {
                    // listFiles returns null when the directory is missing, which skips deletion;
                    // only files whose names end in .hot are removed.
                    it.filter { file -> file.name.endsWith(".hot") }.forEach { file ->
                        file.delete()
                    }
                }
            }
            return true
        }
        return false
    }

    private const val TAG = "LogManager"

}
