/*
 * Keeps the SDK debug switch in step with a cached setting stored under the key gsdk_open_debug.
 * At startup, syncModuleLoggers first copies the main service's debug flag into the module loggers
 * and then lets the stored value override it when present. registerRemoteConfigListener reapplies
 * the stored value whenever the remote config updates. Applying a value sets the flag on both the
 * main service and the monitor log service, then starts or stops the debug flag manager.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import timber.log.Timber

object OpenDebugManager {

    private const val DEBUG_SETTING_KEY = "gsdk_open_debug"

    fun getDebugKey(): String {
        return DEBUG_SETTING_KEY
    }

    /**
     * 设置GSDK各模块重要日志的debug开关
     */
    @JvmStatic
    fun syncModuleLoggers(app: Context) {
        // 设置模块日志框架的debug属性
        val sdkMonitorLogService = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        sdkMonitorLogService.setModuleLoggerDebug(mainInternalService.isDebug)

        // 检查并应用存储的debug设置
        applyStoredSettings(app)
    }

    /**
     * 注册远程配置监听器，监听debug开关变化
     */
    @JvmStatic
    fun registerRemoteConfigListener(app: Context) {
        val cacheService = ModuleManager.getService(ICacheService::class.java)
        // The listener captures app, so this context is reused on every remote update, and nothing
        // is registered if the cache service is absent.
        cacheService?.addRemoteUpdateListener(DEBUG_SETTING_KEY, object : IRemoteConfigListener {
            override fun onUpdate() {
                val secondCacheService = ModuleManager.getService(ICacheService::class.java)
                // The mode is reapplied only when the remote config repository holds the debug
                // key, so an update without it leaves the current mode unchanged.
                if (secondCacheService?.contains(
                        "_gsdk_remote_config_repo", getDebugKey()
                    ) == true
                ) {
                    restoreDebugSettings(app)
                }
            }
        })
    }

    /**
     * 恢复debug设置（供外部调用）
     */
    fun restoreDebugSettings(context: Context) {
        applyStoredSettings(context)
    }

    /**
     * 应用存储的debug设置
     */
    private fun applyStoredSettings(context: Context) {
        val cacheService = ModuleManager.getService(ICacheService::class.java)
        // With no stored key nothing changes, so whatever debug state was set earlier stays in
        // force.
        if (cacheService?.contains(DEBUG_SETTING_KEY) == true) {
            val debugValue = cacheService.optBoolean(DEBUG_SETTING_KEY, false)
            applyDebugMode(debugValue, context)
            Timber.tag("openDebug").d("debug:$debugValue")
            ModuleManager.getService(IGLogService::class.java)
                ?.d(DEBUG_SETTING_KEY, "set debug from settings, debug value is $debugValue")
        }
    }

    /**
     * 应用debug模式
     */
    private fun applyDebugMode(debugMode: Boolean, context: Context) {
        // Both services are force-unwrapped, so they must be registered or this throws a
        // NullPointerException.
        val sMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!;
        sMainInternalService.setDebug(debugMode);
        val sdkMonitorLogService =
            ModuleManager.getService(ISdkMonitorLogService::class.java)!!;
        sdkMonitorLogService.setModuleLoggerDebug(debugMode);

        if (debugMode) {
            // true starts debug and false stops it, so every applied value drives the flag manager
            // to match.
            DebugFlagManager.get().startDebug(context)
        } else {
            DebugFlagManager.get().stopDebug(context)
        }
    }
}
