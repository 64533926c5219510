/*
 * Builds JSON payloads describing a table migration and sends them through
 * IMainInternalService.sendLog under three event names. The judge event records the flags that
 * decide migration, start marks an attempt, and end reports counts and timings. Start and end
 * share an attempt counter kept in the gsdk_cache_repo store under the caller's keyName. Start
 * increments and saves the counter, while end only reads it. If both are called with the same key
 * and in that order, they report the same migration_time for one attempt.
 */
package com.bytedance.ttgame.module.cloud

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService

import org.json.JSONException
import org.json.JSONObject

object MigrateDataAppLog {

    @JvmStatic
    fun appLogTableMigrateJudge(
        isNoDB: Boolean,
        isMigratedSuccess: Boolean,
        defaultValue: Boolean,
        tableName: String
    ) {
        val jsonObject = JSONObject()
        // Only JSONException is caught here, so a missing config or main internal service throws
        // NullPointerException out to the caller. The other two methods catch Exception instead.
        try {
            // Each boolean is sent as the number 1 or 0 rather than true or false.
            if (isNoDB) {
                jsonObject.put("settings_value_no_db", 1)
            } else {
                jsonObject.put("settings_value_no_db", 0)
            }
            if (defaultValue) {
                jsonObject.put("default_value_no_db", 1)
            } else {
                jsonObject.put("default_value_no_db", 0)
            }
            if (isMigratedSuccess) {
                jsonObject.put("data_migrate_success", 1)
            } else {
                jsonObject.put("data_migrate_success", 0)
            }

            val iGameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            jsonObject.put("login_id", iGameSdkConfigService!!.getLoginId())
            jsonObject.put("table_name", tableName)
            val iMainInternalService = ModuleManager.getService(IMainInternalService::class.java)
            iMainInternalService!!.sendLog(
                "table_migrate_judge",
                jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    @JvmStatic
    fun appLogTableMigrateStart(tableName: String, keyName: String) {
        val jsonObject = JSONObject()
        try {
            val iGameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            jsonObject.put("login_id", iGameSdkConfigService!!.getLoginId())
            jsonObject.put("table_name", tableName)
            val iCacheService = ModuleManager.getService(ICacheService::class.java)
            // The count starts at 0 when the key is absent. The !! turns a null from getLong into
            // an exception, which the catch below absorbs, and no log is sent.
            var originMigrateCount = iCacheService!!.getLong(
                "gsdk_cache_repo",
                keyName,
                0
            )!!
            // count the attempt without overflowing
            if (originMigrateCount < Long.MAX_VALUE - 1) {
                // For example, a stored 5 becomes 6, and Long.MAX_VALUE - 2 becomes Long.MAX_VALUE
                // - 1. From Long.MAX_VALUE - 1 onward the value stays pinned at Long.MAX_VALUE.
                originMigrateCount++
            } else {
                originMigrateCount = Long.MAX_VALUE
            }
            val iCacheService2 = ModuleManager.getService(ICacheService::class.java)
            // Saved before the log is sent, so a failure in sendLog still leaves the incremented
            // count in the cache.
            iCacheService2!!.putLong(
                "gsdk_cache_repo",
                keyName,
                originMigrateCount
            )

            jsonObject.put("migration_time", originMigrateCount)
            val iMainInternalService = ModuleManager.getService(IMainInternalService::class.java)
            iMainInternalService!!.sendLog(
                "table_migrate_start",
                jsonObject
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    @JvmStatic
    fun appLogTableMigrateEnd(
        errorCode: Int,
        dataAmount: Int,
        duration: Long,
        queryDBDuration: Long,
        luffyInsertDuration: Long,
        tableName: String,
        keyName: String,
        failPath: String
    ) {

        val jsonObject = JSONObject()
        try {
            jsonObject.put("data_amount", dataAmount)
            jsonObject.put("duration", duration)
            jsonObject.put("query_db_duration", queryDBDuration)
            jsonObject.put("insert_luffy_duration", luffyInsertDuration)
            val iCacheService = ModuleManager.getService(ICacheService::class.java)
            // Read without incrementing. It reports the count written by the latest
            // appLogTableMigrateStart for keyName, or 0 if none has run.
            val migrationTime = iCacheService!!.getLong(
                "gsdk_cache_repo",
                keyName,
                0
            )
            jsonObject.put("migration_time", migrationTime)
            val iGameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            jsonObject.put("login_id", iGameSdkConfigService!!.getLoginId())
            jsonObject.put("error_code", errorCode)
            jsonObject.put("fail_path", failPath)
            jsonObject.put("table_name", tableName)
            val iMainInternalService = ModuleManager.getService(IMainInternalService::class.java)
            iMainInternalService!!.sendLog(
                "table_migrate_end",
                jsonObject)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
