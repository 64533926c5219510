/*
 * Wraps LatestLoginInfoManager's GSDK login flag in a logged setter and a getter. It also checks
 * whether a given user matches the first entry of the account history read from UserInfoDao.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData

/**
 * 登录状态与最近登录信息的辅助方法
 */
object LatestLoginInfoManager2 {

    const val TAG = "TTLatestLoginInfoManager"

    /**
     * The flag is the one LatestLoginInfoManager keeps, which getLatestUserInfoSync reads.
     */
    @JvmStatic
    fun setAccountLoggedIn(value: Boolean) {
        AccountLogger.debug(TAG, "setGsdkAccountIsLogin -> value:$value")
        LatestLoginInfoManager.setGsdkAccountIsLogin(value)
    }

    /**
     * 返回 GSDK 账号是否已登录
     */
    @JvmStatic
    fun isAccountLoggedIn(): Boolean = LatestLoginInfoManager.getGsdkAccountIsLogin()


    /**
     * Returns true only when userInfoData's userId equals the userId of the first history entry:
     * with history [A, B], A gives true and B gives false. Null arguments, a database exception or
     * an empty list all give false.
     */
    @JvmStatic
    fun isDeleteFirstUserInfo(
        userInfoDao: UserInfoDao?,
        userInfoData: UserInfoData?
    ): Boolean {
        if (userInfoData == null || userInfoDao == null) {
            AccountLogger.debug(
                TAG,
                "isDeleteFirstUserInfo -> userInfoData or UserInfoDao is null ($userInfoData) ($userInfoDao), return false"
            )
            return false
        }

        // Stays null when the read throws, so the empty check below also covers a failed read.
        var userInfoDataList: List<UserInfoData>? = null
        try {
            userInfoDataList = userInfoDao.historyAccountByThread
        } catch (ex: Exception) {
            // 数据库访问失败时记录错误日志
            AccountLogger.error(
                TAG,
                ex.stackTraceToString()
            )
        }
        if (userInfoDataList == null || userInfoDataList.isEmpty()) {
            AccountLogger.debug(
                TAG,
                "isDeleteFirstUserInfo -> userInfoDataList is null or empty, return false"
            )
            return false
        }
        val result = userInfoDataList[0].userId == userInfoData.userId

        AccountLogger.debug(TAG, "isDeleteFirstUserInfo -> result:$result")

        return result
    }


}
