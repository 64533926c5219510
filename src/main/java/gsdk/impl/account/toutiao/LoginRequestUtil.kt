/*
 * Builds and sends the passport requests behind the login entry points: a GET that asks for a
 * verify ticket for another device, and two POST logins, one with a verify ticket and one with a
 * mobile auth access token. Each login first resets the login state in IGameSdkConfigService and
 * reports a login event. It then stores its LoginCallback in the companion's single callback field
 * before sending, and the response handlers read that field when the reply arrives. The ticket
 * request does not use that field; its response handler carries its own ICallback and userType.
 */
package gsdk.impl.account.toutiao

import com.bytedance.sdk.account.api.call.a_2
import com.bytedance.sdk.account.api.call.b
import com.bytedance.sdk.account.api.response.r
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.account.LatestUserInfoForCloudGame
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.google.gson.Gson
import timber.log.Timber

class LoginRequestUtil {

    /**
     * Receives the outcome of requestLoginWithToken and requestMobileAuthLogin through the stored
     * field below, not through a per-request reference.
     */
    interface LoginCallback {
        fun onSuccess(userInfo: UserInfoData)
        fun onError(error: GSDKError)
    }

    companion object LoginRequestHelper {
        const val logTag = "gsdk_account_login_request_util"

        /**
         * Holds only the callback of the most recent login request, so a reply that arrives after
         * a newer request has stored its callback is delivered to the newer one.
         */
        private var callback: LoginCallback? = null

        fun setCallback(callback: LoginCallback?) {
            this@LoginRequestHelper.callback = callback
        }

        fun getCallback(): LoginCallback? {
            return this@LoginRequestHelper.callback
        }

        /**
         * Called at the start of both login requests. setLoginId runs only when uiFlag is not -1,
         * and that check happens before uiFlag is set to 0, so reordering these lines would change
         * when it runs. When the service is missing, the event is still logged with a null login
         * way.
         */
        private fun resetLoginState() {
            val configService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (configService != null) {
                if (configService.uiFlag != -1) {
                    configService.setLoginId()
                }
                configService.uiFlag = 0
                configService.setLoginWay("token")
            } else {
                Timber.e("IGameSdkConfigService is null")
            }
            AccountEventReporter.logLoginWithDefaults(
                configService?.loginWay,
                0,
                "",
                false,
                "home"
            )
        }

        /**
         * A null or blank targetDeviceId fails at once with -105999 before any request is sent,
         * and the appContext!! lookup throws if no context is set.
         */
        fun genVerifyTicket(targetDeviceId: String?, userType: Int, callback: ICallback<LatestUserInfoForCloudGame>?) {
            AccountLogger.debug(logTag, "request gen verify ticket start")
            if (targetDeviceId.isNullOrBlank()) {
                AccountLogger.debug(logTag, "request gen verify ticket failed, target device id is null")
                callback?.onFailed(LatestUserInfoForCloudGame().apply {
                    gsdkError = GSDKError(
                        -105999,
                        ModuleManager.appContext!!.resources.getString(R.string.gsdk_account_client_error),
                        -105999,
                        "target device id is null"
                    )
                })
                return
            }
            // The ticket result comes back through GenVerifyTicketCallback, which also copies
            // userType onto the result.
            val extParams = mutableMapOf<String, String>("target_device_id" to targetDeviceId)
            com.bytedance.sdk.account.impl.o.instance()?.doCommonGetRequestWithPath(
                "/passport/remote_device/gen_verify_ticket/",
                extParams,
                GenVerifyTicketCallback(callback, userType)
            )
        }

        fun requestLoginWithToken(jsApiToken: String?, callback: LoginCallback) {
            resetLoginState()
            // The callback must be stored before the null check, because that failure is reported
            // through getCallback(); only null is rejected, so an empty token is still sent.
            setCallback(callback)

            if (jsApiToken == null) {
                Timber.e("token is null in requestLoginWithToken")
                getCallback()?.onError(GSDKError(
                    -105999,
                    ModuleManager.appContext!!.resources.getString(R.string.gsdk_account_client_error),
                    -105999,
                    "token is null."
                ))
                return
            }

            // Each !! lookup throws if IMainInternalService is not registered, and by then the
            // callback has already been stored.
            val params = mutableMapOf(
                "verify_ticket" to jsApiToken,
                "scene" to "remote_device_login",
                "aid" to ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig().appId,
                "device_id" to ModuleManager.getService(IMainInternalService::class.java)!!.getDeviceId(),
                "need_bind_mobile" to "0"
            )

            // If instance() returns null, the safe call skips the request and no callback is
            // invoked.
            com.bytedance.sdk.account.impl.o.instance()?.doCommonPostRequestPath(
                "/passport/user/login_by_verify_ticket/",
                params,
                VerifyTicketLoginCallback()
            )
        }

        fun requestMobileAuthLogin(accessToken: String?, callback: LoginCallback) {
            resetLoginState()
            setCallback(callback)

            if (accessToken == null) {
                Timber.e("token is null in requestLoginWithToken")
                getCallback()?.onError(GSDKError(
                    -105999,
                    ModuleManager.appContext!!.resources.getString(R.string.gsdk_account_client_error),
                    -105999,
                    "token is null."
                ))
                return
            }

            // 从配置中获取 platform_id 和 package_name
            val mainService = ModuleManager.getService(IMainInternalService::class.java)
            // If mainService is missing, both values stay empty and the request is still sent with
            // them.
            var packageName = ""
            val platformId: String
            if (mainService != null) {
                val channelConfig = mainService.getChannelConfig()
                platformId = channelConfig[AccountConstants.AuthConfig.CLOUDGAME_PLATFORM_ID].toString()
                packageName = channelConfig[AccountConstants.AuthConfig.CLOUDGAME_PACKAGE_NAME].toString()
            } else {
                platformId = ""
            }

            // 构建 extra_data 参数
            val extraDataMap = mapOf("package" to packageName)
            // extra_data is a JSON string: a package name com.example.game gives
            // {"package":"com.example.game"}, and a missing service gives {"package":""}.
            val params = mutableMapOf<String, String>(
                "access_token" to accessToken,
                "mix_mode" to "0",
                "platform_app_id" to platformId,
                "extra_data" to Gson().toJson(extraDataMap)
            )
            com.bytedance.sdk.account.impl.o.instance()?.doCommonPostRequestPath(
                "/passport/auth/mobile_auth_login/",
                params,
                MobileAuthLoginCallback()
            )
        }

        /**
         * Reports to the ICallback that was given to genVerifyTicket instead of the stored
         * LoginCallback; if that callback is null, the reply is only logged.
         */
        class GenVerifyTicketCallback(private val callback: ICallback<LatestUserInfoForCloudGame>?, private val userType: Int) :
            a_2() {
            override fun onResponse(response: b?) {
                handleResponse(response as r?)
            }

            fun handleResponse(response: r?) {
                AccountLogger.debug(logTag, "request gen verify ticket result: { code: ${response?.error}, msg: ${response?.errorMsg}, logId: ${response?.logId}}")

                if (response != null && response.success) {
                    if (callback != null) {
                        val userInfo: LatestUserInfoForCloudGame = LatestUserInfoForCloudGame()
                        userInfo.gsdkError = GSDKError(0, "success")
                        userInfo.userType = userType
                        // A missing verify_ticket field yields an empty token, which is still
                        // reported as a success with code 0.
                        userInfo.token = response.data.optString("verify_ticket", "")
                        callback.onSuccess(userInfo)
                    }
                } else if (callback != null) {
                    val userInfo: LatestUserInfoForCloudGame = LatestUserInfoForCloudGame()
                    // ErrorCodeManager maps the first code, and the raw server code goes in the
                    // third slot, or 0 when there is no response.
                    userInfo.gsdkError = GSDKError(
                        ErrorCodeManager.convertAuthLoginErrorCode(response?.error),
                        response?.errorMsg,
                        response?.error ?: 0,
                        response?.mDetailErrorMsg
                    )
                    callback.onFailed(userInfo)
                }
            }
        }

        /**
         * Reads the stored callback at reply time, so it reports to whichever LoginCallback was
         * set last.
         */
        class VerifyTicketLoginCallback :
            a_2() {
            override fun onResponse(response: b?) {
                handleVerifyLoginResponse(response as r?)
            }

            fun handleVerifyLoginResponse(response: r?) {
                AccountLogger.debug(logTag, "errorCode:${response?.errorMsg}")

                if (response != null && response.success) {
                    val userInfo = LoginManager.getInstance().buildUserInfoFromUser(response.userInfo)
                    LoginRequestHelper.getCallback()?.onSuccess(userInfo)
                } else {
                    // The outer code is always -100999; the server code is kept as the inner code,
                    // or -100999 when there is no response at all.
                    val errorCode: Int = response?.error ?: -100999
                    var errorMessage: String? = response?.errorMsg ?: ""
                    // errorMessage is never null here, so only an empty server message is
                    // replaced: with error code E and errorMsg "", the network error text is used
                    // if isRetryableLoginError(E) is true.
                    if (ErrorCodeManager.isRetryableLoginError(errorCode) && errorMessage.isNullOrEmpty()) {
                        errorMessage = ModuleManager.getService(IMainInternalService::class.java)?.getAppContext()?.resources?.getString(R.string.gsdk_account_network_error) ?: ""
                    }
                    val detailErrorMessage: String? = response?.mDetailErrorMsg ?: ""
                    LoginRequestHelper.getCallback()?.onError(GSDKError(
                        -100999,
                        errorMessage,
                        errorCode,
                        detailErrorMessage
                    ))
                }
            }
        }

        /**
         * Handles replies to the mobile auth login request exactly as VerifyTicketLoginCallback
         * does, including the -100999 outer code and the network-message fallback.
         */
        class MobileAuthLoginCallback :
            a_2() {
            override fun onResponse(response: b?) {
                handleMobileAuthResponse(response as r?)
            }

            fun handleMobileAuthResponse(response: r?) {
                AccountLogger.debug(logTag, "errorCode:${response?.errorMsg}")

                if (response != null && response.success) {
                    val userInfo = LoginManager.getInstance().buildUserInfoFromUser(response.userInfo)
                    LoginRequestHelper.getCallback()?.onSuccess(userInfo)
                } else {
                    val errorCode: Int = response?.error ?: -100999
                    var errorMessage: String? = response?.errorMsg ?: ""
                    if (ErrorCodeManager.isRetryableLoginError(errorCode) && errorMessage.isNullOrEmpty()) {
                        errorMessage = ModuleManager.getService(IMainInternalService::class.java)?.getAppContext()?.resources?.getString(R.string.gsdk_account_network_error) ?: ""
                    }
                    val detailErrorMessage: String? = response?.mDetailErrorMsg ?: ""
                    LoginRequestHelper.getCallback()?.onError(GSDKError(
                        -100999,
                        errorMessage,
                        errorCode,
                        detailErrorMessage
                    ))
                }
            }
        }
    }
}
