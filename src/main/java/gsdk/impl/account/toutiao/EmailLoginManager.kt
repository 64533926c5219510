/*
 * Runs the email account flows: sending a verification code, checking a code, logging in directly
 * with email plus code, and registering an email account with a password. Each public method
 * checks its inputs, reports outcome events, and answers only through the given ICallback, turning
 * the account library's response objects into GSDKError, EmailCheckCodeResult or UserInfoResponse
 * values. registerAccountWithUserType chains two network steps: it calls quickLoginWithEmail first
 * and sends the sign-up request only after that succeeds. sendEmailCode and
 * registerAccountWithUserType set the shared BdTuringVerifyImpl.currentActivity before their
 * requests, and their callbacks reset it to null when the request ends.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.account.login.EmailCheckCodeResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

/**
 * As a Kotlin object there is one instance, so the mutable api and accountService fields are
 * shared by every caller.
 */
internal object EmailLoginManager {

    private const val TAG = "EmailLoginManager"

    var api: com.bytedance.sdk.account.api.j? = com.bytedance.sdk.account.impl.d.instance()
    /**
     * Carries the emailSendCode and emailCheckCode requests; because it is a nullable var, a null
     * value makes those two methods return without ever calling their callback.
     */
    var accountService: com.bytedance.sdk.account.l? = com.bytedance.sdk.account.f.instance()

    /**
     * Sent as the code type for the register and reset-password scenes of sendEmailCode.
     */
    private const val DEFAULT_USER_TYPE = 16

    /**
     * The EMAIL_TYPE_* values are the type argument accepted by sendEmailCode;
     * EMAIL_TYPE_LOGIN_CODE is not accepted there as a type and serves only as a code type.
     */
    const val EMAIL_TYPE_REGISTER = 1
    const val EMAIL_TYPE_RESET_PASSWORD = 2
    const val EMAIL_TYPE_BIND = 3
    const val EMAIL_TYPE_UNBIND = 4
    const val EMAIL_TYPE_LOGIN_CODE = 21


    /**
     * 获取邮箱验证码，用type区分接口用途
     */
    fun sendEmailCode(
        activity: Activity?,
        email: String?,
        type: Int?,
        callback: ICallback<GSDKError>?,
    ) {
        AccountLogger.debug(TAG, "getEmailCode start")

        // The lookup is null-safe, so a missing service or context leaves the validation error
        // messages below null instead of throwing.
        val context = ModuleManager.getService(IMainInternalService::class.java)?.getAppContext()

        // gsdkType is the scene reported with every event; it stays 0 only on the rejected-type
        // path, so that failure is logged under scene 0.
        var gsdkType: Int = 0
        var codeType: Int = EMAIL_TYPE_LOGIN_CODE
        // Maps the scene to the code type sent to the server: type 1 gives gsdkType 1 and codeType
        // 16, type 3 gives gsdkType 3 and codeType 21; null, 21 or any other value falls to else.
        when (type) {
            EMAIL_TYPE_REGISTER -> {
                gsdkType = EMAIL_TYPE_REGISTER
                codeType = DEFAULT_USER_TYPE
            }
            EMAIL_TYPE_RESET_PASSWORD -> {
                gsdkType = EMAIL_TYPE_RESET_PASSWORD
                codeType = DEFAULT_USER_TYPE
            }
            EMAIL_TYPE_BIND -> {
                gsdkType = EMAIL_TYPE_BIND
                codeType = EMAIL_TYPE_LOGIN_CODE
            }
            EMAIL_TYPE_UNBIND -> {
                gsdkType = EMAIL_TYPE_UNBIND
                codeType = EMAIL_TYPE_LOGIN_CODE
            }
            else -> {
                // The type is checked before the email, so a bad type is reported with -105999
                // even when the email is empty as well, and nothing is sent.
                val errorMsg =
                    context?.resources?.getString(R.string.gsdk_incorrect_parameter)
                callback?.onFailed(
                    GSDKError(
                        -105999,
                        errorMsg
                    )
                )
                AccountEventReporter.logBsdkGetVerificationCodeFailWithScene(
                    gsdkType,
                    -105999,
                    errorMsg,
                    PlatformUtils.getPlatformName(17),
                )
                return
            }
        }

        // 邮箱不能为空
        if (email.isNullOrEmpty()) {
            // An empty or null email fails with -105063 before any request is made.
            val errorMsg =
                context?.resources?.getString(R.string.gsdk_account_empty_of_email)
            callback?.onFailed(
                GSDKError(
                    -105063,
                    errorMsg
                )
            )
            // Only this path reports the start event with true; once both checks pass, the same
            // event is reported with false just before the request.
            AccountEventReporter.logBsdkGetVerificationCodeStartWithScene(
                gsdkType,
                true,
                PlatformUtils.getPlatformName(17),
            )
            return
        }

        // 参数校验通过事件上报
        AccountEventReporter.logBsdkGetVerificationCodeStartWithScene(
            gsdkType,
            false,
            PlatformUtils.getPlatformName(17)
        )

        // The Activity is held only while the request is in flight; both onSuccess and onError
        // clear it.
        BdTuringVerifyImpl.currentActivity = activity

        // Only the email and the derived codeType carry values; the remaining arguments are fixed
        // null or 0.
        accountService?.emailSendCode(
            email,
            null,
            null,
            codeType,
            0,
            null,
            null,
            object : com.bytedance.sdk.account.mobile.thread.call.i() {
                override fun onSuccess(data: com.bytedance.sdk.account.api.call.f<com.bytedance.sdk.account.mobile.query.i>?) {
                    AccountLogger.debug(
                        TAG,
                        "emailSendCode onSuccess,code:${data?.success}"
                    )
                    BdTuringVerifyImpl.currentActivity = null
                    // A success callback counts as success only if data is present, its success
                    // flag is set and its error is 0; anything else goes to the failure branch.
                    if (data != null && data.success && data.error == 0) {
                        callback?.onSuccess(
                            GSDKError(
                                0, "success"
                            )
                        )
                        AccountEventReporter.logBsdkGetVerificationCodeSuccessWithScene(
                            gsdkType,
                            PlatformUtils.getPlatformName(17)
                        )
                        AccountLogger.debug(
                            "$TAG",
                            "emailSendCode onSuccess"
                        )
                    } else {
                        // Missing data yields -100999 both as the raw code and as the input to
                        // mapAccountErrorCode, while the message and detail stay null.
                        callback?.onFailed(
                            GSDKError(
                                ErrorCodeManager.mapAccountErrorCode(data?.error ?: -100999),
                                data?.errorMsg,
                                data?.error ?: -100999,
                                data?.mDetailErrorMsg
                            )
                        )
                        // The event falls back to the literal "fail" when the server sent no
                        // message.
                        AccountEventReporter.logBsdkGetVerificationCodeFailWithScene(
                            gsdkType,
                            data?.error ?: -100999,
                            data?.errorMsg ?: "fail",
                            PlatformUtils.getPlatformName(17)
                        )
                        AccountLogger.debug(
                            TAG,
                            "emailSendCode fail, code:${data?.error},msg:${data?.mDetailErrorMsg}"
                        )
                    }
                }

                override fun onError(errData: com.bytedance.sdk.account.api.call.f<com.bytedance.sdk.account.mobile.query.i>?, errCode: Int) {
                    AccountLogger.debug(
                        TAG,
                        "emailSendCode onError,code:${errCode}, msg = ${errData?.errorMsg}"
                    )
                    BdTuringVerifyImpl.currentActivity = null
                    var msg = errData?.errorMsg ?: ""
                    // The localized network-error text replaces the message only when the server
                    // gave none and the code counts as retryable; a server message is always kept.
                    if(msg.isEmpty() && ErrorCodeManager.isRetryableLoginError(errCode)) {
                        msg = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext().resources.getString(R.string.gsdk_account_network_error)
                    }
                    callback?.onFailed(
                        GSDKError(
                            ErrorCodeManager.mapAccountErrorCode(errCode),
                            msg,
                            errCode,
                            errData?.mDetailErrorMsg,
                        )
                    )
                    // The event records the server message or "fail", not the network-error text
                    // that may have been put in msg above.
                    AccountEventReporter.logBsdkGetVerificationCodeFailWithScene(
                        gsdkType,
                        errCode,
                        errData?.errorMsg ?: "fail",
                        PlatformUtils.getPlatformName(17)
                    )
                }
            }
        )
    }

    /**
     * 校验邮箱验证码
     */
    fun checkEmailCode(
        email: String?,
        code: String?,
        codeType: Int,
        callback: ICallback<EmailCheckCodeResult>?
    ) {
        // No input is checked here; email, code and codeType go straight to the account service,
        // and a null accountService means the callback is never called.
        accountService?.emailCheckCode(email, code, codeType, null, null, object :
            com.bytedance.sdk.account.api.callback.o() {
            override fun onError(response: com.bytedance.sdk.account.api.call.b?, errorCode: Int) {
                // The response is cast to response.l?; a null response stays null and the handlers
                // fall back to -100999.
                val errorResp = response as com.bytedance.sdk.account.api.response.l?
                handleCheckCodeError(errorResp, errorCode)
            }

            override fun onSuccess(response: com.bytedance.sdk.account.api.call.b?) {
                val successResp = response as com.bytedance.sdk.account.api.response.l?
                handleCheckCodeResult(successResp)
            }

            private fun handleCheckCodeResult(response: com.bytedance.sdk.account.api.response.l?) {
                // On success the server's ticket is handed back inside EmailCheckCodeResult along
                // with a zero GSDKError.
                if (response?.success == true && response.error == 0) {
                    callback?.onSuccess(
                        EmailCheckCodeResult(
                            ticket = response.ticket,
                            gsdkError = GSDKError(0, "success"),
                        )
                    )
                } else {
                    var msg = response?.errorMsg
                    // Failures in this method map their codes through convertLoginErrorCode; with
                    // a null response, -100999 is both the converted input and the raw code.
                    if(ErrorCodeManager.isRetryableLoginError(response?.error ?: -100999) && msg.isNullOrEmpty()) {
                        msg = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext().resources.getString(R.string.gsdk_account_network_error)
                    }
                    callback?.onFailed(
                        EmailCheckCodeResult(
                            gsdkError = GSDKError(
                                ErrorCodeManager.convertLoginErrorCode(response?.error ?: -100999),
                                msg,
                                response?.error ?: -100999,
                                response?.mDetailErrorMsg,
                            )
                        )
                    )
                }
            }

            // Both the mapped code and the raw code passed along come from the errorCode argument.
            private fun handleCheckCodeError(errorResp: com.bytedance.sdk.account.api.response.l?, errorCode: Int) {
                // Same message rule as in sendEmailCode: the network-error text is used only when
                // the response has no message and the code is retryable.
                var msg = errorResp?.errorMsg ?: ""
                if(msg.isEmpty() && ErrorCodeManager.isRetryableLoginError(errorCode)) {
                    msg = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext().resources.getString(R.string.gsdk_account_network_error)
                }
                callback?.onFailed(
                    EmailCheckCodeResult(
                        gsdkError = GSDKError(
                            ErrorCodeManager.convertLoginErrorCode(errorCode),
                            msg,
                            errorCode,
                            errorResp?.mDetailErrorMsg,
                        )
                    )
                )
            }
        })
    }

    /**
     * 注册邮箱账号
     */
    fun registerAccountWithUserType(
        activity: Activity?,
        email: String?,
        code: String?,
        password: String?,
        callback: ICallback<GSDKError>?
    ) {
        AccountLogger.debug(TAG, "registerAccountWithUserType start")
        val context = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext()

        // 邮箱、验证码、密码不能为空
        if (email.isNullOrEmpty() || code.isNullOrEmpty() || password.isNullOrEmpty()) {
            // Fields are checked in the order email, code, password, so only the first empty one
            // is named: email "a@b", empty code and empty password yield the
            // empty-verification-code message.
            val errorMsg = when {
                email.isNullOrEmpty() -> context.resources.getString(R.string.gsdk_account_empty_of_account)
                code.isNullOrEmpty() -> context.resources.getString(R.string.gsdk_account_empty_of_verification_code)
                else -> context.resources.getString(R.string.gsdk_account_empty_of_password)
            }
            callback?.onFailed(
                GSDKError(
                    -105063,
                    errorMsg
                )
            )
            // A rejected input is reported with true; the same call after validation passes
            // reports false.
            AccountEventReporter.logBsdkPassportRegisterCall(
                1,
                true,
            )
            return
        }

        BdTuringVerifyImpl.currentActivity = activity

        AccountEventReporter.logBsdkPassportRegisterCall(
            1,
            false,
        )
        // The account is created in two steps: an email-plus-code quick login first, then the
        // sign-up call that submits the password.
        quickLoginWithEmail(email, code, object : ICallback<UserInfoResponse> {
            override fun onFailed(o: UserInfoResponse?) {
                // Only the quick-login failure clears the Activity here; on success it stays set
                // until the sign-up request finishes.
                BdTuringVerifyImpl.currentActivity = null
                onSignUpFailed(o)
            }

            override fun onSuccess(o: UserInfoResponse?) {
                signUp(o)
            }

            private fun signUp(response: UserInfoResponse?) {
                // The passport register success event is logged as soon as the quick login
                // succeeds, before the sign-up request is sent.
                AccountEventReporter.logBsdkPassportRegisterSuccess(1)

                // The body carries user_type 17, the password and the email as account; the
                // quick-login response itself is not sent.
                val params: MutableMap<String, Any> = HashMap()

                params["user_type"] = 17
                // 提交密码
                params["password"] = password
                // 提交账号
                params["account"] = email

                // If IRetrofitService is not registered, accountApi and call end up null, enqueue
                // is skipped and the caller's callback is never invoked.
                val accountApi =
                    ModuleManager.getService(IRetrofitService::class.java)?.createAccountBsdkRetrofit()
                        ?.create(AccountApi::class.java)
                // The first argument of accountSignUp is "v3" when useAccountPrivatizationHost
                // returns true and "sdk" otherwise, including when the service is missing.
                val call =
                    if (ModuleManager.getService(IRetrofitService::class.java)
                            ?.useAccountPrivatizationHost() == true
                    ) accountApi?.accountSignUp(
                        "v3",
                        true,
                        params
                    ) else accountApi?.accountSignUp("sdk", true, params)

                AccountEventReporter.logBsdkRegisterCall()
                call?.enqueue(object : Callback<BaseResponse?> {

                    override fun onResponse(
                        call: Call<BaseResponse?>?,
                        response: SsResponse<BaseResponse?>?
                    ) {
                        BdTuringVerifyImpl.currentActivity = null
                        val bd = response?.body()
                        // Success needs a response, an HTTP success status, a non-null body and
                        // that body's isSuccess flag all at once.
                        if (response != null && response.isSuccessful && bd != null && bd.isSuccess) {
                            AccountEventReporter.logBsdkRegisterSuccess()
                            callback?.onSuccess(
                                GSDKError(
                                    0,
                                    "success"
                                )
                            )
                        } else {
                            // The body's code is kept as the extra code and converted for the main
                            // code: a null body gives -104999 and an empty message.
                            val extraErrorCode: Int =
                                response?.body()?.code ?: -104999
                            val errorCode =
                                ServerErrorCodeMapping.convertServerErrorCode(extraErrorCode)
                            val errorMsg =
                                response?.body()?.message ?: ""
                            callback?.onFailed(
                                GSDKError(
                                    errorCode,
                                    errorMsg,
                                    extraErrorCode,
                                    errorMsg
                                )
                            )
                            AccountEventReporter.logBsdkRegisterFail(extraErrorCode, errorMsg)
                            AccountLogger.debug(
                                "$TAG",
                                "registerAccountWithUserType bsdk fail, extraErrorCode=${extraErrorCode},errorMsg = $errorMsg"
                            )
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse?>?, t: Throwable?) {
                        BdTuringVerifyImpl.currentActivity = null
                        // A transport failure always maps to -103001 with extra code -3000 and the
                        // localized network-error text; the throwable's message becomes the
                        // detail.
                        val errorCode = -103001
                        val extraCode = -3000
                        val message =
                            context.resources.getString(R.string.gsdk_account_network_error)
                        callback?.onFailed(GSDKError(errorCode, message, extraCode, t?.message))
                        AccountLogger.debug(
                            "$TAG",
                            "registerAccountWithUserType bsdk fail, extraErrorCode=${extraCode},errorMsg = $message"
                        )
                        // The fail event carries the throwable's message when it has one and the
                        // localized network-error text otherwise.
                        if (t?.message.isNullOrEmpty()) {
                            AccountEventReporter.logBsdkRegisterFail(extraCode, message)
                        } else {
                            t?.message?.let { AccountEventReporter.logBsdkRegisterFail(extraCode, it) }
                        }
                    }
                })
            }

            private fun onSignUpFailed(response: UserInfoResponse?) {
                // Passes the quick-login failure fields through unchanged: code and message as the
                // main pair, errorCode and errorMsg as the raw pair, each code defaulting to
                // -100999.
                val code = response?.errorCode ?: -100999
                AccountEventReporter.logBsdkPassportRegisterFail(
                    code,
                    response?.errorMsg,
                    1,
                )
                callback?.onFailed(
                    GSDKError(
                        response?.code ?: -100999,
                        response?.message,
                        response?.errorCode ?: -100999,
                        response?.errorMsg
                    )
                )
            }
        })
    }

    /**
     * 邮箱登录之quickLoginWithEmail
     * 使用邮箱地址和邮箱验证码直接登录
     * @param email 邮箱地址
     * @param code  验证码
     */
    fun quickLoginWithEmail(
        email: String?,
        code: String?,
        callback: ICallback<UserInfoResponse>?
    ) {
        // The email and code go through encryptWithXor before sending; the two flag parameters are
        // sent as fixed strings.
        val params = mapOf(
            "email_logic_type" to "0",
            "mix_mode" to "1",
            "email" to com.bytedance.common.utility.o.encryptWithXor(email),
            "code" to com.bytedance.common.utility.o.encryptWithXor(code)
        )

        // Posts the parameters to the quick-login path and hands the result back through a single
        // onResponse for both outcomes.
        com.bytedance.sdk.account.impl.o.instance()
            .doCommonPostRequestPath(
                "/passport/email/quick_login/",
                params,
                object : com.bytedance.sdk.account.api.call.a_2() {
                override fun onResponse(response: com.bytedance.sdk.account.api.call.b?) {
                    // The response is cast to response.r?; a null response falls to the failure
                    // branch with -100999.
                    handleUserInfoResponse(response as com.bytedance.sdk.account.api.response.r?)
                }

                private fun handleUserInfoResponse(response: com.bytedance.sdk.account.api.response.r?) {
                    // On success a fresh UserInfoResponse gets code 0, "success" and user data
                    // built by LoginManager from the server's userInfo.
                    if (response?.success == true && response.error == 0) {
                        val userInfoResponse = UserInfoResponse()
                        userInfoResponse.code = 0
                        userInfoResponse.message = "success"
                        userInfoResponse.data =
                            LoginManager.getInstance().buildUserInfoFromUser(response.userInfo)

                        callback?.onSuccess(userInfoResponse)
                    } else {
                        val failedResponse = UserInfoResponse().apply {
                            // code holds the mapped value from mapAccountErrorCodeExt while
                            // errorCode keeps the raw server error, and
                            // registerAccountWithUserType reports both.
                            this.code = ErrorCodeManager.mapAccountErrorCodeExt(response?.error ?: -100999)
                            message = response?.errorMsg
                            errorCode = response?.error ?: -100999
                            errorMsg = response?.mDetailErrorMsg
                        }
                        callback?.onFailed(failedResponse)
                    }
                }
            })
    }
}
