/*
 * Sends the account-code requests (create, query, change password and log in) over one Retrofit
 * instance that is built on first use. Each request uses the privatization endpoint of
 * AccountCodeApi whenever IRetrofitService asks for the privatization host. Each request sends a
 * parameter map built from the current token or the login fields and answers the caller's callback
 * asynchronously. Transport failures, empty bodies and non-zero server codes are turned into
 * GSDKError results, and outcomes are reported through AccountEventReporter. Password-change and
 * login failures that need the shark process go to SharkProcessingHelper, whose callbacks later
 * call back into this object.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

object AccountCodeManager {
    private const val TAG = "AccountCodeManager"
    /**
     * lazy() with the provider object builds the Retrofit service once, on the first request,
     * under lazy's default synchronized mode, and every later request reuses that instance.
     */
    private val retrofitLazy = lazy(AccountRetrofitProvider)
    private val retrofit: IRetrofit get() = retrofitLazy.value


    /**
     * Both message fields of the GSDKError get the same text. Failure paths pass no info, so their
     * result carries an empty TTUserInfo. Example: buildUserInfoResult(-105999, -1, "fail") gives
     * code -105999 and sub-code -1.
     */
    internal fun buildUserInfoResult(code: Int, subCode: Int, message: String, info: TTUserInfo = TTUserInfo()): TTUserInfoResult {
        val result = TTUserInfoResult()
        result.gsdkError = GSDKError(code, message, subCode, message)
        result.data = info
        return result
    }
    
    /**
     * Returns an empty string when IAccountService reports no login, or when the current user or
     * its token is null. The requests below still send that empty token.
     */
    fun getToken(): String {
        val token: String
        val isLogined = ModuleManager.getService(IAccountService::class.java)!!.isLogin;

        if (isLogined) {
            token = LoginManager.getInstance().currentUser?.token ?: ""
        } else {
            token = ""
        }
        return token;

    }

    /**
     * Creates an account code for the logged-in user. A null password is sent as an empty string,
     * and unlike modifyAccountCode2 no local password check is done.
     */
    @JvmStatic
    fun createAccountCode2(password: String?, callback: ICallback<TTAccountCodeResult>?) {
        AccountLogger.debug(TAG, "createAccountCode(***)")

        val params: Map<String, Any> = mapOf(
            "token" to getToken(),
            "password" to (password ?: "")
        )

        val response: Call<AccountCodeResponse>
        // The privatization flag is read on every call, so a change takes effect on the next
        // request; both endpoints take the same parameters.
        if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            response = retrofit.create(AccountCodeApi::class.java).createAccountCodePrivatization(true, params)
        } else {
            response = retrofit.create(AccountCodeApi::class.java).createAccountCode(true, params)
        }
        
        response.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>, realResponse: SsResponse<AccountCodeResponse>?) {
                AccountLogger.debug(TAG, "createAccountCode -> onResponse, body:" + realResponse?.body())

                // A null response, an unsuccessful status or a missing body all become -105999
                // "fail", and the event is logged with -1 after the callback.
                if (realResponse == null || !realResponse.isSuccessful || realResponse.body() == null) {
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                    AccountEventReporter.logLoginEventWithResult("account_create_password_res", false, "-1", "fail")
                } else {
                    val body = realResponse.body()
                    if (body.code == 0) {
                        AccountEventReporter.logLoginEventWithResult("account_create_password_res", true, null, null)

                        // On code 0 the result keeps code 0; on other codes ServerErrorCodeMapping
                        // converts the server code before it goes into the result.
                        val accountCodeResult = body.toAccountCodeResult(body.code)
                        // When multiBindStatus is off, relabelling the first history account is
                        // requested through HistoryAccountCallback before the caller is told of
                        // success.
                        if (!AccountConstants.AuthConfig.multiBindStatus) {
                            refreshCurrentAccount(accountCodeResult)
                        }
                        callback?.onSuccess(accountCodeResult)
                    } else {
                        AccountEventReporter.logLoginEventWithResult("account_create_password_res", false, body.code.toString(), body.message)
                        callback?.onFailed( body.toAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                    }
                }
            }

            // Transport failures give -103001 with sub-code -3000 and the network-error string as
            // both messages.
            override fun onFailure(call: Call<AccountCodeResponse>, t: Throwable?) {
                AccountLogger.debug(TAG, "createAccountCode -> onFailure, errorMsg:$t")
                val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_account_network_error)
                AccountEventReporter.logLoginEventWithResult("account_create_password_res", false, "-3000", errorMessage)
                callback?.onFailed(TTAccountCodeResult(GSDKError(-103001, errorMessage, -3000, errorMessage)))
            }

            private fun refreshCurrentAccount(result: TTAccountCodeResult) {
                AccountLogger.debug(TAG, "createAccountCode -> changeCurrentAccountUserType}")
                ModuleManager.getService(ITTAccountService::class.java)?.getHistoryAccounts(HistoryAccountCallback(result))
            }
        })
    }

    /**
     * Unlike the other requests, this one logs no result events. On a network failure it puts the
     * throwable's message, or an empty string, in the second message field.
     */
    @JvmStatic
    fun queryAccountCode2(callback: ICallback<TTAccountCodeResult>?) {
        AccountLogger.debug(TAG, "queryAccountCode()")

        val params: Map<String, Any> = mapOf(
                "token" to getToken()
        )

        val response: Call<AccountCodeResponse>
        if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            response = retrofit.create(AccountCodeApi::class.java).queryAccountCodePrivatization(true, params)
        } else {
            response = retrofit.create(AccountCodeApi::class.java).queryAccountCode(true, params)
        }

        response.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>, realResponse: SsResponse<AccountCodeResponse>?) {
                AccountLogger.debug(TAG, "queryAccountCode -> onResponse, body:" + realResponse?.body())

                if (realResponse == null || !realResponse.isSuccessful || realResponse.body() == null) {
                    val error = GSDKError(-105999, "fail")
                    callback?.onFailed(TTAccountCodeResult(error))
                } else {
                    val body = realResponse.body()

                    if (body.code == 0) {
                        callback?.onSuccess(body.toAccountCodeResult(body.code))
                    } else {
                        callback?.onFailed( body.toAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                    }
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>, t: Throwable?) {
                AccountLogger.debug(TAG, "queryAccountCode -> onFailure, errorMsg:$t")

                val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_account_network_error)
                val error = GSDKError(-103001, errorMessage, -3000, t?.message ?: "")
                callback?.onFailed(TTAccountCodeResult(error))
            }
        })
    }


    /**
     * Checks the new password before any request: length 8 to 20 first (-105060), then the
     * character pattern (-105061). Each failed check fails the callback and returns with no
     * network call. An answer flagged as an invalid account code opens the shark dialog, whose
     * callback calls this method again.
     */
    @JvmStatic
    fun modifyAccountCode2(activity: Activity, oldPassword: String?, newPassword: String?, callback: ICallback<TTAccountCodeResult>?) {
        AccountLogger.debug(TAG, "modifyAccountCode(***, ***)")
        // This is set only on the check paths, which return, so it is still empty when the map is
        // built; a null oldPassword is therefore sent as an empty string.
        var defaultErrorMessage = ""

        val appContext = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        if (!PasswordValidator.isLengthValid(8, 20, newPassword)) {
            AccountLogger.debug(TAG, "modifyAccountCode -> password length error, length:${newPassword?.length}")
            defaultErrorMessage = appContext?.getString(R.string.gsdk_account_password_length_error_message) ?: ""
            AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-105060", defaultErrorMessage)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105060, defaultErrorMessage)))
            return
        } else if (!PasswordValidator.matchesPattern("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}\$", newPassword)) {
            AccountLogger.debug(TAG, "modifyAccountCode -> password format error}")
            defaultErrorMessage = appContext?.getString(R.string.gsdk_account_password_format_error_message) ?: ""
            AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-105061", defaultErrorMessage)

            callback?.onFailed(TTAccountCodeResult(GSDKError(-105061, defaultErrorMessage)))
            return
        }


        val params: Map<String, Any> = mapOf(
            "token" to getToken(),
            "new_password" to (newPassword ?: ""),
            "old_password" to (oldPassword ?: defaultErrorMessage)
        )

        val response: Call<AccountCodeResponse>
        if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            response = retrofit.create(AccountCodeApi::class.java).modifyAccountCodePrivatization(true, params)
        } else {
            response = retrofit.create(AccountCodeApi::class.java).modifyAccountCode(true, params)
        }


        response.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>, realResponse: SsResponse<AccountCodeResponse>?) {
                AccountLogger.debug(TAG, "modifyAccountPassword -> onResponse, body:" + realResponse?.body())

                if (realResponse == null || !realResponse.isSuccessful || realResponse.body() == null) {
                    AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-1", "fail")

                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                } else {
                    val body = realResponse.body()
                    if (body.code == 0) {
                        AccountEventReporter.logLoginEventWithResult("account_modify_password_res", true, null, null)

                        callback?.onSuccess(body.toAccountCodeResult(body.code))
                    } else {
                        // This branch neither fails the callback nor logs a result event;
                        // ModifyPasswordSharkCallback later retries or fails it.
                        if (body.isInvalidAccountCode()) {
                            AccountLogger.debug(TAG, "modifyAccountPassword -> start shark process")
                            SharkProcessingHelper.showSharkProcessingDialog(activity, body.code, ModifyPasswordSharkCallback(activity, oldPassword, newPassword, callback))
                        } else {
                            AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, body.code.toString(), body.message)
                            callback?.onFailed( body.toAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>, t: Throwable?) {
                AccountLogger.debug(TAG, "modifyAccountPassword -> onFailure, errorMsg:$t")

                val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_account_network_error)
                AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-3000", errorMessage)
                callback?.onFailed(TTAccountCodeResult(GSDKError(-103001, errorMessage, -3000, errorMessage)))
            }
        })
    }

    /**
     * Sends the login id and UI flag from IGameSdkConfigService, or empty strings when they are
     * missing. On success the returned user is saved, made the current user and auto-login is
     * switched on.
     */
    @JvmStatic
    fun loginWithAccountCode(activity: Activity, accountCode: String?, password: String?, callback: ICallback<TTUserInfoResult>?) {
        AccountLogger.debug(TAG, "accountCodeLogin($accountCode, ***)")

        val loginId = ModuleManager.getService(IGameSdkConfigService::class.java)?.getLoginId()
        val params = mapOf(
                "account_code" to (accountCode ?: ""),
                "password" to (password ?: ""),
                "login_id" to (loginId ?: ""),
                "ui_flag" to (ModuleManager.getService(IGameSdkConfigService::class.java)?.uiFlag ?: "")
        )


        // loginWay is read once, so every event for this attempt uses the same value, including
        // the events from AccountCodeLoginSharkCallback.
        val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
        val response : Call<UserInfoResponse>
        if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            response = retrofit.create(AccountCodeApi::class.java).LoginAccountCodePrivatization(true, params)
        } else {
            response = retrofit.create(AccountCodeApi::class.java).LoginAccountCode(true, params)
        }

        response.enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(call: Call<UserInfoResponse>, realResponse: SsResponse<UserInfoResponse>?) {
                AccountLogger.debug(TAG, "AccountCodeLogin -> onResponse, body:" + realResponse?.body())

                if (realResponse == null || !realResponse.isSuccessful || realResponse.body() == null) {
                    callback?.onFailed(buildUserInfoResult(-105999, -1, "fail"))
                    AccountEventReporter.logLoginRes("-1", "fail", loginWay, "normal")
                } else {
                    val body = realResponse.body()

                    if (body.code == 0) {
                        val userInfo = body.data
                        // The user is saved before being made current. The success result carries
                        // body.code, which is 0 here, as both code and sub-code.
                        AccountRepository2().saveUserInfo(userInfo)
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)

                        val ttUserInfo = LoginManager.getInstance().toTTUserInfo(userInfo)
                        LoginManager.getInstance().setCurrentUser(ttUserInfo)

                        AccountEventReporter.logLoginRes("", "",  loginWay, "normal")
                        callback?.onSuccess(buildUserInfoResult(body.code, body.code, body.message, ttUserInfo))
                    } else {
                        // The whole response goes to AccountCodeLoginSharkCallback so that a later
                        // failure can report this server code as its sub-code. The login callback
                        // stays unanswered until that flow ends.
                        if (body.isSharkProcessingError()) {
                            AccountLogger.debug(TAG, "AccountCodeLogin -> start shark process")
                            SharkProcessingHelper.showSharkProcessingDialog(activity, body.code, AccountCodeLoginSharkCallback(activity, accountCode, password, callback, loginWay, body))
                        } else {
                            AccountEventReporter.logLoginRes(body.code.toString(), body.message,  loginWay, "normal")
                            AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(100), "", body.code, body.message, null, null, "home")
                            // The public code is the mapped server code, and the sub-code keeps
                            // the raw one.
                            callback?.onFailed(buildUserInfoResult(ServerErrorCodeMapping.convertServerErrorCode(body.code), body.code, body.message))
                        }

                        // This runs for both the shark branch and the plain failure branch, so
                        // auto-login is off while the dialog is open. A retry that succeeds sets
                        // it back on.
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                    }
                }
            }

            override fun onFailure(call: Call<UserInfoResponse>, t: Throwable?) {
                AccountLogger.debug(TAG, "AccountCodeLogin -> onFailure, errorMsg:$t")

                val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_account_network_error)
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                AccountEventReporter.logLoginRes("-3000", errorMessage,  loginWay, "normal")
                AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(100), "", -3000, errorMessage, null, null, "home")

                callback?.onFailed(buildUserInfoResult(-103001, -3000, errorMessage))
            }
        })
    }
}
