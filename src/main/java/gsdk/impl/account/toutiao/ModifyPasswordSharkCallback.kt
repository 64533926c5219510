/*
 * Continues a password change after the shark dialog opened by
 * AccountCodeManager.modifyAccountCode2 closes. Success, and any failure code
 * SharkProcessingHelper does not treat as a shark-processing code, call modifyAccountCode2 again
 * with the same passwords and callback. That call checks the new password again and sends a fresh
 * request. A shark-processing failure instead logs account_modify_password_res as failed with
 * -105062 and fails the callback with that code.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import org.json.JSONObject

class ModifyPasswordSharkCallback(private val activity: Activity, private val oldPassword: String?, private val newPassword: String?, private val callback: ICallback<TTAccountCodeResult>?) : SharkProcessingHelper.SharkCallback {

    override fun onSuccess() {
        AccountLogger.debug("AccountCodeManager", "modifyAccountPassword -> shark process success")
        AccountCodeManager.modifyAccountCode2(activity, oldPassword, newPassword, callback)
    }

    override fun onFail(code: Int, extra: JSONObject?, sharkCallback: SharkProcessingHelper.SharkCallback?) {
        AccountLogger.debug("AccountCodeManager", "modifyAccountPassword -> shark process fail, code: $code, extra: $extra")
        if (SharkProcessingHelper.isSharkProcessingCode(code)) {
            val message = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
            AccountEventReporter.logLoginEventWithResult("account_modify_password_res", false, "-105062",  message)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105062, message)))
        } else {
            // If the server still flags the account code as invalid, the rerun opens the shark
            // dialog again with a new instance of this callback.
            AccountCodeManager.modifyAccountCode2(activity, oldPassword, newPassword, callback)
        }
    }
}
