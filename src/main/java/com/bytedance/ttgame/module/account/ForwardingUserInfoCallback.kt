/*
 * Wraps an optional IAccountCallback<UserInfoResult> behind an untyped callback. Each value is
 * cast to UserInfoResult and passed on unchanged. When there is no wrapped callback, every result
 * is dropped, and a value of any other type throws ClassCastException at the cast.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class ForwardingUserInfoCallback(
    private val callback: IAccountCallback<UserInfoResult>?
) : IAccountCallback<Any?> {
    override fun onSuccess(value: Any?) {
        dispatchSuccess(value as UserInfoResult?)
    }

    override fun onFailed(error: Any?) {
        dispatchFailure(error as UserInfoResult?)
    }

    fun dispatchSuccess(result: UserInfoResult?) {
        callback?.onSuccess(result)
    }

    fun dispatchFailure(result: UserInfoResult?) {
        callback?.onFailed(result)
    }
}
