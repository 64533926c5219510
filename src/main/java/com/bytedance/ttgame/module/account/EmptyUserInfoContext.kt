/*
 * Supplies a user-info context that returns an empty string for both the user type and the user
 * id.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext

class EmptyUserInfoContext : BsdkUserInfoContext {
    override fun getUserType(): String {
        return ""
    }

    override fun getUserId(): String {
        return ""
    }
}
