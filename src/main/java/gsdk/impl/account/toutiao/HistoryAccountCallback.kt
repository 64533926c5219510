/*
 * Takes the stored history accounts after a new account code is created and gives user type 100 to
 * the first entry and to the in-memory current user. When a result was given, it also sets both
 * nicknames to the new account code. An empty or null list, or a failed query, only writes a debug
 * log.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import com.bytedance.ttgame.module.database.api.UserInfoData

class HistoryAccountCallback(private val result: TTAccountCodeResult?) : ICallback<List<UserInfoData>> {

    override fun onSuccess(list: List<UserInfoData>?) {
        changeCurrentAccountUserType(list)
    }

    override fun onFailed(list: List<UserInfoData>?) {
        onHistoryQueryFailed(list)
    }

    fun changeCurrentAccountUserType(list:  List<UserInfoData>?) {
        if(!list.isNullOrEmpty()) {
            // Only the first row of the list is changed; any other rows are left as they are.
            val userInfoData = list[0]
            userInfoData.userType = 100
            if (result != null) {
                userInfoData.nickname = result.accountCode
            }
            // Only the stored row is saved through AccountRepository2; the current user object
            // below is changed in memory only, with no save call here.
            AccountRepository2().saveUserInfo(userInfoData)

            val ttUserInfo = LoginManager.getInstance().currentUser
            ttUserInfo.userType = 100
            if (result != null) {
                ttUserInfo.nickname = result.accountCode
            }

            AccountLogger.debug("AccountCodeManager", "createAccountCode -> changeCurrentAccountUserType, success}")
        } else {
            AccountLogger.debug("AccountCodeManager", "createAccountCode -> changeCurrentAccountUserType, failed, reason: result is null or Empty $list}")
        }
    }

    fun onHistoryQueryFailed(list: List<UserInfoData>?) {
        AccountLogger.debug("AccountCodeManager", "createAccountCode -> changeCurrentAccountUserType, failed, reason: query history account error}")
    }
}
