/*
 * Converts account code responses into results and detects the server codes counted as an invalid
 * account code.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult

fun AccountCodeResponse.toAccountCodeResult(
    errorCode: Int
): TTAccountCodeResult {
    // Null data gives empty strings for both fields, and the response message fills both message
    // slots of the error.
    return TTAccountCodeResult(
        GSDKError(errorCode, message, code, message),
        data?.accountCode ?: "",
        data?.password ?: ""
    )
}

fun AccountCodeResponse.isInvalidAccountCode(): Boolean {
    return this.code == -30001 || this.code == -30002
}
