package gsdk.impl.account.toutiao

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData

/**
 * 登录状态与最近登录信息的辅助方法
 */
object LatestLoginInfoManager2 {

    const val TAG = "TTLatestLoginInfoManager"

    private const val KEY_IS_LOGIN = "key_gsdk_account_is_login"

    /**
     * The "ttgame_prefs" prefs, where the channel's LatestLoginInfoManager keeps the same flag, are
     * opened on first use, so the main internal service must be registered before any read or write.
     */
    private val prefsLazy = lazy {
        ModuleManager.getService(IMainInternalService::class.java)!!
            .appContext
            .getSharedPreferences("ttgame_prefs", Context.MODE_PRIVATE)
    }

    private val prefs by prefsLazy


    @JvmStatic
    fun setAccountLoggedIn(value: Boolean) {
        AccountLogger.debug(TAG, "setGsdkAccountIsLogin -> value:$value")

        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs.edit()
            .putBoolean(KEY_IS_LOGIN, value)
            .apply()
    }

    /**
     * 返回 GSDK 账号是否已登录
     */
    @JvmStatic
    fun isAccountLoggedIn(): Boolean = prefs.getBoolean(KEY_IS_LOGIN, false)


    /**
     * True only when the first history entry has the same userId as userInfoData; null inputs, a
     * failed query or an empty history all give false.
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

        var userInfoDataList: List<UserInfoData>? = null
        // A database error is logged and then handled like an empty history.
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
