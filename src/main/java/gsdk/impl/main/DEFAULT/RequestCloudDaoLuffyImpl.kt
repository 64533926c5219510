/*
 * Implements RequestCloudDao on one Luffy EntityTable of RequestCloudData. Both reads return the
 * single top row of the table ordered by id, and DebugLogger records the start and end of each
 * operation. insert always writes to the Luffy table first. Unless a cached flag asks for Luffy
 * only, it also copies the row to ICloudService's dbDaoImpl.
 */
package gsdk.impl.main.DEFAULT

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.RequestCloudData

class RequestCloudDaoLuffyImpl : RequestCloudDao {
    /**
     * One table per instance, used by both reads and inserts.
     */
    private val luffyDao = com.bytedance.ttgame.library.luffy.db.EntityTable(RequestCloudData::class.java)

    /**
     * Runs the query on the caller's thread and wraps the row, or null, in a new LiveData. On the
     * main thread the value is set at once; elsewhere postValue is used, because setValue may only
     * be called on the main thread.
     */
    override fun getLast(): LiveData<RequestCloudData?> {
        DebugLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl getLast")
        val topList = luffyDao.selectAll()
            .orderBy("id", true)
        // limit(0, 1) keeps at most one row, and an empty or null result yields null.
        val result = topList.limit(0, 1).values()
        val ret = if (result != null && result.isNotEmpty()) {
            result.first()
        } else null

        val thatData = MutableLiveData<RequestCloudData?>()
        if (isMainThread()) {
            thatData.value = ret
        } else {
            thatData.postValue(ret)
        }
        DebugLogger.log("gsdk_request_cloud", "end RequestCloudDaoLuffyImpl getLast")
        return thatData
    }

    /**
     * Same query as getLast, but the row or null is returned directly on the caller's thread.
     */
    override fun getLastWithThread(): RequestCloudData? {
        DebugLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl getLastWithThread")

        val topList = luffyDao.selectAll()
            .orderBy("id", true)
        val result = topList.limit(0, 1).values()
        val ret = if (result != null && result.isNotEmpty()) {
            result.first()
        } else null

        DebugLogger.log("gsdk_request_cloud", "end RequestCloudDaoLuffyImpl getLastWithThread")
        return ret
    }

    override fun insert(data: RequestCloudData?) {
        DebugLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl insert")
        // A missing cache service or key gives false, so by default rows go to both stores.
        val writeOnlyLuffy: Boolean = ModuleManager.getService(ICacheService::class.java)
            ?.getBoolean(
                "gsdk_cache_repo",
                "gsdk_request_cloud_write_only_luffy_local", false
            ) ?: false
        DebugLogger.log("gsdk_request_cloud", "writeOnlyLuffy value:$writeOnlyLuffy")

        // A null argument writes nothing anywhere.
        if (data != null) {
            // The Luffy write is synchronous and runs whatever the flag says.
            luffyDao.insert(data)
            if (!writeOnlyLuffy) {
                DebugLogger.log("gsdk_request_cloud", "RequestCloudDaoLuffyImpl insert and save to db")
                // Off the main thread, the cloud dao insert runs inline. On the main thread it is
                // handed to executor 1 through insertRemote, and it is skipped without notice if
                // the core service or that executor is absent.
                if (!isMainThread()) {
                    ModuleManager.getService(ICloudService::class.java)?.dbDaoImpl?.insert(data)
                } else {
                    // Off the main thread, the database write goes to a background executor
                    ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(1)?.execute {
                        insertRemote(data)
                    }
                }
            }
        }
    }

    private fun insertRemote(data: RequestCloudData) {
        ModuleManager.getService(ICloudService::class.java)?.dbDaoImpl?.insert(data)
    }

    /**
     * A thread without a Looper returns null from myLooper, so it counts as not main.
     */
    private fun isMainThread(): Boolean {
        return (Looper.getMainLooper() == Looper.myLooper())
    }
}
