package com.bytedance.ttgame.module.geas

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.module.geas.api.IGeasService

/**
 * Starts the automatic probe once the settings carry gsdk_diagnosis_setting with "common" on (a
 * missing "common" is on): at the SDK's init if they already do, else when they arrive.
 * GeasService.onInit keeps it to the main process and to once.
 */
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val cacheService = ModuleManager.getService(ICacheService::class.java) ?: return
        if (!startIfOn(cacheService)) {
            cacheService.addRemoteUpdateListener(KEY, object : IRemoteConfigListener {
                override fun onUpdate() {
                    startIfOn(cacheService)
                }
            })
        }
    }

    private fun startIfOn(cacheService: ICacheService): Boolean {
        val settings = cacheService.optJsonObject(KEY) ?: return false
        if (!settings.optBoolean("common", true)) {
            return false
        }
        (ModuleManager.getService(IGeasService::class.java) as GeasService).onInit(context.context, context.sdkConfig)
        return true
    }

    companion object {
        private const val KEY = "gsdk_diagnosis_setting"
    }
}
