/*
 * Adapts an untyped cloud-service callback into an ICallback of the compliance
 * ProtocolAddressData. Both onSuccess and onFailed cast their argument to the account module's
 * ProtocolAddressData, log it, and switch to the activity's UI thread. On the UI thread, the
 * privacy policy and user agreement URL are copied into a new compliance ProtocolAddressData and
 * handed to the caller's onSuccess. The activity, the callback and the payload must all be
 * non-null on both paths.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol

import android.app.Activity
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData
import gsdk.impl.compliance.protocol.ProtocolLogger

class CloudInfoCallback(
    private val activity: Activity?,
    private val callback: ICallback<ProtocolAddressData>?
) : ICloudServiceCallback<Any?> {

    companion object {
        private const val TAG = "ProtocolService"
    }

    fun deliverSuccess(
            data: com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?
    ) {
        ProtocolLogger.log(TAG, "protocol: $data")
        // runOnUiThread runs the block at once if already on the UI thread and otherwise posts it;
        // a null activity throws NullPointerException here, before anything is posted.
        activity!!.runOnUiThread { postSuccess(callback, data) }
    }

    private fun postSuccess(
            callback: ICallback<ProtocolAddressData>?,
            data: com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?
    ) {
        // A null payload throws NullPointerException inside the UI-thread block, so the caller's
        // callback is never reached.
        val address = data!!
        callback!!.onSuccess(
                ProtocolAddressData(address.privacyPolicy, address.userAgreementUrl)
        )
    }

    fun deliverFailure(
            data: com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?
    ) {
        ProtocolLogger.log(TAG, "protocol: $data")
        activity!!.runOnUiThread { postFailure(callback, data) }
    }

    // A failed load still hands the received addresses to the caller as a success
    private fun postFailure(
            callback: ICallback<ProtocolAddressData>?,
            data: com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?
    ) {
        val address = data!!
        callback!!.onSuccess(
                ProtocolAddressData(address.privacyPolicy, address.userAgreementUrl)
        )
    }

    override fun onSuccess(data: Any?) {
        // The cast accepts null or an account-module ProtocolAddressData; any other type throws
        // ClassCastException before anything is logged.
        deliverSuccess(data as com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?)
    }

    override fun onFailed(error: Any?) {
        // The error object goes through the same cast as a success payload, so only null or the
        // account-module address type gets past it.
        deliverFailure(error as com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData?)
    }
}
