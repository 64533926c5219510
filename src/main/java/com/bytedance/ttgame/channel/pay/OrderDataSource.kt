/*
 * Creates an order through BsdkOrderCreator and turns the outcome into an OrderResponse for the
 * caller's ICallback. Success copies code, message, encrypted message and pay info and goes to
 * onSuccess; an error goes to onFailed with only its code and message set.
 */
package com.bytedance.ttgame.channel.pay

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.api.OrderParams
import com.bytedance.ttgame.module.pay.api.OrderResponse
import gsdk.impl.pay.DEFAULT.BsdkOrderCreator
import gsdk.impl.pay.DEFAULT.OrderInfo
import gsdk.impl.pay.DEFAULT.ResultCallback

/**
 * An outer channel's order: created on the same pay server, answered as an OrderResponse.
 */
class OrderDataSource {
    fun createOrder(activity: Activity?, params: OrderParams, callback: ICallback<OrderResponse>) {
        BsdkOrderCreator().createOrder(activity, params, object : ResultCallback<OrderInfo?> {
            override fun onSuccess(result: OrderInfo?) {
                val response = OrderResponse()
                // A null result still reaches onSuccess, with code 0 and every other field null.
                response.code = result?.code ?: 0
                response.msg = result?.msg
                response.encryptMessage = result?.encryptMessage
                response.payInfo = result?.payInfo
                callback.onSuccess(response)
            }

            override fun onError(error: GSDKError) {
                val response = OrderResponse()
                // The GSDKError's extra code and message are used here, not its main code and
                // message, and the failure response gets no encryptMessage or payInfo.
                response.code = error.extraErrorCode
                response.msg = error.extraErrorMessage
                callback.onFailed(response)
            }
        })
    }
}
