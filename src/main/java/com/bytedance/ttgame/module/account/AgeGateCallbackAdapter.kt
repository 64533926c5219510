/*
 * Adapts an untyped internal age-gate callback to the public IAccountCallback<AgeGateResult>. Each
 * incoming value is cast to the internal result, and its timestamp, window type, limit age and
 * cooling-period flag are copied into a public result. Success passes the internal error object
 * through unchanged, while failure first converts it with ComplianceErrorCodeMapping.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.utils.ComplianceErrorCodeMapping
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateResultCallback
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult as InternalAgeGateResult

class AgeGateCallbackAdapter(
    private val callback: IAccountCallback<AgeGateResult>?
) : IAgeGateResultCallback<Any?> {

    override fun onSuccess(value: Any?) {
        notifySuccess(value as InternalAgeGateResult?)
    }

    override fun onFailed(error: Any?) {
        notifyFailure(error as InternalAgeGateResult?)
    }

    fun notifySuccess(result: InternalAgeGateResult?) {
        // Both the result and the wrapped callback are required here, and a null for either throws
        // NullPointerException instead of being skipped.
        result!!
        val ageGateResult = AgeGateResult(
            result.gsdkError,
            result.currentTimeStamp,
            result.windowType,
            result.limitAge,
            result.isInCoolingPeriod
        )
        callback!!.onSuccess(ageGateResult)
    }

    fun notifyFailure(result: InternalAgeGateResult?) {
        result!!
        // Failure needs a non-null error, because its code, message and both extra fields feed the
        // conversion.
        val gsdkError = result.gsdkError!!

        val converted = ComplianceErrorCodeMapping.convertErrorCode(
            gsdkError.code,
            gsdkError.message,
            gsdkError.extraErrorCode,
            gsdkError.extraErrorMessage
        )

        val ageGateResult = AgeGateResult(
            converted,
            result.currentTimeStamp,
            result.windowType,
            result.limitAge,
            result.isInCoolingPeriod
        )
        callback!!.onFailed(ageGateResult)
    }

}
