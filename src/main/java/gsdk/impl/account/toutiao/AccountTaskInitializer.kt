/*
 * Asks the cloud service to load its cloud info with an empty argument, logging the start and any
 * failure.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.cloud.api.ICloudService

object AccountTaskInitializer {

    private const val ACCOUNT_TASK_TAG = "gsdk_account_task"

    fun initialize(context: Context) {
        AccountLogger.debug(ACCOUNT_TASK_TAG,"start init")

        // A missing service makes checkNotNull throw, and that or a load error is logged here
        // instead of propagating.
        try {
            checkNotNull(ModuleManager.getService(ICloudService::class.java)).loadCloudInfo("")
        } catch (e: Exception) {
            AccountLogger.error(ACCOUNT_TASK_TAG,"init failed: ${e.message}")
        }
    }
}
