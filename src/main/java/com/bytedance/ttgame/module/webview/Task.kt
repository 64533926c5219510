/*
 * Boot task that sets up the web view bridge in the main process and in processes whose name
 * contains "gsdk_webview". Every other process returns early.
 */
package com.bytedance.ttgame.module.webview

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

class Task(context: SubModuleContext) : BootTask(context) {
    override fun init() {
        if (!ProcessUtils.isInMainProcess(ModuleManager.appContext)) {
            // 非主进程时仅在 webview 进程中执行初始化
            val processName: String = ProcessUtils.getProcessName(
                ModuleManager.appContext
            )
            // A process named "app:gsdk_webview" continues to the bridge setup, while "app:push"
            // returns here.
            if (!processName.contains("gsdk_webview")) {
                return
            }
        }
        (ModuleManager.getService(IWebViewService::class.java) as WebViewService).initBridge()
    }
}
