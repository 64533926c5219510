/*
 * Looks up a login platform name by passing a user-type code to PlatformUtils.getPlatformName and
 * returns that name unchanged. The call is wrapped in enter and exit notifications to a
 * per-instance ModuleApiMonitor. Both notifications carry the same descriptor strings: module,
 * interface, class, method, parameter types and return type.
 */
package com.bytedance.ttgame.sdk.module.account.utils

import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor

import gsdk.impl.account.toutiao.PlatformUtils

class LoginPlatformUtilService : ILoginPlatformUtil {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun getPlatformNameByUserType(userType: Int): String {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil",
            "com.bytedance.ttgame.sdk.module.account.utils.LoginPlatformUtilService",
            "getPlatformNameByUserType",
            arrayOf("int"),
            "java.lang.String"
        )
        // No try/finally surrounds this call, so onApiExit is skipped if the lookup throws.
        val platformName: String = PlatformUtils.getPlatformName(userType)
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil",
            "com.bytedance.ttgame.sdk.module.account.utils.LoginPlatformUtilService",
            "getPlatformNameByUserType",
            arrayOf("int"),
            "java.lang.String"
        )
        return platformName
    }
}
