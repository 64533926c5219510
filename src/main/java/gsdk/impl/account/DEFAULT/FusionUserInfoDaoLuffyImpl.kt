/*
 * Keeps fusion user records in a local EntityTable and, unless a cached switch limits writes to
 * that table, copies each insert into the database DAO that IFusionUserInfoService provides. Reads
 * use only the EntityTable. The database copy runs inline on a background thread. On the main
 * thread it is handed to executor 1 instead.
 */
package gsdk.impl.account.DEFAULT

import android.os.Looper
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.library.luffy.db.EntityTable
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.FusionUserInfoData
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService

class FusionUserInfoDaoLuffyImpl : FusionUserInfoDao {
    var dao = EntityTable<FusionUserInfoData>(FusionUserInfoData::class.java)

    override fun getFusionUserInfo(channelUserId: String?): List<FusionUserInfoData>? {
        LoginLogger.d("gsdk_fusion_user", "start FusionUserInfoDaoLuffyImpl getFusionUserInfo:$channelUserId")

        // A null id is replaced before the query, so the where map never holds a null value.
        val value = dao.selectAll().where(hashMapOf("channelUserId" to (channelUserId ?: ""))).values()
        LoginLogger.d("gsdk_fusion_user", "end FusionUserInfoDaoLuffyImpl getFusionUserInfo")
        return value
    }

    override fun insert(fusionUserInfoData: FusionUserInfoData?) {
        LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert")
        // The switch is read again from the cache repo on every insert. If there is no cache
        // service it falls back to false, which means the database copy is made.
        val writeOnlyLuffy =
            ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", "gsdk_fusion_user_write_only_luffy_local", false) ?: false
        LoginLogger.d("gsdk_fusion_user", "writeOnlyLuffy value:$writeOnlyLuffy")
        fusionUserInfoData?.let {
            // The local insert always runs first and synchronously, whatever the switch says.
            dao.insert(it)
            LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert luffy")
            if (!writeOnlyLuffy) {
                LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert db")
                if (!isMainThread()) {
                    // If the service or its dbDaoImpl is missing, the database copy is skipped
                    // silently.
                    ModuleManager.getService(IFusionUserInfoService::class.java)?.dbDaoImpl?.insert(it)
                } else {
                    // Keep the database write off the main thread
                    ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(1)?.execute {
                        // This runs after insert has returned, so a database read made at once may
                        // not see the record yet.
                        insertFusionUserInfoToDb(it)
                    }
                }
            }
        }
    }

    private fun insertFusionUserInfoToDb(fusionUserInfoData: FusionUserInfoData?) {
        ModuleManager.getService(IFusionUserInfoService::class.java)?.dbDaoImpl?.insert(fusionUserInfoData)
    }

    override fun getAllFusionUserInfo(): MutableList<FusionUserInfoData>? {
        // Returns every row with no filter, copied into a new mutable list, or null when values()
        // gives null.
        return dao.selectAll().values()?.toMutableList()
    }

    private fun isMainThread(): Boolean {
        // Threads without a Looper get null from myLooper(), so they count as off the main thread
        // here.
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
