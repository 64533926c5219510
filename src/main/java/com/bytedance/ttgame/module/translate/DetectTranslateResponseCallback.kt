/*
 * Turns the asynchronous reply to a language-detection request into a call on a
 * DetectTranslateCallback, followed by a status report to TranslateMonitor. A reply succeeds only
 * when the HTTP response is successful and the body's code is 0. Any other reply with a body fails
 * with the server's code and message. A missing response or body, and a transport failure, both
 * fail with -3000 and "network error". In every branch the callback runs before the monitor
 * report, so an exception thrown from the callback skips the report.
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback
import gsdk.impl.translate.DEFAULT.ErrorMapper
import gsdk.impl.translate.DEFAULT.LangDetectResponse
import gsdk.impl.translate.DEFAULT.TranslateMonitor

class DetectTranslateResponseCallback internal constructor(private val callback: DetectTranslateCallback) :
    Callback<LangDetectResponse> {
    override fun onResponse(
        call: Call<LangDetectResponse>?,
        response: SsResponse<LangDetectResponse>?
    ) {
        if (response?.isSuccessful == true && response.body()?.code == 0) {
            // the server reports per text whether it is already in the target language
            val result = response.body().data?.detectResult
                ?.map { !it } ?: emptyList()
            callback.onSuccess(result)
            TranslateMonitor.reportStatus(
                0
            )
        } else {
            // This branch covers an unsuccessful HTTP reply whose body was still parsed, and a
            // successful reply with a nonzero code. For example, body code 5 gives onFail and a
            // status report, both with 5.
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
                // A null response, or one without a body, is treated like a transport failure, with
                // code -3000. The url is empty when the call or request is null.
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

    override fun onFailure(call: Call<LangDetectResponse>?, throwable: Throwable?) {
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
