/*
 * Turns the asynchronous reply to a translation request into a list of TranslateModel pairs for a
 * TranslateCallback, followed by a status report to TranslateMonitor. Success needs both a
 * successful HTTP response and a body code of 0. Otherwise a reply with a body fails with the
 * server's code and message. A missing response or body fails with -3000, the same as a transport
 * failure in onFailure. The callback always runs before the monitor report.
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.module.translate.api.TranslateModel
import gsdk.impl.translate.DEFAULT.ErrorMapper
import gsdk.impl.translate.DEFAULT.TranslateMonitor
import gsdk.impl.translate.DEFAULT.TranslateResponse

class TranslateResponseCallback internal constructor(private val callback: TranslateCallback) :
    Callback<TranslateResponse> {
    override fun onResponse(call: Call<TranslateResponse>?, response: SsResponse<TranslateResponse>?) {
        if (response?.isSuccessful == true && response.body()?.code == 0) {
            // Each origin and target text pair becomes one TranslateModel, in the server's order.
            // A null data or textPairArray gives an empty list that is still delivered as success.
            val result = response.body().data?.textPairArray?.map {
                TranslateModel(it.originText, it.targetText)
            } ?: emptyList()
            callback.onSuccess(result)
            TranslateMonitor.reportStatus(
                0
            )
        } else {
            // Covers a nonzero server code on a successful HTTP reply, and also an unsuccessful
            // HTTP reply whose body was still parsed.
            if (response?.body() != null) {
                callback.onFail(
                    ErrorMapper.toGsdkError(
                        response.body().code,
                        response.body().message,
                        call?.request()?.url ?: ""
                    )
                )
                TranslateMonitor.reportStatus(
                    1,
                    response.body().code,
                    response.body().message
                )
            } else {
                // A null response or body is reported like a transport failure, with code -3000.
                val url = call?.request()?.url
                callback.onFail(
                    ErrorMapper.toGsdkError(
                        -3000,
                        "network error",
                        url ?: ""
                    )
                )
                TranslateMonitor.reportStatus(
                    1,
                    -3000,
                    "network error, url:${call?.request()?.url}"
                )
            }
        }
    }

    override fun onFailure(call: Call<TranslateResponse>?, throwable: Throwable?) {
        val url = call?.request()?.url
        callback.onFail(
            ErrorMapper.toGsdkError(
                -3000,
                "network error",
                url ?: ""
            )
        )
        TranslateMonitor.reportStatus(
            1,
            -3000,
            "network error, url:${call?.request()?.url}"
        )
    }
}
