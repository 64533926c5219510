/*
 * Turns the network response of an sdk open-id query into a call on QuerySdkOpenIdCallback. A
 * successful body with non-null data and a non-null open id leads to onSuccess with that id. A
 * body that reports failure or lacks the id leads to a GSDKError whose main code is mapped from
 * the server code by ServerErrorCodeMapping, with the raw code and message kept as the extra
 * fields. A missing body is handled the same way as a transport failure.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

class SdkOpenIdQueryCallback(
    private val callback: QuerySdkOpenIdCallback?
) : Callback<QuerySdkOpenIdResponse> {
    override fun onResponse(
        call: Call<QuerySdkOpenIdResponse>,
        ssResponse: SsResponse<QuerySdkOpenIdResponse>
    ) {
        // An empty body is routed to onFailure with a null throwable, so the resulting error's
        // extra message is null.
        val response: QuerySdkOpenIdResponse = ssResponse.body() ?: return onFailure(call, null)
        if (response.isSuccess && response.data != null && response.data.sdkOpenId != null) {
            // The wrapped callback is required, and it is asserted non-null on every path.
            callback!!.onSuccess(response.data.sdkOpenId)
        } else {
            val gsdkError = GSDKError(
                ServerErrorCodeMapping.convertServerErrorCode(response.code),
                response.message,
                response.code,
                response.message
            )
            callback!!.onFailed(gsdkError)
        }
    }

    override fun onFailure(call: Call<QuerySdkOpenIdResponse>, t: Throwable?) {
        // The message is loaded from app resources through the core service. That service must be
        // registered, or this line throws before the callback runs.
        val msg =
            ModuleManager.getService(ICoreInternalService::class.java)!!.getAppContext().resources.getString(
                R.string.gsdk_account_network_error
            )
        // Transport failures and an empty body use the fixed codes -103001 and -3000, a localized
        // network-error message, and the throwable's message, if any, as extra detail.
        val gsdkError = GSDKError(
            -103001,
            msg,
            -3000,
            t?.message
        )
        callback!!.onFailed(gsdkError)
    }
}
