/*
 * Reads the current user from the TT account service to supply the user type and user id, and
 * returns empty strings when no user info is present.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService

class TTUserInfoContext : BsdkUserInfoContext {
    override fun getUserType(): String {
        // Each service lookup here is asserted non-null, so a missing registration throws
        // NullPointerException.
        val ttAccountManager = ModuleManager.getService(ITTAccountService::class.java)!!
        val userInfo = ttAccountManager.userInfo
        return if (userInfo == null)
            ""
        else {
            val loginPlatformUtil =
                ModuleManager.getService(ILoginPlatformUtil::class.java)!!
            // The stored user type is turned into a platform name by the login platform utility,
            // which is looked up only when a user exists.
            loginPlatformUtil.getPlatformNameByUserType(userInfo.userType)
        }

    }

    override fun getUserId(): String {

        val ttAccountManager = ModuleManager.getService(ITTAccountService::class.java)!!
        val userInfo = ttAccountManager.userInfo
        // The id is converted with toString, and a null user or a null id gives an empty string.
        return userInfo?.userId?.toString() ?: ""
    }
}
