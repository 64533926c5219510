/*
 * Keeps account history in a local EntityTable and, unless the cached switch for user info limits
 * writes to that table, mirrors inserts and deletes to the database DAO from IUserInfoService. A
 * mirrored write runs inline off the main thread and goes to executor 1 when called on the main
 * thread. History reads come only from the EntityTable, sorted by loginTime. They are returned
 * either as a plain list or wrapped in a new LiveData.
 */
package gsdk.impl.account.DEFAULT

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.library.luffy.db.EntityTable
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData

class UserInfoDaoLuffyImpl : UserInfoDao {
    var dao = EntityTable<UserInfoData>(UserInfoData::class.java)

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * Returns only the EntityTable delete count. For a null record it returns 0 and deletes
     * nothing anywhere.
     */
    override fun deleteAccount(userInfoData: UserInfoData?): Int {
        LoginLogger.d("gsdk_user_info", "start UserInfoDaoLuffyImpl deleteAccount:$userInfoData")
        var luffyDeleteResult = 0
        userInfoData?.let {
            luffyDeleteResult = dao.delete(it)
            val writeOnlyLuffy =
                ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", "gsdk_user_info_write_only_luffy_local", false) ?: false
            LoginLogger.d("gsdk_user_info", "writeOnlyLuffy value:$writeOnlyLuffy")
            if (!writeOnlyLuffy) {
                // This result is only logged and never reaches the return value.
                var dbDeleteResult = 0
                if (!isMainThread()) {
                    dbDeleteResult = ModuleManager.getService(IUserInfoService::class.java)?.dbDaoImpl?.deleteAccount(it) ?: 0
                    LoginLogger.d("gsdk_user_info", "dbDeleteResult:$dbDeleteResult")
                } else {
                    // Keep the database delete off the main thread
                    ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(1)?.execute {
                        // This runs after deleteAccount has returned, so assigning the count here
                        // cannot change what the caller received.
                        dbDeleteResult = ModuleManager.getService(IUserInfoService::class.java)?.dbDaoImpl?.deleteAccount(it) ?: 0
                        LoginLogger.d("gsdk_user_info", "dbDeleteResult:$dbDeleteResult")
                    }
                }
            }
        }
        LoginLogger.d("gsdk_user_info", "luffyDeleteResult:$luffyDeleteResult")
        return luffyDeleteResult
    }

    override fun insertUserInfo(userInfo: UserInfoData?) {
        LoginLogger.d("gsdk_user_info", "start UserInfoDaoLuffyImpl insertUserInfo:$userInfo")
        val writeOnlyLuffy =
            ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", "gsdk_user_info_write_only_luffy_local", false) ?: false
        LoginLogger.d("gsdk_user_info", "writeOnlyLuffy value:$writeOnlyLuffy")
        userInfo?.let {
            // The local table is written first, so reads here see the record before any database
            // copy exists.
            dao.insert(it)
            if (!writeOnlyLuffy) {
                LoginLogger.d("gsdk_user_info", "UserInfoDaoLuffyImpl insert db")
                if (!isMainThread()) {
                    insertUserInfoToDb(it)
                } else {
                    // Keep the database write off the main thread
                    ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(1)?.execute {
                        // This is queued and runs after insertUserInfo has returned.
                        insertUserInfoToDb(it)
                    }
                }
            }
        }
    }

    private fun insertUserInfoToDb(userInfoData: UserInfoData?) {
        ModuleManager.getService(IUserInfoService::class.java)?.dbDaoImpl?.insertUserInfo(userInfoData)
    }

    override fun getHistoryAccount(): LiveData<MutableList<UserInfoData>?> {
        LoginLogger.d("gsdk_user_info", "start UserInfoDaoLuffyImpl getHistoryAccount")
        val data = dao.selectAll()
        // The query runs synchronously on the calling thread, even though the result is wrapped in
        // LiveData.
        val value = data.orderBy("loginTime", true).values()?.toMutableList()
        val liveData = MutableLiveData<MutableList<UserInfoData>?>()
        if (isMainThread()) {
            // On the main thread the value is set at once, so the returned LiveData already holds
            // the list.
            liveData.value = value
        } else {
            // Off the main thread the value is posted and arrives later, so reading liveData.value
            // right after the return can still give null.
            liveData.postValue(value)
        }
        return liveData
    }

    override fun getHistoryAccountByThread(): MutableList<UserInfoData>? {
        LoginLogger.d("gsdk_user_info", "start UserInfoDaoLuffyImpl getHistoryAccountByThread")
        val data = dao.selectAll()
        // This is the same query as getHistoryAccount without the LiveData wrapper, for callers
        // already off the main thread.
        return data.orderBy("loginTime", true).values()?.toMutableList()
    }
}
