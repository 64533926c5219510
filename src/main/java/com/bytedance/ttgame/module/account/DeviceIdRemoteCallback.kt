/*
 * Receives the result of a remote device-info update for the device-id flow that has no UI. It
 * reports success or failure to app-log events along with the time elapsed since startTime, writes
 * a log line, and then notifies the UI callback.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithoutUI
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback

class DeviceIdRemoteCallback(
    private val startTime: Long,
    private val ui: IInitDeviceIdCallbackWithoutUI,
    private val service: AccountService
) : GSDKDeviceInfoUpdateCallback {
    override fun onSuccess(did: String?, iid: String?) {
        // The duration is measured from the startTime the caller supplies; for example, a start of
        // 1000 and a current time of 1450 report 450.
        AppLogEventUtils.sendLoginAccountInitSuccess("remote", System.currentTimeMillis() - startTime)
        LoginLogger.d("gsdk_account_init", "getDeviceIdWithoutUI succeed by remote")
        ui.onSuccess()
    }

    override fun onFail(errorCode: Int, errorMsg: String?) {
        // The service turns the raw code and message into a GSDKError, and that same object goes
        // to the event, the log line and the callback.
        val gsdkError = service.getDeviceIdError(errorCode, errorMsg)
        AppLogEventUtils.sendLoginAccountInitFail(gsdkError, System.currentTimeMillis() - startTime)
        LoginLogger.d("gsdk_account_init", "getDeviceIdWithoutUI failed: $gsdkError")
        ui.onFailure(gsdkError)
    }
}
