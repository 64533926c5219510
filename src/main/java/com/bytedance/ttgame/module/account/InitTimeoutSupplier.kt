/*
 * Supplies the account-init timeout as a Function0. The value is read from the core service's raw
 * SDK config under the key gsdk_account_init_timeout.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService

/**
 * account_init 超时时长
 */
object InitTimeoutSupplier : Function0<Long> {
    override fun invoke(): Long {
        return getInitTimeout()
    }

    fun getInitTimeout(): Long {
        // The result is 5000 when the core service, its SDK config or the raw config is missing,
        // and optLong also returns 5000 when the key is absent.
        var initTimeout: Long = 5000
        val service = ModuleManager.getService(ICoreInternalService::class.java)

        service?.let {
            val sdkConfig = it.sdkConfig
            sdkConfig?.let {
                if (sdkConfig.rawConfig != null) {
                    initTimeout = sdkConfig.rawConfig.optLong("gsdk_account_init_timeout", 5000)
                }
            }
        }
        return initTimeout
    }
}
