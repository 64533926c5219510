/*
 * Resets the current guest account on the server and reports the outcome. releaseGuest builds
 * token and user_type params from the current user, picks the CN, privatized or international
 * endpoint and enqueues the call. ReleaseGuestCallback turns the reply or transport failure into a
 * ReleaseGuestResult, fires the caller's callback, then reports events, logs and monitoring.
 * Outside the CN flavor, a non-visitor reply's user info is saved on an executor, reusing the
 * ttUserId of the first history account. handleReleaseResult deletes the local account and clears
 * the current user on a background thread for is_visitor results before calling back.
 */
package gsdk.impl.account.toutiao

import android.os.AsyncTask
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import timber.log.Timber

object ReleaseGuestManager {
    /**
     * Tag used when logging database read failures in saveUserInfo.
     */
    const val RELEASE_GUEST_MANAGER_NAME = "release_guest_manager"

    fun releaseGuest(callback: ICallback<ReleaseGuestResult>) {
        // AccountEventReporter: logResetCall
        AccountEventReporter.logResetCall()

        // Built for each call from the account retrofit; checkNotNull throws if the retrofit
        // service is not registered.
        val accountApi = checkNotNull(ModuleManager.getService(IRetrofitService::class.java))
            .createAccountBsdkRetrofit()
            .create(AccountApi::class.java)

        val params = mutableMapOf<String, String>()
        val uniqueId = ModuleManager.getService(IGameSdkConfigService::class.java)?.getUniqueId()
        val call: Call<ReleaseGuestResult>
        // With no unique id the token is sent empty and no user_type is added.
        if (uniqueId.isNullOrEmpty()) {
            params["token"] = ""
        } else {
            val account = LoginManager.getInstance().getCurrentUser()

            params["token"] = account?.getToken() ?: ""
            // user_type is sent only when the user has connect infos; for user type 1 it comes
            // from the last connect info, otherwise from the account's own type.
            if (account?.getConnect_infos()?.isNotEmpty() == true) {
                if (account?.getUserType() == 1) {
                    val last = LoginManager.getInstance().getCurrentUser()!!.getConnect_infos().last()
                    params["user_type"] = last?.user_type?.toString() ?: ""
                } else {
                    params["user_type"] = account?.userType.toString()
                }
            }
        }

        // 支持使用自定义域名
        if (isCnFlavor()) {
            call = accountApi.releaseGuestCn(true, params)
        } else {
            // Outside CN, the retrofit service chooses between the privatized host endpoint and
            // the default international one.
            if (checkNotNull(ModuleManager.getService(IRetrofitService::class.java)).useAccountPrivatizationHost()) {
                call = accountApi.releaseGuestI18nPrivatization(true, params)
            } else {
                call = accountApi.releaseGuestI18n(true, params)
            }
        }
        // Handling is asynchronous, so releaseGuest returns before the callback fires.
        call.enqueue(ReleaseGuestCallback(callback))

    }

    class ReleaseGuestCallback(val callback: ICallback<ReleaseGuestResult>) :
        Callback<ReleaseGuestResult> {

        /**
         * Transport failure: code -3000 is paired with GSDK error -103001 and the localized
         * network error text, with the throwable message as detail.
         */
        override fun onFailure(call: Call<ReleaseGuestResult>?, t: Throwable?) {
            val defaultFailFeedbackInfo = ReleaseGuestResult()
            defaultFailFeedbackInfo.code = -3000
            defaultFailFeedbackInfo.gsdkError = GSDKError(
                -103001,
                checkNotNull(ModuleManager.getService(IMainInternalService::class.java)).getAppContext().resources.getString(
                    R.string.gsdk_account_network_error),
               defaultFailFeedbackInfo.code, t?.message
            )
            // The caller is notified before the reset event, log line and monitor report.
            callback.onFailed(defaultFailFeedbackInfo)
            AccountEventReporter.logResetResult(
                defaultFailFeedbackInfo.code, defaultFailFeedbackInfo.message, false, false
            )
            Timber.tag("gsdk").w("reset_guest fail, code:${defaultFailFeedbackInfo.code},msg:${defaultFailFeedbackInfo.message}")
            LoginMonitor.reportReleaseGuestFailure(defaultFailFeedbackInfo.code, defaultFailFeedbackInfo.message)
        }

        override fun onResponse(
            call: Call<ReleaseGuestResult>?,
            response: SsResponse<ReleaseGuestResult>?
        ) {
            val responseBody = response?.body()
            // Success needs an HTTP success, a body and a server code of 0; anything else takes
            // the failure branch.
            if (response?.isSuccessful == true && responseBody != null && responseBody.code == 0) {
                val result = responseBody!!
                val resultData = result.data
                // Only non-CN builds persist the returned user info, and only when the reply says
                // the user is no longer a visitor.
                if (!isCnFlavor()) {
                    if (resultData?.is_visitor == false && resultData?.userInfo != null) {
                        val databaseExecutor =
                            ModuleManager.getService(IMainInternalService::class.java)?.getExecutor(0)
                        // Captured as non-null before going to the executor; the save runs off the
                        // calling thread and is skipped if the service or executor is missing.
                        val userDataCopy = resultData.userInfo!!
                        databaseExecutor?.execute { saveUserInfo(userDataCopy) }
                    }

                }
                // The success error wraps the server code, which is 0 on this branch, and its
                // message.
                result.gsdkError = GSDKError(result.code, result.message)
                callback.onSuccess(result)
                LoginMonitor.reportReleaseGuestSuccess()
                // is_visitor defaults to false when data is missing.
                AccountEventReporter.logResetResult(
                    0, "success", true, result.data?.is_visitor ?: false
                )
                Timber.tag("gsdk").w("reset_guest success, :" + responseBody.data?.is_visitor)
            } else {
                // A body with a non-zero code is kept as is; a missing body becomes a fresh result
                // with code -1 and message "fail".
                val result = responseBody ?: ReleaseGuestResult()
                if (responseBody == null) {
                    result.code = -1
                    result.message = "fail"
                }
                Timber.tag("gsdk").w("reset_guest fail, code:${result.code},msg:${result.message}")

                // The server code is mapped to a GSDK code, with the raw code and message kept
                // alongside.
                result.gsdkError = GSDKError(
                    ServerErrorCodeMapping.convertServerErrorCode(result.code),
                    result.message, result.code, result.message
                )
                callback.onFailed(result)
                AccountEventReporter.logResetResult(
                    result.code, result.message, false, false
                )
                LoginMonitor.reportReleaseGuestFailure(result.code, result.message)
            }
        }

        /**
         * Reads history on the current thread, so it belongs on the executor; if the read fails it
         * is logged and the record keeps its own ttUserId.
         */
        private fun saveUserInfo(userInfoData: UserInfoData) {
            var historyAccountData: List<UserInfoData>? = null
            try {
                historyAccountData =
                    ModuleManager.getService(IDatabaseService::class.java)?.getUserInfoDao()
                        ?.getHistoryAccountByThread()
            } catch (e: Exception) {
                AccountLogger.error(
                    RELEASE_GUEST_MANAGER_NAME, e.stackTraceToString()
                )
            }
            // Example: with history [A, B], the new record takes A's ttUserId before a clone of it
            // is inserted.
            if (!historyAccountData.isNullOrEmpty()) {
                userInfoData.ttUserId = historyAccountData[0].ttUserId
            }
            ModuleManager.getService(IDatabaseService::class.java)?.getUserInfoDao()
                ?.insertUserInfo(userInfoData.clone())
        }
    }

    fun handleReleaseResult(
        result: ReleaseGuestResult,
        callback: ICallback<ReleaseGuestResult>,
    ) {
        // Visitor results need the local account removed before success is reported; other results
        // succeed at once without a logout.
        if (result.data?.is_visitor == true) {
            // 数据库操作需要放在子线程中
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                // 删除当前账号
                deleteAccountAndNotify(
                    callback, result
                )
            }
        } else {
            callback.onSuccess(result)
            Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess no logout")
        }
    }

    private fun deleteAccountAndNotify(
        callback: ICallback<ReleaseGuestResult>,
        result: ReleaseGuestResult,
    ) {
        val localUserInfoDao =
            checkNotNull(ModuleManager.getService(IDatabaseService::class.java)).getUserInfoDao()
        val userInfoData =
            LoginManager.getInstance().toUserInfoData(LoginManager.getInstance().getCurrentUser())

        // When the DAO is null the delete is skipped, but the current user is still cleared and
        // success is still reported.
        if (localUserInfoDao != null) {
            val deleteAccount = localUserInfoDao.deleteAccount(userInfoData)
            Timber.tag("gsdk").w("releaseGuest delete account result:$deleteAccount")
        }
        // The current user is cleared before success is reported, and the user create time is
        // reset to empty afterwards.
        LoginManager.getInstance().currentUser = null
        callback.onSuccess(result)
        checkNotNull(ModuleManager.getService(IGameSdkConfigService::class.java)).setUserCreateTime("")
        Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess need logout")
    }

}
