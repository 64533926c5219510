/*
 * Continues an account-code login after the shark dialog opened by
 * AccountCodeManager.loginWithAccountCode closes. On success, or on any failure code that
 * SharkProcessingHelper does not treat as a shark-processing code, it runs the same login again
 * with the stored code and password, so that second request answers the caller's callback. Only a
 * shark-processing failure ends the flow here. It reports -105062 with a string-resource message
 * and fails the callback.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import org.json.JSONObject

/**
 * 使用账号码登录后的回调（判断shark有没有成功）
 */

class AccountCodeLoginSharkCallback(private val activity: Activity, private val accountCode: String?, private val password: String?, private val callback: ICallback<TTUserInfoResult>?, private val loginWay: String, private val response: UserInfoResponse) : SharkProcessingHelper.SharkCallback {

    override fun onSuccess() {
        AccountLogger.debug("AccountCodeManager", "AccountCodeLogin -> shark process success")
        AccountCodeManager.loginWithAccountCode(activity, accountCode, password, callback)
    }

    override fun onFail(code: Int, extra: JSONObject?, sharkCallback: SharkProcessingHelper.SharkCallback?) {
        AccountLogger.debug("AccountCodeManager", "AccountCodeLogin -> shark process fail, code: $code, extra:" + extra)
        if (SharkProcessingHelper.isSharkProcessingCode(code)) {
            val message = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
            AccountEventReporter.logLoginRes("-105062", message , loginWay, "normal")
            AccountEventReporter.logLoginFailIntCode(PlatformUtils.getPlatformName(100), "", -105062, message, null, null, "home")

            // The sub-code is the server code from the response that opened the dialog, not the
            // code passed to onFail.
            callback?.onFailed(AccountCodeManager.buildUserInfoResult(-105062, response.code, message))
        } else {
            AccountCodeManager.loginWithAccountCode(activity, accountCode, password, callback)
        }
    }
}
