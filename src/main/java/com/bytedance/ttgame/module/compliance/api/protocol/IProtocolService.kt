/*
 * Declares the protocol compliance module API: opening the protocol panel, reading and clearing a
 * protocol-update flag, showing a license update guide, and delivering the privacy policy and user
 * agreement addresses through a callback.
 */
package com.bytedance.ttgame.module.compliance.api.protocol

import android.app.Activity
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.api_common.annotations.InternalApi
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData

interface IProtocolService : IModuleApi {

    @Deprecated("Use openProtocolPanel(activity, panelCallback)")
    fun openProtocolPanel(activity: Activity?)

    fun openProtocolPanel(activity: Activity?, panelCallback: IProtocolPanelCallback?)

    fun checkProtocolVersion(): Boolean

    @InternalApi
    fun setOpenPrivacyPanel(openPrivacyPanel: Boolean)

    fun setUserHasAgreedProtocolsUpdate()

    /**
     * The callback receives a Boolean result; the implementation alongside reports true without
     * using the activity.
     */
    fun showLicenseUpdateGuide(activity: Activity?, iCallback: ICallback<Boolean>)

    fun protocolAddress(
        activity: Activity?,
        callback: ICallback<ProtocolAddressData>?
    )
}
