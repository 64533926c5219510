/*
 * Keeps a login flag stored in the private ttgame_prefs SharedPreferences, which survives
 * restarts, and an in-memory latestUserInfo, which does not.
 */
package com.bytedance.ttgame.channel.account

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo

object LatestLoginInfoManager {
    const val TAG = "LatestLoginInfoManager"

    private const val KEY_GSDK_ACCOUNT_IS_LOGIN = "key_gsdk_account_is_login"
    /**
     * Opened on first use, so ModuleManager.appContext must be set before any flag call or the !!
     * throws.
     */
    private val ttGamePrefs: SharedPreferences by lazy {
        ModuleManager.appContext!!.getSharedPreferences("ttgame_prefs", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun setGsdkAccountIsLogin(value: Boolean) {
        LoginLogger.d(TAG, "setGsdkAccountIsLogin -> value:$value")
        // apply() writes to disk in the background, but a read right after already returns the new
        // value.
        ttGamePrefs.edit().putBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, value).apply()
    }

    @JvmStatic
    fun getGsdkAccountIsLogin(): Boolean = ttGamePrefs.getBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, false)

    @JvmStatic
    var latestUserInfo: LatestUserInfo? = null
}
