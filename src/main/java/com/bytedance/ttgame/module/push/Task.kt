package com.bytedance.ttgame.module.push

import android.app.Activity
import com.bytedance.ttgame.core.init.EmptyActivityLifecycleCallbacks
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.module.push.api.IPushService

/**
 * Push's part of the start: the "push" section of the SDK config, the notification channel and the
 * re-arming of stored local pushes, and the red badge following the activities' resume and pause.
 */
class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        val service = ModuleManager.getService(IPushService::class.java) as? PushService ?: return
        service.initOnApplication(context.context, context.sdkConfig)
        service.initPush(context.context)
        service.startPush(context.context)
        ModuleManager.getService(ILifecycleService::class.java)?.registerActivityLifecycleCallbacks(
            object : EmptyActivityLifecycleCallbacks() {
                override fun onActivityResumed(activity: Activity) = service.onActivityResume(activity)
                override fun onActivityPaused(activity: Activity) = service.onActivityPause(activity)
            })
    }
}
