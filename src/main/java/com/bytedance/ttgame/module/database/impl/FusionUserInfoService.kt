/*
 * Picks and hands out the storage backend for fusion user records. A no-DB flag cached in
 * gsdk_cache_repo chooses between a Luffy DAO and the SDK database DAO. Either DAO is returned
 * behind a dynamic proxy that routes calls through DbInvocationHandler. initDataStorageSettings
 * copies the supplied gsdkDataStorage values into that cache, and isNoDB reads the copy back;
 * until the first copy exists, isNoDB falls back to the flavor-dependent getMigrateDefaultValue.
 * Every public method reports entry and exit to the shared moduleApiMonitor with identical
 * descriptor arguments.
 */
package com.bytedance.ttgame.module.database.impl

import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.database.DbInvocationHandler
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import gsdk.impl.account.DEFAULT.FusionUserInfoDaoLuffyImpl
import org.json.JSONObject
import java.lang.reflect.Proxy

class FusionUserInfoService : IFusionUserInfoService {
    /**
     * Exposed as a plain Java field; each service instance has one monitor, and it receives the
     * enter/exit events of every method below.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    override fun isNoDB(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "isNoDB", arrayOf<String>(), "boolean")
        val localCacheKey = "gsdk_fusion_user_no_db_local"
        // A missing ICacheService gives false whatever the default is. Otherwise
        // getMigrateDefaultValue is passed as the default, for the case where
        // initDataStorageSettings has not yet written the local key.
        val noDb = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", localCacheKey, getMigrateDefaultValue()) ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "isNoDB", arrayOf<String>(), "boolean")
        return noDb
    }

    override fun isMigratedSuccess(): Boolean{
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "isMigratedSuccess", arrayOf<String>(), "boolean")
        val migratedKey = "gsdk_fusion_user_migrate_success"
        // This flag is only read here, since nothing in this class writes
        // gsdk_fusion_user_migrate_success; a missing cache service or key yields false.
        val isMigrated = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", migratedKey, false) ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "isMigratedSuccess", arrayOf<String>(), "boolean")
        return isMigrated
    }

    override fun initDataStorageSettings(gsdkDataStorage: JSONObject?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "initDataStorageSettings", arrayOf("org.json.JSONObject"), "void")
        // gsdkDataStorage 返回为空，默认为false
        val settingsValue = gsdkDataStorage?.optBoolean("gsdk_fusion_user_no_db", getMigrateDefaultValue()) ?: false
        // For settingsValue, a null gsdkDataStorage gives false outright, while an object without
        // gsdk_fusion_user_no_db gives getMigrateDefaultValue(). The result replaces the cached
        // copy that isNoDB reads.
        val localCacheKey = "gsdk_fusion_user_no_db_local"
        // The !! makes a missing ICacheService throw NullPointerException here, so onApiExit at
        // the end is not reached; the read methods fall back to false instead.
        ModuleManager.getService(ICacheService::class.java)!!.putBoolean("gsdk_cache_repo", localCacheKey, settingsValue)

        // The write-only flag is false both for null settings and for an absent key, and it is
        // stored every time; this class writes it but never reads it back.
        val writeOnlyLuffySettingsValue = gsdkDataStorage?.optBoolean("gsdk_fusion_user_write_only_luffy", false) ?: false
        val localWriteOnlyLuffyCacheKey = "gsdk_fusion_user_write_only_luffy_local"
        ModuleManager.getService(ICacheService::class.java)!!.putBoolean("gsdk_cache_repo", localWriteOnlyLuffyCacheKey, writeOnlyLuffySettingsValue)
        
        // getMigrateDefaultValue runs again just for this log line, adding one more enter/exit
        // pair on the monitor.
        LoginLogger.d("gsdk_fusion_user", "settingsValue:$settingsValue,default: ${getMigrateDefaultValue()},writeOnlyLuffy settingsValue :$writeOnlyLuffySettingsValue")

        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "initDataStorageSettings", arrayOf("org.json.JSONObject"), "void")
    }

    override fun getLuffyDaoImpl(): FusionUserInfoDao {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getLuffyDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        // A fresh Luffy DAO and proxy are built on every call; nothing is cached between calls.
        val luffyDao = FusionUserInfoDaoLuffyImpl()
        // The proxy implements only the interfaces FusionUserInfoDaoLuffyImpl declares itself,
        // because getInterfaces omits inherited ones, so the cast needs FusionUserInfoDao among
        // them. Every DAO call then passes through DbInvocationHandler, which holds luffyDao.
        val proxy = Proxy.newProxyInstance(FusionUserInfoDao::class.java.classLoader,
            luffyDao.javaClass.interfaces,
            DbInvocationHandler(luffyDao)) as FusionUserInfoDao
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getLuffyDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        return proxy
    }

    override fun getDBDaoImpl(): FusionUserInfoDao {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getDBDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        // This is null when IDatabaseService or its sdkDatabase is unavailable, and the !! on the
        // next line then throws before any proxy is built.
        val dao = ModuleManager.getService(IDatabaseService::class.java)?.sdkDatabase?.loadFusionUserInfoDao()
        // The wrapping matches getLuffyDaoImpl, but here the interfaces come from the loaded
        // database DAO's own class.
        val proxy = Proxy.newProxyInstance(FusionUserInfoDao::class.java.classLoader, dao!!.javaClass.interfaces, DbInvocationHandler(dao)) as FusionUserInfoDao
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getDBDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        return proxy
    }

    override fun getMigrateDefaultValue(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getMigrateDefaultValue", arrayOf<String>(), "boolean")
        // In the CN flavor the value comes from channel config key gsdk_fusion_user_no_db_default
        // and stays false when the core service, config or key is missing. Other flavors use the
        // AccountConstants setting.
        if(isCnFlavor()) {
            var value = false

            val config = ModuleManager.getService(ICoreInternalService::class.java)?.channelConfig
            config?.let {
                if (it.containsKey("gsdk_fusion_user_no_db_default")) {
                    // Any value is turned into a string and compared case-insensitively with
                    // "true". "true" or "TRUE" gives true, while "1", "yes" or a null entry
                    // ("null") give false.
                    value = it["gsdk_fusion_user_no_db_default"].toString().toBoolean()
                }
            }
            // This early return needs its own onApiExit, so the enter at the top stays paired on
            // this path too.
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getMigrateDefaultValue", arrayOf<String>(), "boolean")
            return value
        }
        val gsdkFusionUserNoDBDefault = AccountConstants.AuthConfig.gsdkFusionUserNoDBDefault
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IFusionUserInfoService", "com.bytedance.ttgame.module.database.impl.FusionUserInfoService", "getMigrateDefaultValue", arrayOf<String>(), "boolean")
        return gsdkFusionUserNoDBDefault
    }
}
