/*
 * Handles the retry button of the device-id panel. It logs the click and runs the service's
 * device-id-with-UI request again, using the same activity and the same UI callback.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithUI
import com.bytedance.ttgame.sdk.module.ui.OnClickListener

class DeviceIdRetryClickListener(
    private val service: AccountService,
    private val activity: Activity,
    private val ui: IInitDeviceIdCallbackWithUI
) : OnClickListener {
    override fun onClicked() {
        LoginLogger.d("gsdk_account_init", "getDeviceIdWithUI retry button was clicked")
        service.getDeviceIdWithUIReally(activity, ui)
    }
}
