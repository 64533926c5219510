/*
 * Selects the storage backend for user info records the same way the fusion service does: a cached
 * no-DB flag picks a Luffy DAO or the SDK database DAO, and both are returned behind
 * DbInvocationHandler proxies. initDataStorageSettings differs because it reads the previously
 * stored no-DB and write-only-Luffy flags before overwriting them. When the settings leave a
 * write-only-Luffy no-DB state, it also turns off is_auto_login and records the switch. isNoDB
 * falls back to getMigrateDefaultValue until settings have been stored once. Each method reports
 * entry and exit to moduleApiMonitor.
 */
package com.bytedance.ttgame.module.database.impl

import android.content.Context
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.database.DbInvocationHandler
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import gsdk.impl.account.DEFAULT.UserInfoDaoLuffyImpl
import org.json.JSONObject
import java.lang.reflect.Proxy

class UserInfoService : IUserInfoService {
    /**
     * A public Java field; all methods of this instance use this one monitor for enter/exit
     * reporting.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    override fun isNoDB(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "isNoDB", arrayOf<String>(), "boolean")
        val localCacheKey = "gsdk_user_info_no_db_local"
        // If ICacheService is missing the result is false. Otherwise the flavor-dependent
        // getMigrateDefaultValue is passed as the default, for the case where
        // initDataStorageSettings has not yet stored the key.
        val noDB = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", localCacheKey, getMigrateDefaultValue()) ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "isNoDB", arrayOf<String>(), "boolean")
        return noDB
    }
    override fun isMigratedSuccess(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "isMigratedSuccess", arrayOf<String>(), "boolean")
        val migratedKey = "gsdk_user_info_migrate_success"
        // This flag is only read in this class; a missing service or key yields false.
        val isMigrated = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", migratedKey, false) ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "isMigratedSuccess", arrayOf<String>(), "boolean")
        return isMigrated
    }
    override fun initDataStorageSettings(context: Context, gsdkDataStorage: JSONObject?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "initDataStorageSettings", arrayOf("android.content.Context", "org.json.JSONObject"), "void")
        // gsdkDataStorage 返回为空，默认为false
        val newValue = gsdkDataStorage?.optBoolean("gsdk_user_info_no_db", getMigrateDefaultValue()) ?: false
        // For newValue, null settings give false, while an object without gsdk_user_info_no_db
        // gives getMigrateDefaultValue().
        val localCacheKey = "gsdk_user_info_no_db_local"
        // Both previous flags are read before either is overwritten below. Reading them after the
        // puts would make lastValue equal newValue, and the switch check could never fire. Here
        // lastValue defaults to false rather than to getMigrateDefaultValue as in isNoDB, so a
        // first run with no stored key never counts as a switch.
        val lastValue = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo", localCacheKey, false) ?: false
        val localWriteOnlyLuffyCacheKey = "gsdk_user_info_write_only_luffy_local"
        val lastWriteType = ModuleManager.getService(ICacheService::class.java)?.getBoolean("gsdk_cache_repo",localWriteOnlyLuffyCacheKey, false) ?: false
        LoginLogger.d("gsdk_user_info", "settingsValue:$newValue, lastValue:$lastValue, lastWriteType:$lastWriteType")
        // This fires only when the no-DB flag goes from true to false while the stored
        // write-only-Luffy flag was true. For example, stored no-DB true, stored write-only true
        // and new setting false give !false && true && true, so auto login is turned off. With
        // stored write-only false, nothing happens. The new write-only value plays no part in the
        // test.
        if (!newValue && lastValue && lastWriteType)   {
            // 从luffy → db，下次进入不自动登录
            LoginLogger.d("gsdk_user_info", "from luffy wirte only to db")
            // Stored through SpUtil.setSharedPreferences with the given context, not through
            // ICacheService.
            SpUtil.setSharedPreferences("is_auto_login", false, context)
            
            // 记录从 luffy write only 到 db 的切换
            ModuleManager.getService(ICacheService::class.java)?.putBoolean("gsdk_cache_repo", "gsdk_only_luffy_db", true)
        }
        // The overwrite comes after the check. Here !! throws if ICacheService is missing, whereas
        // the marker write above is skipped silently through ?.; a throw here skips onApiExit.
        ModuleManager.getService(ICacheService::class.java)!!.putBoolean("gsdk_cache_repo", localCacheKey, newValue)

        // The write-only flag is false for null settings or an absent key. It is stored now so
        // that the next call's lastWriteType reflects it.
        val writeOnlyLuffySettingsValue = gsdkDataStorage?.optBoolean("gsdk_user_info_write_only_luffy", false) ?: false
        ModuleManager.getService(ICacheService::class.java)!!.putBoolean("gsdk_cache_repo", localWriteOnlyLuffyCacheKey, writeOnlyLuffySettingsValue)
        // getMigrateDefaultValue is evaluated again just for the log, which adds another
        // enter/exit pair on the monitor.
        LoginLogger.d("gsdk_user_info", "settingsValue:$newValue,default:${getMigrateDefaultValue()},writeOnlyLuffy settingsValue:$writeOnlyLuffySettingsValue")
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "initDataStorageSettings", arrayOf("android.content.Context", "org.json.JSONObject"), "void")
    }

    override fun getLuffyDaoImpl(): UserInfoDao {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getLuffyDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.UserInfoDao")
        // A fresh Luffy DAO and proxy are created on every call.
        val luffyDao = UserInfoDaoLuffyImpl()
        // The proxy gets only the interfaces UserInfoDaoLuffyImpl declares directly, so the cast
        // needs UserInfoDao among them; all calls then go through DbInvocationHandler, which holds
        // luffyDao.
        val proxy = Proxy.newProxyInstance(UserInfoDao::class.java.classLoader, luffyDao.javaClass.interfaces, DbInvocationHandler(luffyDao))as UserInfoDao
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getLuffyDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.UserInfoDao")
        return proxy
    }

    override fun getDBDaoImpl(): UserInfoDao {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getDBDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.UserInfoDao")
        // This is null if IDatabaseService or sdkDatabase is unavailable, and the !! on the next
        // line then throws.
        val dao = ModuleManager.getService(IDatabaseService::class.java)?.sdkDatabase?.loadUserInfoDao()
        val proxy = Proxy.newProxyInstance(UserInfoDao::class.java.classLoader, dao!!.javaClass.interfaces, DbInvocationHandler(dao)) as UserInfoDao
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getDBDaoImpl", arrayOf<String>(), "com.bytedance.ttgame.module.database.api.UserInfoDao")
        return proxy
    }

    override fun getMigrateDefaultValue(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getMigrateDefaultValue", arrayOf<String>(), "boolean")
        // The value starts as false, so the CN branch keeps false when the core service, channel
        // config or key is missing. There is a single exit point after the if/else.
        var value = false
        if(isCnFlavor()) {
            val config = ModuleManager.getService(ICoreInternalService::class.java)?.getChannelConfig()
            config?.let {
                if (it.containsKey("gsdk_user_info_no_db_default")) {
                    // The value is stringified and compared case-insensitively with "true": "True"
                    // gives true, while "1" or a null entry ("null") gives false.
                    value = it["gsdk_user_info_no_db_default"].toString().toBoolean()
                }
            }
        }else{
            // Non-CN flavors ignore the channel config and take the AccountConstants default.
            value = AccountConstants.AuthConfig.gsdkUserInfoNoDBDefault
        }

        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IUserInfoService", "com.bytedance.ttgame.module.database.impl.UserInfoService", "getMigrateDefaultValue", arrayOf<String>(), "boolean")
        return value
    }
}
