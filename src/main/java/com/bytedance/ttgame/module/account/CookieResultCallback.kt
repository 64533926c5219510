/*
 * Adapts an untyped compliance cookie callback to ICallback<CookieResult>. Each value is cast to
 * the internal cookie result, and a public result is rebuilt from its error and status. Failure
 * converts the error with ComplianceErrorCodeMapping before forwarding it, and success does not.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.utils.ComplianceErrorCodeMapping
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.module.compliance.api.cookie.CookieResult as InternalComplianceCardResult

class CookieResultCallback(
    private val callback: ICallback<CookieResult>?
) : ICallback<Any?> {

    override fun onSuccess(value: Any?) {
        notifySuccess(value as InternalComplianceCardResult?)
    }

    override fun onFailed(error: Any?) {
        notifyFailure(error as InternalComplianceCardResult?)
    }

    fun notifySuccess(result: InternalComplianceCardResult?) {
        // With no wrapped callback the result is ignored, so a null result does not throw on this
        // path.
        callback?.let {
            result!!
            it.onSuccess(CookieResult(result.gsdkError, result.status))
        }
    }

    fun notifyFailure(result: InternalComplianceCardResult?) {
        // Failure asserts the result and its error before it checks the callback, so a null result
        // throws even when no callback is set.
        result!!
        val gsdkError = result.gsdkError!!
        val converted = ComplianceErrorCodeMapping.convertErrorCode(
            gsdkError.code,
            gsdkError.message,
            gsdkError.extraErrorCode,
            gsdkError.extraErrorMessage
        )

        callback?.let {
            it.onFailed(CookieResult(converted, result.status))
        }
    }

}
