/*
 * Defers an email verification-code request until the device id is ready. On success it asks the
 * login delegate to send the code with the stored activity, email, type and callback. On failure
 * it hands the device-id error to that callback.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithoutUI
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

class EmailCodeDeviceIdCallback(
    private val callback: IAccountCallback<GSDKError>?,
    private val service: AccountService,
    private val activity: Activity?,
    private val email: String?,
    private val type: Int
) : IInitDeviceIdCallbackWithoutUI {
    override fun onFailure(gsdkError: GSDKError) {
        callback?.onFailed(gsdkError)
    }

    override fun onSuccess() {
        // If the service has no login delegate, no code is requested and the callback is never
        // invoked.
        service.loginDelegate?.getEmailCode(activity, email, type, callback)
    }
}
