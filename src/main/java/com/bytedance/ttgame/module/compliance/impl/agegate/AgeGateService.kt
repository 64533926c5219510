package com.bytedance.ttgame.module.compliance.impl.agegate

import android.app.Activity
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.R
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateCallback
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateResultCallback
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService
import com.bytedance.ttgame.module.compliance.impl.ComplianceApi
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable
import com.bytedance.ttgame.sdk.module.ui.OnClickListener

/**
 * The age gate: a switch kept on the device, the server's judgement (window type, age limit,
 * cooling period) and the confirm dialog that asks the player whether they are old enough.
 */
class AgeGateService : IAgeGateService {

    companion object {
        private const val REPO = "gsdk_compliance_repo"
        private const val KEY_STATUS = "age_gate_status"
        /** The age asked for when the cloud config names none. */
        private const val DEFAULT_AGE_LIMIT = 13
    }

    override fun queryAgeGateStatus(): Boolean {
        return ModuleManager.getService(ICacheService::class.java)?.getBoolean(REPO, KEY_STATUS, true) ?: true
    }

    override fun modifyAgeGateStatus(isEnable: Boolean) {
        ModuleManager.getService(ICacheService::class.java)?.putBoolean(REPO, KEY_STATUS, isEnable)
    }

    override fun judgeAgeGate(callback: IAgeGateResultCallback<AgeGateResult>) {
        api().judgeAgeGate(deviceId()).enqueue(object : Callback<ComplianceApi.AgeGateResponse> {
            override fun onResponse(call: Call<ComplianceApi.AgeGateResponse>?, response: SsResponse<ComplianceApi.AgeGateResponse>?) {
                val body = response?.body()
                val data = body?.data
                if (response?.isSuccessful == true && body?.code == 0 && data != null) {
                    callback.onSuccess(AgeGateResult(GSDKError(0, "success"), data.currentTime, data.windowType, data.ageLimit, data.inCoolingPeriod))
                } else {
                    callback.onFailed(failure(body?.code ?: -3000, body?.message ?: "network error"))
                }
            }

            override fun onFailure(call: Call<ComplianceApi.AgeGateResponse>?, throwable: Throwable?) {
                callback.onFailed(failure(-3000, "network error"))
            }
        })
    }

    private fun failure(code: Int, message: String): AgeGateResult {
        return AgeGateResult(GSDKError(code, message), 0, 0, 0, false)
    }

    /**
     * With the switch off the player is not asked. Otherwise the dialog asks for the age limit; the
     * answer goes to the server (a younger player starts the cooling period) and to the callback.
     */
    override fun ageGate(activity: Activity, callback: IAgeGateCallback) {
        if (!queryAgeGateStatus()) {
            callback.onResult(true)
            return
        }
        activity.runOnUiThread {
            BaseDialogCancelable(activity).show(
                activity.getString(R.string.gsdk_compliance_age_gate_question, ageLimitWithDefaultStrategy.toString()),
                activity.getString(R.string.gsdk_compliance_age_gate_yes),
                activity.getString(R.string.gsdk_compliance_age_gate_no),
                OnClickListener { answer(true, callback) },
                OnClickListener { answer(false, callback) })
        }
    }

    /** The game hears the answer once the server has it (or could not be reached). */
    private fun answer(isAdult: Boolean, callback: IAgeGateCallback) {
        api().reportAgeGate(deviceId(), isAdult).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>?, response: SsResponse<BaseResponse>?) {
                callback.onResult(isAdult)
            }

            override fun onFailure(call: Call<BaseResponse>?, throwable: Throwable?) {
                callback.onResult(isAdult)
            }
        })
    }

    /** The login panel shows the age notice when the cloud config names an age-gate window. */
    override fun getShouldShowAgeConfirmInfo(): Boolean {
        return (cloudValue("gate_type") as? Int ?: 0) != 0
    }

    override fun getAgeLimitWithDefaultStrategy(): Int {
        val limit = cloudValue("age_limit") as? Int ?: 0
        return if (limit > 0) limit else DEFAULT_AGE_LIMIT
    }

    /** The protocol checkbox starts checked when the cloud config says so. */
    override fun getCheckboxDefaultStatus(): Boolean {
        return cloudValue("protocol_check") as? Boolean ?: false
    }

    private fun cloudValue(name: String): Any? {
        return ModuleManager.getService(ICloudService::class.java)?.fetchValue(name)
    }

    private fun deviceId(): String {
        return ModuleManager.getService(ICoreInternalService::class.java)?.getDeviceId() ?: ""
    }

    private fun api(): ComplianceApi {
        return ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ComplianceApi::class.java)
    }
}
