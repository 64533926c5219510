/*
 * Handles the reply to a translation request that carries a mime type, producing the same
 * TranslateModel list and TranslateMonitor reports as the plain translation path. A reply is a
 * success only when the HTTP status is successful and the body code is 0. A body with any other
 * outcome fails with its own code and message. A null response or body, and onFailure, fail with
 * -3000 and the request url, or an empty string when the call or request is null. Each path
 * invokes the callback first and then reports.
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

class TranslateWithMimeTypeResponseCallback internal constructor(private val callback: TranslateCallback) :
    Callback<TranslateResponse> {
    override fun onResponse(call: Call<TranslateResponse>?, response: SsResponse<TranslateResponse>?) {
        if (response?.isSuccessful == true && response.body()?.code == 0) {
            // Pairs keep the server's order. When data or textPairArray is null, the caller still
            // gets onSuccess with an empty list.
            val result = response.body().data?.textPairArray?.map {
                TranslateModel(it.originText, it.targetText)
            } ?: emptyList()
            callback.onSuccess(result)
            TranslateMonitor.reportStatus(
                0
            )
        } else {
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

    /**
     * The throwable is not inspected, so every transport failure produces the same code and
     * message.
     */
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
