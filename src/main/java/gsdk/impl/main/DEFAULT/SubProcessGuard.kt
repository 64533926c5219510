/*
 * Decides once per process whether a sub-process should boot in trimmed mode, and sets the app
 * context and boot trigger at application start. shouldSkipSubProcess caches its answer in
 * volatile flags. Trimming requires enable() to have been called first, a non-main process, the
 * cache flag close_sub_process_flow explicitly false, and a process suffix of push, pushservice or
 * sr.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

object SubProcessGuard {
    @JvmField val instance = this
    @Volatile
    private var trimmed = false

    @Volatile
    private var checked = false

    @Volatile
    private var enabled = false

    fun shouldSkipSubProcess(context: Context): Boolean {
        try {
            if (checked) {
                return trimmed
            }

            // 只检查一次，之后直接返回缓存的结果
            checked = true
            if (ProcessUtils.isInMainProcess(context)) {
                return false
            } else if (!enabled) {
                return false
            }

            val cacheService = ModuleManager.getService(ICacheService::class.java)
            // A missing cache service, gsdk_middleware object or key each default to true, which
            // keeps trimming off.
            val closeSubProcessFlag = cacheService?.optJsonObject("gsdk_middleware")?.optBoolean(
                "close_sub_process_flow", true
            ) ?: true

            if (closeSubProcessFlag) {
                Log.v("gsdk_init", "close sub process flow")
                return false
            }

            val subProcessName =
                ProcessUtils.getProcessName(context).takeIf { it.isNotEmpty() }?.substringAfter(":")
                    ?.takeIf { it.isNotEmpty() }
            // The text after the first colon is matched. For example, com.example:push gives push
            // and is trimmed, while a name without a colon is compared whole.
            val noBootSubProcessSet = setOf("push", "pushservice", "sr")
            if (subProcessName in noBootSubProcessSet) {
                Log.v("gsdk_init", "sub process $subProcessName would be run under trim mode")
                BootManager.getInstance().setLimitSubProcessName(subProcessName)
                trimmed = true
                return true
            } else {
                return false
            }
        } catch (e: Throwable) {
            Log.e("gsdk_init", "checkSubProcess failed, $e")
        }

        return false
    }

    /**
     *  开启子进程裁剪检查
     */
    fun enable() {
        enabled = true
    }

    fun initApplication(application: Context) {
        val context = application.applicationContext
        SdkCoreData.appContext = context
        val processName = ProcessUtils.getProcessName(context)
        // The suffix test is literal, so a name ending in :push initializes networking while one
        // ending in :pushservice does not.
        if (processName.endsWith("push")) {
            CoreModuleIniter.initNet(context)
        }
        BootManager.getInstance().onTrigger(1)
    }
}
