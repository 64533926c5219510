/*
 * Runs phone-number login by SMS code in three flows. phoneSendCode requests a code through
 * d.instance().sendCode2 and gets its result in SendCodeCallback. phoneCodeLogin submits the
 * number and code through quickLogin and gets its result in QuickLoginCallback. checkSmsCode
 * verifies a code through checkCode and gets its result in SmsCheckCallback. Each callback turns
 * the response into either a success or a failure object for the caller's ICallback, and reports
 * events as it goes. The send-code callbacks read the shared loginType field when they run, so
 * they report whatever value the most recent phoneSendCode call set.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.account.api.call.f
import com.bytedance.sdk.account.api.response.l
import com.bytedance.sdk.account.impl.d
import com.bytedance.sdk.account.mobile.query.s
import com.bytedance.sdk.account.mobile.query.w
import com.bytedance.sdk.account.mobile.thread.call.v
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.login.SMSCheckCodeResult
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse

object PhoneLoginManager {

    private const val TAG = "PhoneLoginManager"

    /**
     * Written only by phoneSendCode and read later by SendCodeCallback and phoneSendCodeError, so
     * an overlapping second send can change what the first send's callback reports.
     */
    private var loginType = 0 //验证码上报使用的登录类型

    /**
     * Starts equal to the value that type 1 selects, and keeps the last value set until another
     * call changes it.
     */
    private var smsCodeType = 0x18 //发送验证码时使用的类型


    /**
     * 发送验证码
     */
    fun phoneSendCode(activity: Activity?, mobile: String?, type: Int, callback: ICallback<GSDKError>?) {

        AccountLogger.debug(TAG, "start phoneSendCode")

        //根据登录方式确定验证码类型及上报的登录类型
        when (type) {
            // Type 1 gives code type 0x18 with login type 1. Types 2 and 3 share code type 0x1a
            // but report login types 3 and 4. Any other type leaves both fields as the previous
            // call left them, or at 0x18 and 0 on first use.
            1 -> {
                smsCodeType = 0x18
                loginType = 1
            }
            2 -> {
                smsCodeType = 0x1a
                loginType = 3
            }
            3 -> {
                smsCodeType = 0x1a
                loginType = 4
            }
        }

        // This check runs after the fields above are updated, so a rejected call still changes
        // loginType. It fails with -105063 and a localized message, which is empty when the
        // context or resources are unavailable. It reports the start event with true and sends no
        // request.
        if (mobile.isNullOrEmpty()) { //手机号为空
            val errorMessage = ModuleManager.getService(IMainInternalService::class.java)?.appContext?.resources?.getString(R.string.gsdk_account_param_null) ?: ""
            callback?.onFailed(GSDKError(-105063, errorMessage))
            AccountLogger.debug(TAG, "phoneSendCode, errorCode = -105063, errorMsg = $errorMessage")
            AccountEventReporter.logBsdkGetVerificationCodeStartWithScene(loginType, true, PlatformUtils.getPlatformName(2))
            return
        }
        // Reached only with a non-empty number, so the start event is reported with false.
        AccountEventReporter.logBsdkGetVerificationCodeStartWithScene(loginType, false, PlatformUtils.getPlatformName(2))
        //设置当前Activity
        BdTuringVerifyImpl.currentActivity = activity
        //1、获取发送验证码接口
        val iAccountApi = d.instance()

        //2、请求接口
        val extra = hashMapOf<String, String>()
        //短信渠道的渠道号
        val smsChannelId =
            ModuleManager.getService(ICloudService::class.java)?.fetchValue("sms_channel_id") as String?
        AccountLogger.debug(TAG, "smsChannelId:$smsChannelId")
        // The channel id is added only when non-empty; otherwise the request carries an empty map.
        if (!smsChannelId.isNullOrEmpty())
            extra["channel_id"] = smsChannelId
        AccountLogger.debug(TAG, "smsChannelId:$smsChannelId")


        // The outcome arrives later in SendCodeCallback, which wraps the caller's callback.
        iAccountApi.sendCode2(mobile, smsCodeType, extra, SendCodeCallback(callback))
    }


    fun phoneCodeLogin(activity: Activity?, mobile: String?, code: String?, callback: ICallback<UserInfoResponse>?) {
        AccountLogger.debug(TAG, "start phoneCodeLogin")
        // The context and loginWay are read once here and passed to QuickLoginCallback, so the
        // failure reporting that follows uses these same values.
        val appContext: Context? = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)?.loginWay

        //登录开始上报
        AccountEventReporter.logBsdkMobilePassportLoginStart()

        //1、参数为空
        if (mobile.isNullOrEmpty() || code.isNullOrEmpty()) {
            // A null or empty mobile or code clears is_auto_login and reports failure with
            // -105063. The string-code event gets -100001 instead. The caller receives a
            // UserInfoResponse with null data, and no request is made.
            val errorMessage = appContext?.resources?.getString(R.string.gsdk_account_param_null)
            SpUtil.setSharedPreferences("is_auto_login", false, appContext)
            AccountEventReporter.logLoginRes("-105063", errorMessage, loginWay, "normal")
            AccountEventReporter.logLoginFailStrCode(loginWay, "-100001", "-100001", errorMessage, errorMessage, null, "home")
            val userInfoResponse = UserInfoResponse().apply {
                this.code = -105063
                message = errorMessage
                data = null
            }
            callback?.onFailed(userInfoResponse)

            AccountEventReporter.logBsdkMobilePassportLoginFailCode(-105063, errorMessage)
            AccountEventReporter.logLoginFailCode(-105063, errorMessage, loginWay, "home")
            return
        }

        //2、请求
        BdTuringVerifyImpl.currentActivity = activity
        // BdTuringVerifyImpl.currentActivity is set just before the request, as in phoneSendCode.
        d.instance().quickLogin(mobile, code, null, QuickLoginCallback(callback, appContext, loginWay))
    }

    /**
     * This is the single failure path for QuickLoginCallback, used both for unsuccessful responses
     * and for onError. The network-error text replaces the message only when the error is
     * retryable and the server message is empty. For example, a retryable error with a null
     * response gets the network text, while a non-retryable one gets "". The raw error is kept in
     * errorCode, and code holds the converted value.
     */
    private fun phoneLoginError(context: Context?, loginWay: String?, response: f<s>?, error: Int, callback: ICallback<UserInfoResponse>?) {
        SpUtil.setSharedPreferences("is_auto_login", false, context)
        var errorMessage = response?.errorMsg ?: ""
        if (ErrorCodeManager.isRetryableLoginError(error) && errorMessage.isEmpty()) {
            errorMessage = context?.resources?.getString(R.string.gsdk_account_network_error) ?: ""
        }
        AccountEventReporter.logLoginRes(error.toString(), errorMessage, loginWay, "normal")
        AccountEventReporter.logLoginFailIntCode(loginWay, "-100001", error, errorMessage, response?.mDetailErrorMsg, response?.logId, "home")

        val userInfoResponse = UserInfoResponse().apply {
            data = null
            code = ErrorCodeManager.convertLoginErrorCodeAlt(error)
            message = errorMessage
            errorCode = error
            errorMsg = response?.mDetailErrorMsg
        }
        callback?.onFailed(userInfoResponse)

        AccountEventReporter.logBsdkMobilePassportLoginFailCode(error, errorMessage)
        AccountEventReporter.logLoginFailCode(error, errorMessage, loginWay, "home")

        AccountLogger.debug(TAG, "phoneLoginError, error:$error, errorMsg:$errorMessage")
    }

    private fun phoneSendCodeError(response: f<w>?, error: Int, callback: ICallback<GSDKError>?) {
        //1、SMS时，根据错误码评估获取错误原因
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        // A null response yields "" for both messages. A null errorMsg from a real response also
        // counts as empty for the fallback below.
        var errorMsg: String? = if (response != null) response.errorMsg else ""
        val detailErrorMsg: String? = if (response != null) response.mDetailErrorMsg else ""
        if (ErrorCodeManager.isRetryableLoginError(error) && errorMsg.isNullOrEmpty()) {
            errorMsg = context?.resources?.getString(R.string.gsdk_account_network_error) ?: ""
        }
        //2、callback发起回调
        @Suppress("DEPRECATION")
        val gsdkError = GSDKError(ErrorCodeManager.convertLoginErrorCode(error), errorMsg, error, detailErrorMsg)
        // The converted code and the raw error both reach the caller, together with the detail
        // message.
        callback?.onFailed(gsdkError)

        AccountEventReporter.logBsdkGetVerificationCodeFailWithScene(loginType, error, errorMsg, PlatformUtils.getPlatformName(2))
        AccountLogger.debug(TAG, "phoneSendCode, errorCode = $error, errorMsg = $errorMsg")
    }


    /**
     * A callback that implements this interface makes QuickLoginCallback return only the user id
     * after the code login, skipping the platform login.
     */
    interface UserInfoCallback : ICallback<UserInfoResponse> {

    }

    /**
     * Wraps the caller's callback for the platform login. On success it sets is_auto_login to true
     * after forwarding the result. On failure it clears the flag and reports the response's own
     * errorCode and errorMsg.
     */
    class AutoLoginCallback(private val loginWay: String?, private val callback: ICallback<UserInfoResponse>?, private val context: Context?) : ICallback<UserInfoResponse> {
        override fun onSuccess(result: UserInfoResponse) {
            AccountEventReporter.logLoginRes("", "", loginWay, "normal")
            callback?.onSuccess(result)
            SpUtil.setSharedPreferences("is_auto_login", true, context)
        }

        override fun onFailed(exception: UserInfoResponse) {
            callback?.onFailed(exception)
            SpUtil.setSharedPreferences("is_auto_login", false, context)
            AccountEventReporter.logLoginRes(exception.errorCode.toString(), exception.errorMsg, loginWay, "normal")
            AccountEventReporter.logLoginFailCode(exception.errorCode, exception.errorMsg, loginWay, "home")
        }
    }

    class QuickLoginCallback(val callback: ICallback<UserInfoResponse>?, val context: Context?, val loginWay: String?) : com.bytedance.sdk.account.mobile.thread.call.o() {
        override fun onSuccess(response: f<s>?) {
            AccountLogger.debug(TAG, "phoneCodeLogin -> isSuccess" + response?.success)
            // Success requires a non-null response with success true. Anything else goes to
            // phoneLoginError, and -100999 stands in for the error when the response is null.
            if (response != null && response.success) {

                AccountEventReporter.logBsdkMobilePassportLoginSuccess()

                //UserInfoCallback 只返回用户ID
                if (callback is UserInfoCallback) {
                    val userInfoData = UserInfoData().apply {
                        ttUserId = response.mobileObj.userInfo.userId
                    }
                    val userInfoResponse = UserInfoResponse().apply {
                        data = userInfoData
                    }
                    callback.onSuccess(userInfoResponse)
                } else {
                    //验证码登录成功后，以手机号平台完成登录
                    LoginMainHelper.loginWithPlatform(Platform.Mobile, AutoLoginCallback(loginWay, callback, context), LoginManager.getInstance().buildUserInfoFromUser(response.mobileObj?.userInfo), "home")
                }

            } else { //上报错误日志
                phoneLoginError(context, loginWay, response, response?.error ?: -100999, callback)
            }
        }

        override fun onError(response: f<s>?, error: Int) {
            AccountLogger.debug(TAG, "phoneCodeLogin -> onError,errorCode:$error, errorMsg:${response?.errorMsg}")
            phoneLoginError(context, loginWay, response, error, callback)
        }
    }

    class SendCodeCallback(val callback: ICallback<GSDKError>?) : v() {
        override fun onSuccess(response: f<w>) {
            if (response.success) {
                // Success is signalled as a GSDKError with code 0, and the success event is
                // reported with the current loginType.
                callback?.onSuccess(GSDKError(0, "success"))
                AccountLogger.debug(TAG, "phoneSendCode, errorCode = 0, errorMsg = success")
                AccountEventReporter.logBsdkGetVerificationCodeSuccessWithScene(loginType, PlatformUtils.getPlatformName(2))
            } else {
                // An unsuccessful response is routed to phoneSendCodeError using the response's
                // own error field.
                phoneSendCodeError(response, response.error, callback)
            }
        }

        override fun onError(response: f<w>?, error: Int) {
            phoneSendCodeError(response, error, callback)
        }
    }

    /**
     * This call always uses code type 0x1a and does not depend on smsCodeType or loginType from
     * phoneSendCode.
     */
    fun checkSmsCode(mobile: String, code: String, callback: ICallback<SMSCheckCodeResult>?) {
        d.instance().checkCode(mobile, code, 0x1a, SmsCheckCallback(callback))
    }

    /**
     * Casts the generic responses to l and turns each outcome into an SMSCheckCodeResult.
     */
    class SmsCheckCallback(private val callback: ICallback<SMSCheckCodeResult>?) : com.bytedance.sdk.account.api.callback.o() {
        override fun onSuccess(response: com.bytedance.sdk.account.api.call.b?) {
            handleCheckCodeResponse(response as l)
        }

        override fun onError(response: com.bytedance.sdk.account.api.call.b?, error: Int) {
            handleCheckCodeError(response as l?, error)
        }

        fun handleCheckCodeResponse(response: l) {
            if (response.success) {
                // Only a successful check carries the ticket. Both failure paths pass an empty
                // ticket.
                callback?.onSuccess(SMSCheckCodeResult(response.ticket, GSDKError(0, "success")))
            } else {
                val result = SMSCheckCodeResult(
                    "",
                    GSDKError(
                        ErrorCodeManager.convertLoginErrorCode(response.error),
                        response.errorMsg,
                        response.error,
                        response.mDetailErrorMsg
                    )
                )
                callback?.onFailed(result)
            }
        }

        fun handleCheckCodeError(response: l?, error: Int) {
            // This uses the same fallback rule as the other error paths. A missing detail message
            // becomes "".
            var errorMessage = response?.errorMsg
            if (ErrorCodeManager.isRetryableLoginError(error) && TextUtils.isEmpty(errorMessage)) {
                errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_account_network_error)
            }
            val result = SMSCheckCodeResult(
                "",
                GSDKError(
                    ErrorCodeManager.convertLoginErrorCode(error), errorMessage, error, response?.mDetailErrorMsg ?: ""
                )
            )
            callback?.onFailed(result)
        }
    }
}
