/*
 * Continues a login once the device id is ready in the UI flow. On success it logs a BSDK
 * login-call event for that channel only, and then starts the delegate's login with a
 * LoginResultCallback that wraps the caller's user-info callback. When the user closes the panel,
 * that event is forwarded to the panel callback.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithUI
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IPanelCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class LoginPanelCallback(
    private val callback: IPanelCallback?,
    private val service: AccountService,
    private val activity: Activity,
    private val userInfoCallback: IAccountCallback<UserInfoResult>?
) : IInitDeviceIdCallbackWithUI {
    override fun onPanelClosedByUser() {
        callback?.OnPanelClosedByUser()
    }

    override fun onSuccess() {
        if (service.isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        val loginCallback = LoginResultCallback(userInfoCallback, activity)
        // The unchecked cast lets the untyped LoginResultCallback be passed where
        // IAccountCallback<UserInfoResult> is expected, and results still reach it through its
        // Any? methods.
        @Suppress("UNCHECKED_CAST")
        service.loginDelegate?.login(activity, loginCallback as IAccountCallback<UserInfoResult>, callback)
    }
}
