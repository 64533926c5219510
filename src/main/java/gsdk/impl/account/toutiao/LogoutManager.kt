/*
 * Logs the current account out only when the account service reports a login, and treats an absent
 * session as an immediate success. On a successful logout it refreshes the app log custom headers,
 * reports a success event and notifies the optional callback. On failure it logs the error, builds
 * a toast from the error's extra message, reports the extra code and message, and notifies the
 * callback of failure.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

object LogoutManager {

    const val TAG = "LogoutManager"

    @JvmStatic
    fun logout2(callback: LogoutCallback?) {
        val accountService = ModuleManager.getService(
            IAccountService::class.java
        ) as IAccountService
        val isLogin = accountService.isLogin
        // The context is fetched only on this branch, since the logged-out branch makes no service
        // call.
        if (isLogin) {
            val mainInternalService = ModuleManager.getService(
                IMainInternalService::class.java
            ) as IMainInternalService
            val context = mainInternalService.appContext
            AccountLogger.debug(TAG, "judgeLogout -> current state is login, start logout action")
            (ModuleManager.getService(
                IAccountService::class.java
            ) as IAccountService).logout(
                context,
                object : IAccountCallback<UserInfoResult> {
                    override fun onSuccess(data: UserInfoResult?) {
                        AccountLogger.debug(TAG, "judgeLogout -> logout success")
                        (ModuleManager.getService(IMainInternalService::class.java) as? IMainInternalService)?.appLogUpdateCustomHeaders()

                        // Success reports null for both code and message; failure passes the extra
                        // code as a string, which stays null when gsdkError or its code is absent.
                        AccountEventReporter.logSwitchAccLogoutCurrentRes(true, null, null)
                        callback?.onLogoutSuccess()
                    }
                    override fun onFailed(error: UserInfoResult?) {
                        AccountLogger.debugFormat(TAG, "judgeLogout -> logout fail, error info: %s", error ?: "null")
                        val errMsg = error?.gsdkError?.extraErrorMessage
                        GAccountToast.newBuilder(context, errMsg)
                        AccountEventReporter.logSwitchAccLogoutCurrentRes(false, error?.gsdkError?.extraErrorCode?.toString(),  error?.gsdkError?.extraErrorMessage)
                        callback?.onLogoutFailure()
                    }
                }
            )
        } else {
            AccountLogger.debug(TAG, "judgeLogout -> no logout")
            // Callers get onLogoutSuccess here too, so "already logged out" and "just logged out"
            // look the same to them.
            callback?.onLogoutSuccess()
        }
    }

    /**
     * Passing null as the callback is allowed; both methods are reached through safe calls, so the
     * logout still runs.
     */
    interface LogoutCallback {
        fun onLogoutSuccess()
        fun onLogoutFailure()
    }
}
