/*
 * Logs the current user out on the server: logoutDevice checks for a logged-in user, builds the
 * request parameters and enqueues an asynchronous call, and LogoutCallback turns the reply into
 * onSuccess or onFailed on the caller's ICallback. The callback carries the enqueue time, so a
 * successful logout can report its duration to LoginMonitor. On failure the server's original code
 * and message are kept inside a JSON message string while the code itself is replaced by a GSDK
 * code.
 */
package gsdk.impl.account.toutiao

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

object LogoutManager2 {

    fun logoutDevice(logoutCallback: ICallback<BaseResponse>?) {
        val params: MutableMap<String, Any> = HashMap()
        val currentUser = LoginManager.getInstance().currentUser
        // Without a user there is no token to send, so no request is made and the caller gets
        // -109800 with a localized not-logged-in message, which is null if the main service or its
        // context is absent.
        if (currentUser == null) {
            val baseResponse = BaseResponse()
            baseResponse.code = -109800
            val mainService = ModuleManager.getService(IMainInternalService::class.java)
            baseResponse.message = mainService?.getAppContext()?.resources?.getString(R.string.gsdk_account_not_login)
            logoutCallback?.onFailed(baseResponse)
            return
        }
        params["token"] = currentUser.token
        params["logout_did"] = TeaAgent.getServerDeviceId()
        params["login_way"] = currentUser.loginWay
        params["trigger_way"] = 0

        // IRetrofitService must be registered, because !! throws NullPointerException otherwise
        // and the callback is never invoked.
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createAccountBsdkRetrofit()
            .create(AccountApi::class.java)
            .logoutDeviceWithCall(true, params)
            .enqueue(LogoutCallback(logoutCallback, System.currentTimeMillis()))
    }

    class LogoutCallback(
        private val callback: ICallback<BaseResponse>?,
        private val startTime: Long
    ) : Callback<BaseResponse> {
        override fun onResponse(call: Call<BaseResponse>, response: SsResponse<BaseResponse>?) {
            // Success needs both an HTTP success and a body whose code is 0, so an HTTP 200 whose
            // body has code 5 takes the failure path.
            if (response?.isSuccessful == true && response.body()?.code == 0) {
                callback?.onSuccess(response.body())
                LoginMonitor.reportLogoutTokenExpiredSuccess(System.currentTimeMillis() - startTime)
            } else {
                AccountLogger.debug(
                    "gsdk_account",
                    "logoutAndSetTokenExpired fail:${response?.body()?.code}," +
                            response?.body()?.message
                )
                response?.body()?.let {
                    // The JSON is built before the code is converted, so it records the server's
                    // original code; e.g. code 1 with message m becomes message
                    // {"extraErrorCode":1,"extraErrorMessage":"m"}, with code set to the mapped
                    // value. A null body skips this, and onFailed receives null.
                    val extraErrorJsonObject = JSONObject()
                    extraErrorJsonObject.put("extraErrorCode", it.code)
                    extraErrorJsonObject.put("extraErrorMessage", it.message)
                    it.message = extraErrorJsonObject.toString()
                    it.code = ServerErrorCodeMapping.convertServerErrorCode(it.code)
                }
                callback?.onFailed(response?.body())
            }
        }

        override fun onFailure(call: Call<BaseResponse>, throwable: Throwable?) {
            // Transport failures report -103001 with extraErrorCode -3000, and the JSON message
            // repeats the code; org.json omits the message or extraErrorMessage key when its value
            // is null.
            val errorResponse = LogIdResponse()
            errorResponse.code = -103001

            val resultJsonObject = JSONObject()
            resultJsonObject.put("code", -103001)
            val mainService = ModuleManager.getService(IMainInternalService::class.java)
            val errorMessage = mainService?.getAppContext()?.resources?.getString(R.string.gsdk_account_network_error)
            resultJsonObject.put("message", errorMessage)
            resultJsonObject.put("extraErrorCode", -3000)
            resultJsonObject.put("extraErrorMessage", throwable?.message)
            errorResponse.message = resultJsonObject.toString()

            callback?.onFailed(errorResponse)
            AccountLogger.debug(
                "gsdk_account",
                "logoutAndSetTokenExpired fail:${throwable?.message}"
            )
        }
    }
}
