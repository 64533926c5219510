/*
 * Signs an email-type account in with account and password, changes a password after an emailed or
 * texted code is checked, and asks the server whether the signed-in account has a password set.
 * Login checks its inputs, then posts account, password and user type to one of two endpoints,
 * picked by the privatization-host flag, and LoginCallback either stores the user, retries after a
 * shark dialog, or maps the server error. A password change runs in two async steps: a code check
 * whose callback hands its ticket to modifyPassword, then PasswordChangeCallback. The object keeps
 * no mutable state; each request carries its inputs in its own callback object, and results reach
 * callers through ICallback while AccountEventReporter records each outcome.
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
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.rocketapi.account.AccountInfo
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.ttgame.sdk.module.account.login.EmailCheckCodeResult
import com.bytedance.ttgame.sdk.module.account.login.SMSCheckCodeResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import org.json.JSONObject

/**
 * A stateless singleton: every value a request needs later is captured in the constructor of its
 * callback object, so concurrent requests do not share data.
 */
object AccountPasswordLoginManager {

    const val TAG = "AccountPasswordLoginManager"

    /**
     * Input errors are reported synchronously, before any network call: a wrong user type gives
     * -105999 and an empty field gives -105063. For example, userType 2 with valid fields still
     * fails here with -105999, because this path accepts user type 17 only.
     */
    fun loginWithUserType(
        activity: Activity?,
        userType: Int,
        account: String?,
        password: String?,
        callback: ICallback<UserInfoResponse>?
    ) {
        AccountLogger.debug(TAG, "accountLoginWithUserType start")
        // The login way is read once and passed to the login_res event in both early-failure
        // branches; the `!!` throws if the config service is not registered.
        val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
        val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        // only user type 17 (email account) supports password login
        if (userType != 17) {
            val message: String = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_incorrect_parameter)
            AccountEventReporter.logLoginRes("-105999", message, loginWay, "normal")
            AccountEventReporter.logLoginFailIntCode(
                PlatformUtils.getPlatformName(userType),
                "-100001",
                -105999,
                message,
                message,
                null,
                "home"
            )
            // With a null callback the failure is still logged but nobody is notified.
            callback?.onFailed(UserInfoResponse(-105999, message))
            return
        }
        // Account is tested before password, so when both are empty the caller gets the
        // empty-account message.
        if (account.isNullOrEmpty() || password.isNullOrEmpty()) {
            var errMsg: String?
            if (account.isNullOrEmpty()) {
                errMsg = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_empty_of_account)
            } else {
                errMsg = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_empty_of_password)
            }
            AccountEventReporter.logLoginRes("-105063", errMsg, loginWay, "normal")
            AccountEventReporter.logLoginFailIntCode(
                PlatformUtils.getPlatformName(userType),
                "-100001",
                -105063,
                errMsg,
                errMsg,
                null,
                "home"
            )
            callback?.onFailed(UserInfoResponse(-105063, errMsg))
            return
        }

        // Reached only with a non-empty account and password; the shark retry path also re-enters
        // through startAccountCodeLogin, skipping these checks.
        startAccountCodeLogin(activity, userType, account, password, callback)
    }

    /**
     * Builds and enqueues the login request; it is called once from loginWithUserType and again by
     * SharkCallback for each retry, each time with a new LoginCallback.
     */
    private fun startAccountCodeLogin(
        activity: Activity?,
        userType: Int,
        account: String?,
        password: String?,
        callback: ICallback<UserInfoResponse>?
    ) {
        // The values stored here are non-null when called from either path, which keeps the
        // unchecked cast to Map<String, Any> below consistent.
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["password"] = password
        paramsMap["account"] = account
        paramsMap["user_type"] = userType
        val retrofit = ModuleManager.getService(IRetrofitService::class.java)!!.createAccountBsdkRetrofit()
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
        // Both endpoints take the same parameter map; only the host choice differs.
        val call: Call<UserInfoResponse> = if (retrofitService.useAccountPrivatizationHost()) {
            retrofit.create(AccountCodeApi::class.java).LoginAccountCodePrivatization(true, paramsMap as Map<String, Any>)
        } else {
            retrofit.create(AccountCodeApi::class.java).LoginAccountCode(true, paramsMap as Map<String, Any>)
        }
        // The request runs asynchronously; LoginCallback keeps activity and all inputs so a shark
        // retry can resend the identical request.
        call.enqueue(LoginCallback(callback, activity, userType, account, password))
    }

    /**
     * Changes a password in two asynchronous stages: the verification code is checked first, and
     * only a passed check, through its ticket, leads to the change request in modifyPassword.
     */
    fun submitPasswordWithVerification(
        userType: Int,
        account: String?,
        verificationCode: String?,
        password: String?,
        callback: ICallback<GSDKError>?
    ) {
        val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        // user type 2 is checked by SMS code, 17 by email code
        if (userType != 2 && userType != 17) {
            val errMsg: String = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_incorrect_parameter)
            callback?.onFailed(GSDKError(-105999, errMsg))
            return
        }

        // Fields are tested in the order account, code, password; the first empty one decides the
        // message, and each case returns -105063 and logs the check-info request with its error
        // flag set to true.
        if (account.isNullOrEmpty()) {
            val errMsg: String = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_empty_of_account)
            callback?.onFailed(GSDKError(-105063, errMsg))
            //上报账号校验参数错误
            AccountEventReporter.logBsdkPassportCheckInfoRequest(4, true)
            return
        } else if (verificationCode.isNullOrEmpty()) {
            val errMsg: String = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_empty_of_verification_code)
            callback?.onFailed(GSDKError(-105063, errMsg))
            //上报账号校验参数错误
            AccountEventReporter.logBsdkPassportCheckInfoRequest(4, true)
            return
        } else if (password.isNullOrEmpty()) {
            val errMsg: String = context.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_empty_of_password)
            callback?.onFailed(GSDKError(-105063, errMsg))
            //上报账号校验参数错误
            AccountEventReporter.logBsdkPassportCheckInfoRequest(4, true)
            return
        }
        //上报账号校验参数正确
        AccountEventReporter.logBsdkPassportCheckInfoRequest(4, false)

        // Type 17 goes to the email code check, with 21 passed as given; the only other type that
        // gets past the earlier check is 2, which goes to the SMS check.
        if (userType == 17) {
            EmailLoginManager.checkEmailCode(account, verificationCode, 21, EmailCheckCallback(userType, password, callback))
        } else {
            PhoneLoginManager.checkSmsCode(account, verificationCode, SmsCheckCallback(userType, password, callback))
        }
    }

    /**
     * Sends the stored account token and returns name, email and password status through
     * AccountInfoCallback; the token is not checked here, so an empty or null token still goes to
     * the server.
     */
    fun getAccountAndPasswordInfo(callback: ICallback<AccountInfo>) {
        AccountLogger.debug(TAG, "start getAccountAndPasswordInfo")
        // The token is the only request parameter; the cast to Map<String, Any> is unchecked and
        // the value may be null.
        val keyMap: Map<String?, String?> = mapOf("token" to AccountCodeManager.getToken())
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
        val call: Call<AccountPasswordResponse> = if (retrofitService.useAccountPrivatizationHost()) {
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createAccountBsdkRetrofit()
                .create(AccountCodeApi::class.java)
                .accountOverseaInfoPrivatization(true, keyMap as Map<String, Any>)
        } else {
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createAccountBsdkRetrofit()
                .create(AccountCodeApi::class.java)
                .accountOverseaInfo(true, keyMap as Map<String, Any>)
        }
        // The request event is logged before enqueueing, so it is recorded even if the call later
        // fails.
        AccountEventReporter.logGetAccountInfoRequest()
        call.enqueue(AccountInfoCallback(callback))
    }

    /**
     * Turns the account-info reply into an AccountInfo for the caller; the caller always gets an
     * AccountInfo, holding a GSDKError on failure.
     */
    private class AccountInfoCallback internal constructor(private val callback: ICallback<AccountInfo>?) : Callback<AccountPasswordResponse> {

        override fun onResponse(call: Call<AccountPasswordResponse>?, response: SsResponse<AccountPasswordResponse>?) {
            AccountLogger.debug(TAG, "getAccountAndPasswordInfo -> onResponse, body:" + response?.body())
            // An HTTP success with a body is required; anything else is reported as -105999
            // "fail".
            if (response != null && response.isSuccessful && response.body() != null) {
                val br = response.body()
                // parseAccountInfo runs before the code test so that a failed reply still carries
                // the mapped error and the raw server code.
                val info: AccountInfo = parseAccountInfo(br)
                // A code of 0 replaces the mapped error with (0, "success"); hasPassword is then
                // logged with the success event.
                if (br.code == 0) {
                    info.gsdkError = GSDKError(0, "success")
                    callback?.onSuccess(info)
                    AccountEventReporter.logGetAccountInfoSuccess(info.hasPassword)
                } else {
                    // extraErrorCode here is the raw server code that parseAccountInfo stored.
                    AccountEventReporter.logGetAccountInfoFail(false, info.gsdkError.extraErrorCode, info.gsdkError.extraErrorMessage)
                    callback?.onFailed(info)
                }
            } else {
                val e = GSDKError(-105999, "fail")
                callback?.onFailed(AccountInfo(e))
                AccountEventReporter.logGetAccountInfoFail(false, -105999, "fail")
            }
        }

        /**
         * Transport failure: the event logs -3000 with the throwable message, and the caller gets
         * -103001 with the localized network message, keeping -3000 and the message as extra
         * fields.
         */
        override fun onFailure(call: Call<AccountPasswordResponse>?, t: Throwable?) {
            AccountEventReporter.logGetAccountInfoFail(false, -3000, t?.message)
            AccountLogger.debug(TAG, "queryWhetherTheAccountHasPassword -> onFailure, errorMsg:$t")
            val errMsg: String = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources
                .getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_network_error)
            val e = GSDKError(-103001, errMsg, -3000, t?.message ?: "")
            callback?.onFailed(AccountInfo(e))
        }

    }

    /**
     * Reached from the code-check callbacks only after a passed check; the ticket comes from that
     * check result and is null if the result was null.
     */
    private fun modifyPassword(userType: Int, password: String?, newTicket: String?, callback: ICallback<GSDKError>?) {
        val retrofit = ModuleManager.getService(IRetrofitService::class.java)?.createAccountBsdkRetrofit()
        val modifyPwdParams: MutableMap<String?, Any?> = HashMap()
        modifyPwdParams["token"] = AccountCodeManager.getToken()
        modifyPwdParams["user_type"] = userType
        modifyPwdParams["new_password"] = password
        modifyPwdParams["ticket"] = newTicket

        // The modify event is logged before the request is sent, so it is recorded on every
        // attempt.
        AccountEventReporter.logLoginEventByName("account_modify_password")
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
        val call: Call<BaseResponse>? = if (retrofitService.useAccountPrivatizationHost()) {
            retrofit?.create(AccountCodeApi::class.java)
                ?.accountCodePasswordChangePrivatization(true, modifyPwdParams as Map<String, Any>)
        } else {
            retrofit?.create(AccountCodeApi::class.java)
                ?.accountCodePasswordChange(true, modifyPwdParams as Map<String, Any>)
        }
        call?.enqueue(PasswordChangeCallback(callback))
    }

    /**
     * Carries user type, new password and caller callback across the asynchronous email code check
     * to the password change.
     */
    private class EmailCheckCallback(
        private val userType: Int,
        private val password: String?,
        private val callback: ICallback<GSDKError>?
    ) : ICallback<EmailCheckCodeResult> {

        override fun onSuccess(o: EmailCheckCodeResult?) {
            onEmailCheckPassed(o)
        }

        override fun onFailed(o: EmailCheckCodeResult?) {
            onEmailCheckFailed(o)
        }

        /**
         * A passed check is logged, then its ticket is used right away to request the password
         * change.
         */
        fun onEmailCheckPassed(result: EmailCheckCodeResult?) {
            //checkInfoSuccess
            AccountEventReporter.logBsdkPassportCheckInfoSuccess(4)
            modifyPassword(userType, password, result?.ticket, callback)
        }

        /**
         * The caller receives the result's own gsdkError, which is null when the result is null;
         * the event uses -100999 when no extra code is present.
         */
        fun onEmailCheckFailed(result: EmailCheckCodeResult?) {
            callback?.onFailed(result?.gsdkError)
            //checkInfoFail
            AccountEventReporter.logBsdkPassportCheckInfoFail(
                4,
                result?.gsdkError?.extraErrorCode ?: -100999,
                result?.gsdkError?.extraErrorMessage
            )
        }

    }

    /**
     * Same flow as EmailCheckCallback, but for the SMS code check; a passed check also leads to
     * modifyPassword with its ticket.
     */
    private class SmsCheckCallback(
        private val userType: Int,
        private val password: String?,
        private val callback: ICallback<GSDKError>?
    ) : ICallback<SMSCheckCodeResult> {
        override fun onSuccess(o: SMSCheckCodeResult?) {
            onSmsCheckPassed(o)
        }

        override fun onFailed(o: SMSCheckCodeResult?) {
            onSmsCheckFailed(o)
        }

        fun onSmsCheckPassed(result: SMSCheckCodeResult?) {
            //checkInfoSuccess
            AccountEventReporter.logBsdkPassportCheckInfoSuccess(4)
            modifyPassword(userType, password, result?.ticket, callback)
        }

        fun onSmsCheckFailed(result: SMSCheckCodeResult?) {
            callback?.onFailed(result?.gsdkError)
            //checkInfoFail
            AccountEventReporter.logBsdkPassportCheckInfoFail(
                4,
                result?.gsdkError?.extraErrorCode ?: -100999,
                result?.gsdkError?.extraErrorMessage
            )
        }

    }

    /**
     * Maps the password-change reply to a GSDKError for the caller and logs
     * account_modify_password_res with the matching outcome.
     */
    private class PasswordChangeCallback internal constructor(private val callback: ICallback<GSDKError>?) : Callback<BaseResponse> {
        override fun onResponse(call: Call<BaseResponse>?, response: SsResponse<BaseResponse>?) {
            if (response != null && response.isSuccessful && response.body() != null) {
                val response = response.body()
                if (response.isSuccess) {
                    callback?.onSuccess(GSDKError(0, "success"))
                    AccountEventReporter.logLoginEventWithResult("account_modify_password_res", true, "0", "success")
                } else {
                    // The public code is the server code mapped through ServerErrorCodeMapping,
                    // while the raw code and message are kept as the extra error fields.
                    callback?.onFailed(
                        GSDKError(
                            ServerErrorCodeMapping.convertServerErrorCode(response.code),
                            response.message,
                            response.code,
                            response.message
                        )
                    )
                    AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, response.code.toString(), response.message)
                }
            } else {
                // An HTTP failure or missing body becomes -104999 "fail", both for the caller and
                // in the event.
                callback?.onFailed(GSDKError(-104999, "fail"))
                AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-104999", "fail")
            }
        }

        /**
         * The caller gets -103001 with the localized network message, while the event records
         * -3000 and the throwable text.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            if (null != callback) {
                val errMsg: String =
                    ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_network_error)
                callback.onFailed(GSDKError(-103001, errMsg))
            }
            AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-3000", t?.message)
        }

    }

    /**
     * Null-tolerant: a null reply or null code falls back to -104999 before mapping, and null data
     * yields null name and email with hasPwd false. For example, br = null gives a GSDKError whose
     * code is convertServerErrorCode(-104999), with the raw code -104999 and a null message.
     */
    private fun parseAccountInfo(br: AccountPasswordResponse?): AccountInfo {
        val code = ServerErrorCodeMapping.convertServerErrorCode(br?.code ?: -104999)
        val e = GSDKError(code, br?.message, br?.code ?: -104999, br?.message)
        val accountName: String? = br?.data?.accountCode
        val accountEmail: String? = br?.data?.email
        val hasPwd = br?.data?.password ?: false
        return AccountInfo(accountName, accountEmail, hasPwd, e)
    }

    /**
     * Handles the login reply: it stores the user on success, starts shark processing on a shark
     * error code, and otherwise rewrites the response into a mapped error.
     */
    private class LoginCallback internal constructor(
        private val callback: ICallback<UserInfoResponse>?,
        private val activity: Activity?,
        private val userType: Int,
        private val account: String?,
        private val password: String?
    ) : Callback<UserInfoResponse> {

        override fun onResponse(call: Call<UserInfoResponse>?, response: SsResponse<UserInfoResponse>?) {
            AccountLogger.debug(TAG, "startAccountCodeLogin -> onResponse, body:" + response?.body())
            if (response != null && response.isSuccessful && response.body() != null) {
                val response = response.body()
                // The user is saved and set as the current user before callback.onSuccess, so the
                // caller's success handler sees the new current user.
                if (response.isSuccess) {
                    val accountRepository = AccountRepository2()
                    accountRepository.saveUserInfo(response.data)

                    val user: TTUserInfo = LoginManager.getInstance().toTTUserInfo(response.data)
                    LoginManager.getInstance().setCurrentUser(user)
                    val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
                    //login_res
                    AccountEventReporter.logLoginRes("", "", loginWay, "normal")

                    callback?.onSuccess(response)
                } else if (response.isSharkProcessingError) {
                    AccountLogger.debug(TAG, "start shark process")
                    SharkProcessingHelper.showSharkProcessingDialog(
                        activity,
                        response.code,
                        SharkCallback(activity, userType, account, password, callback, response)
                    )
                } else {

                    //login_res
                    val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
                    AccountEventReporter.logLoginRes(response.code.toString(), response.message, loginWay, "normal")
                    //loginFailed
                    AccountEventReporter.logLoginFailStrCode(
                        PlatformUtils.getPlatformName(userType),
                        "",
                        response.code.toString(),
                        response.message,
                        null,
                        null,
                        "home"
                    )

                    // Order matters: the raw code must be copied to errorCode before code is
                    // replaced by its mapped value, or the server code would be lost. For example,
                    // a raw code X ends with errorCode X and code convertServerErrorCode(X).
                    response.errorCode = response.code
                    response.code = ServerErrorCodeMapping.convertServerErrorCode(response.code)
                    response.errorMsg = response.message
                    callback?.onFailed(response)
                }
            } else {
                // A non-successful HTTP reply or empty body gives -104999 "fail"; this branch logs
                // no login event.
                callback?.onFailed(UserInfoResponse(-104999, "fail"))
            }
        }

        /**
         * As on other paths, events record the transport code -3000, while the caller receives
         * -103001 with the localized network message.
         */
        override fun onFailure(call: Call<UserInfoResponse>?, t: Throwable?) {
            AccountLogger.debug(TAG, "onFailure, errorMsg:$t")
            val errMsg: String = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources
                .getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_network_error)

            //login_res
            val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
            AccountEventReporter.logLoginRes("-3000", errMsg, loginWay, "normal")
            //loginFailed
            AccountEventReporter.logLoginFailIntCode(
                PlatformUtils.getPlatformName(userType),
                "",
                -3000,
                errMsg,
                null,
                null,
                "home"
            )
            callback?.onFailed(UserInfoResponse(-103001, errMsg))
        }

        /**
         * Continues a login after the shark dialog: success or a non-shark failure resends the
         * original request, and a shark code ends the login with -105062.
         */
        private class SharkCallback(
            private val activity: Activity?,
            private val userType: Int,
            private val account: String?,
            private val password: String?,
            private val callback: ICallback<UserInfoResponse>?,
            private val response: UserInfoResponse
        ) : SharkProcessingHelper.SharkCallback {

            override fun onSuccess() {
                AccountLogger.debug(TAG, "shark process success")
                // The retry builds a fresh request and LoginCallback, so a second shark reply
                // opens the dialog again; nothing here limits the number of rounds.
                startAccountCodeLogin(activity, userType, account, password, callback)
            }

            override fun onFail(i: Int, extra: JSONObject?, listener: SharkProcessingHelper.SharkCallback?) {
                AccountLogger.debug(TAG, "shark process fail, code: $i, extra:$extra")
                // A shark-processing code returned as the failure ends the login; any other code
                // leads to another login attempt with the same arguments.
                if (SharkProcessingHelper.isSharkProcessingCode(i)) {
                    val errMsg: String =
                        ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)

                    //login_res
                    val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
                    AccountEventReporter.logLoginRes("-105062", errMsg, loginWay, "normal")
                    //loginFailed
                    AccountEventReporter.logLoginFailIntCode(
                        PlatformUtils.getPlatformName(userType),
                        "",
                        -105062,
                        errMsg,
                        null,
                        null,
                        "home"
                    )

                    // As in LoginCallback, the server's original code is kept in errorCode before
                    // code is overwritten with -105062.
                    response.errorCode = response.code
                    response.code = -105062
                    response.errorMsg = errMsg
                    callback?.onFailed(response)
                } else {
                    startAccountCodeLogin(activity, userType, account, password, callback)
                }
            }

        }

    }
}
