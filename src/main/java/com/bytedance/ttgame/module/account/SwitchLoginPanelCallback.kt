/*
 * Continues an account switch once the device id is ready in the UI flow. On success it calls the
 * login delegate's switchLogin with the activity, the switch callback and the panel callback. When
 * the user closes the panel, that event goes to the panel callback.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithUI
import com.bytedance.ttgame.rocketapi.account.IPanelCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class SwitchLoginPanelCallback(
    private val callback: IPanelCallback?,
    private val service: AccountService,
    private val activity: Activity,
    private val switchCallback: ISwitchCallback<UserInfoResult>?
) : IInitDeviceIdCallbackWithUI {
    override fun onPanelClosedByUser() {
        callback?.OnPanelClosedByUser()
    }

    override fun onSuccess() {
        // Without a login delegate the switch does not start, and neither callback is called.
        service.loginDelegate?.switchLogin(activity, switchCallback, callback)
    }
}
