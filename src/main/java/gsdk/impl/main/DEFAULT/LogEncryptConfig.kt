/*
 * Answers AppLog's encryption-config questions. Event V3 and recovery are always on. Encryption is
 * on only in non-debug builds that have no event_send_host stored.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.ss.android.common.applog.AppLog

class LogEncryptConfig(private val context: Context) : AppLog.ILogEncryptConfig {
    override fun getEncryptSwitch(): Boolean {
        val mainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        return if (mainInternalService.isDebug()) {
            false
        } else !TTUserInfoManager.isEventSendHostSet(context)
    }

    override fun getEventV3Switch(): Boolean {
        return true
    }

    override fun getRecoverySwitch(): Boolean {
        return true
    }
}
