/*
 * Forwards login results to a required user-info callback, and on some failures turns off
 * auto-login.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class LoginResultCallback(
    private val userInfoCallback: IAccountCallback<UserInfoResult>?,
    private val activity: Activity?
) : IAccountCallback<Any?> {

    override fun onSuccess(value: Any?) {
        dispatchSuccess(value as UserInfoResult?)
    }

    override fun onFailed(error: Any?) {
        dispatchFailure(error as UserInfoResult?)
    }

    fun dispatchSuccess(result: UserInfoResult?) {
        // The user-info callback is asserted non-null, so a missing callback throws on both
        // success and failure.
        userInfoCallback!!.onSuccess(result)
    }

    fun dispatchFailure(result: UserInfoResult?) {
        // The caller is notified first. Afterwards, only a failure whose error has an extra code
        // other than -3000 writes is_auto_login as false. A result with no error, or with extra
        // code -3000, leaves the flag unchanged.
        userInfoCallback!!.onFailed(result)
        if (result?.gsdkError != null && result.gsdkError.extraErrorCode != -3000) {
            activity?.let {
                SpUtil.setSharedPreferences("is_auto_login", false, it.applicationContext)
            }
        }
    }
}
