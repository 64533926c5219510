/*
 * Handles the cancel button of the device-id panel. It logs the click, sets the service's
 * mDidIsLoading flag to false, and then tells the UI callback that the user closed the panel.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithUI
import com.bytedance.ttgame.sdk.module.ui.OnClickListener

class DeviceIdCancelClickListener(
    private val service: AccountService,
    private val ui: IInitDeviceIdCallbackWithUI
) : OnClickListener {
    override fun onClicked() {
        LoginLogger.d("gsdk_account_init", "getDeviceIdWithUI cancel button was clicked")
        service.mDidIsLoading = false
        ui.onPanelClosedByUser()
    }
}
