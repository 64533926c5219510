/*
 * Defers an SMS verification-code request until the device id is ready. On success it asks the
 * login delegate for the code with the stored activity, phone, type and callback. On failure it
 * passes the device-id error to that callback.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithoutUI

class SmsCodeDeviceIdCallback(
    private val callback: ICallback<GSDKError>?,
    private val service: AccountService,
    private val activity: Activity?,
    private val phone: String?,
    private val type: Int
) : IInitDeviceIdCallbackWithoutUI {
    override fun onSuccess() {
        // With no login delegate, nothing is sent and the callback never hears back.
        service.loginDelegate?.getSMSCode(activity, phone, type, callback)
    }

    override fun onFailure(gsdkError: GSDKError) {
        callback?.onFailed(gsdkError)
    }
}
