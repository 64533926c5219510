/*
 * Reads and sets the device's cookie switch on the compliance server through ComplianceApi,
 * sending the device id with each request. Each call builds a ComplianceApi, enqueues the request
 * and hands the reply to a CookieAnswer, which turns it into a CookieResult on the caller's
 * callback. A reply counts as success only with an HTTP success, body code 0 and a data object.
 * Anything else fails with the server's code and message, falling back to -3000 and "network
 * error" for whichever is missing.
 */
package com.bytedance.ttgame.module.compliance.impl.cookie

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.compliance.api.cookie.CookieResult
import com.bytedance.ttgame.module.compliance.api.cookie.ICookieService
import com.bytedance.ttgame.module.compliance.impl.ComplianceApi
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants

/**
 * The cookie switch of the device, kept by the compliance server.
 */
class CookieService : ICookieService {

    override fun queryCookieSwitchStatus(callback: ICallback<CookieResult>) {
        api().queryCookie(deviceId()).enqueue(CookieAnswer(callback))
    }

    override fun modifyCookieSwitchStatus(isCookieOpen: Boolean, callback: ICallback<CookieResult>) {
        api().modifyCookie(deviceId(), isCookieOpen).enqueue(CookieAnswer(callback))
    }

    /** The switch as the server now holds it, or the server's error (-3000 when it cannot be reached). */
    private class CookieAnswer(private val callback: ICallback<CookieResult>) : Callback<ComplianceApi.CookieResponse> {
        override fun onResponse(call: Call<ComplianceApi.CookieResponse>?, response: SsResponse<ComplianceApi.CookieResponse>?) {
            val body = response?.body()
            val data = body?.data
            // All three checks must hold: a 2xx reply whose body has code 1, or code 0 but no
            // data, goes to onFailed.
            if (response?.isSuccessful == true && body?.code == 0 && data != null) {
                callback.onSuccess(result(GSDKError(0, "success"), data.status))
            } else {
                // A failed result always has status false, so the switch can't be read from it; a
                // body with code 5 and no message gives the error (5, "network error").
                callback.onFailed(result(GSDKError(body?.code ?: -3000, body?.message ?: "network error"), false))
            }
        }

        override fun onFailure(call: Call<ComplianceApi.CookieResponse>?, throwable: Throwable?) {
            callback.onFailed(result(GSDKError(-3000, "network error"), false))
        }

        /**
         * Every result carries an error object, and a success carries one with code 0.
         */
        private fun result(error: GSDKError, status: Boolean): CookieResult {
            return CookieResult().apply {
                gsdkError = error
                this.status = status
            }
        }
    }

    private fun deviceId(): String {
        // With no core service, or a null device id, the request still goes out, with an empty
        // device id.
        return ModuleManager.getService(ICoreInternalService::class.java)?.getDeviceId() ?: ""
    }

    private fun api(): ComplianceApi {
        // The !! throws a NullPointerException when no Retrofit service is registered; api() is
        // called anew for each request, and this class keeps nothing between calls.
        return ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ComplianceApi::class.java)
    }
}
