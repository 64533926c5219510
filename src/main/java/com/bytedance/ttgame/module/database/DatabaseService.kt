/*
 * Hands out the SDK's data access objects for request-cloud records, user info and fusion user
 * info. For each table it chooses between a key-value backed luffy implementation and the SQL
 * database from SdkDatabaseManager. Each getter builds its DAO lazily on first use, caches it in a
 * public field and records the chosen backend in a type string. Later calls return the cached
 * object but still send a data_dao log with that type. init resolves the database manager and
 * installs the store behind KeyValueStoreProxy, and every public method is wrapped in
 * ModuleApiMonitor enter and exit calls.
 */
package com.bytedance.ttgame.module.database

import com.bytedance.ttgame.library.luffy.db.KeyValueStoreProxy
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.SdkDatabase
import com.bytedance.ttgame.module.database.api.UserInfoDao

import gsdk.impl.main.DEFAULT.DebugLogger
import gsdk.impl.main.DEFAULT.SdkDatabaseManager

import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class DatabaseService: IDatabaseService {
    /**
     * Receives the enter and exit events around each public method, tagged with the module,
     * interface, implementing class, method name and return type.
     */
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Filled lazily by ensureInit, so the DAO getters also resolve it when they run before init.
     */
    var dbManager: SdkDatabaseManager? = null
    /**
     * Cached DAOs: once one is non-null it is returned as-is and its backend is never chosen
     * again. A null result, for example from an unregistered luffy service, makes the next call
     * run the choice again.
     */
    var requestCloudDao: RequestCloudDao? = null
    var userDao: UserInfoDao? = null
    var fusionUserDao: FusionUserInfoDao? = null

    /**
     * Set at the start of every matching getter call, before any DAO is built, so the hasCreate
     * methods report that the getter ran even if it returned null.
     */
    private val hasCreatedUserInfoDao = AtomicBoolean(false)
    private val hasCreatedFusionUserDao = AtomicBoolean(false)

    //是使用原数据库文件还是luffy
    var requestCloudDaoType:String = ""
    /**
     * Hold "luffy" or "db" once the matching getter has chosen a backend, and are reused for
     * logging on later calls.
     */
    var userInfoDaoType : String = ""
    var fusionDaoType :String = ""

    override fun init() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "init", emptyArray<String>(), "void")
        // Resolves the database manager before the key-value store is installed below.
        ensureInit()
        // The luffy tables (EntityTable) keep their rows in this store.
        KeyValueStoreProxy.set(LuffyKeyValueStore(ModuleManager.getService(IMainInternalService::class.java)!!.appContext))
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "init", emptyArray<String>(), "void")
    }

    /**
     * Idempotent: the singleton from getInstance is fetched once and reused by the db branches.
     */
    private fun ensureInit(){
        if (dbManager == null) {
            //init manager
            dbManager = SdkDatabaseManager.getInstance()
        }
    }

    override fun requestCloudDao(): RequestCloudDao? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "requestCloudDao", emptyArray<String>(), RequestCloudDao::class.java.name)
        if (requestCloudDao == null){
            ensureInit()
            val cloudService: ICloudService? = ModuleManager.getService(ICloudService::class.java)
            // A missing service counts as false, so luffy is chosen only when both flags are true.
            // For example, isNoDB true with isMigratedSuccess false takes the db branch.
            val isNoDb = cloudService?.isNoDB?: false
            val isSuccess = ModuleManager.getService(ICloudService::class.java)?.isMigratedSuccess?: false
            if (isNoDb && isSuccess) {
                DebugLogger.log("gsdk_request_cloud","requestCloudDao is luffy")
                requestCloudDaoType = "luffy"
                requestCloudDao = initRequestCloudDaoLuffyImpl()
            }else {
                DebugLogger.log("gsdk_request_cloud", "requestCloudDao is db")
                requestCloudDaoType = "db"
                // The non-null assertion depends on ensureInit having set dbManager just above.
                requestCloudDao = dbManager!!.database.requestCloudDao()
                // Whenever the db backend is chosen, this table's migrate-success flag in
                // gsdk_cache_repo is written false, even if the service reported success but
                // isNoDB was false.
                ModuleManager.getService(ICacheService::class.java)
                    ?.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success",false)
            }
        }
        // Runs on every call, not only on first creation, so each access emits a data_dao log.
        appLogDaoType(requestCloudDaoType, "request_cloud")
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "requestCloudDao", emptyArray<String>(), RequestCloudDao::class.java.name)
        return requestCloudDao
    }

    override fun getUserInfoDao(): UserInfoDao? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getUserInfoDao", emptyArray<String>(), UserInfoDao::class.java.name)
        hasCreatedUserInfoDao.set(true)
        if (userDao == null){
            ensureInit()
            val userInfoService: IUserInfoService? = ModuleManager.getService(IUserInfoService::class.java)
            val isNoDb = userInfoService?.isNoDB?: false
            val isSuccess = ModuleManager.getService(IUserInfoService::class.java)?.isMigratedSuccess?: false
            if (isNoDb && isSuccess) {
                DebugLogger.log("gsdk_user_info","UserInfoDao is luffy")
                userInfoDaoType = "luffy"
                userDao = initUserDaoLuffyImpl()
            }else {
                DebugLogger.log("gsdk_user_info", "UserInfoDao is db")
                userInfoDaoType = "db"
                // Unlike the request-cloud db branch, this DAO comes from initUserInfoDBDao, which
                // wraps it in a dynamic proxy.
                userDao = initUserInfoDBDao()
                ModuleManager.getService(ICacheService::class.java)
                    ?.putBoolean("gsdk_cache_repo", "gsdk_user_info_migrate_success",false)

            }

        }
        appLogDaoType(userInfoDaoType, "user_info")
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getUserInfoDao", emptyArray<String>(), UserInfoDao::class.java.name)
        return userDao
    }

    override fun getFusionUserInfoDao(): FusionUserInfoDao? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getFusionUserInfoDao", emptyArray<String>(), FusionUserInfoDao::class.java.name)
        hasCreatedFusionUserDao.set(true)
        if (fusionUserDao == null){
            ensureInit()
            val fusionUserService: IFusionUserInfoService? = ModuleManager.getService(IFusionUserInfoService::class.java)
            val isNoDb = fusionUserService?.isNoDB?: false
            val isSuccess = ModuleManager.getService(IFusionUserInfoService::class.java)?.isMigratedSuccess?: false
            if (isNoDb && isSuccess) {
                DebugLogger.log("gsdk_fusion_user","FusionUserInfoDao is luffy")
                fusionDaoType = "luffy"
                fusionUserDao = initFusionUserDaoLuffyImpl()
            }
            else {
                DebugLogger.log("gsdk_fusion_user","FusionUserInfoDao is db")
                fusionUserDao = initFusionUserDBDao()
                fusionDaoType = "db"
                ModuleManager.getService(ICacheService::class.java)
                    ?.putBoolean("gsdk_cache_repo", "gsdk_fusion_user_migrate_success",false)
            }
        }
        appLogDaoType(fusionDaoType, "fusion_userinfo")
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getFusionUserInfoDao", emptyArray<String>(), FusionUserInfoDao::class.java.name)

        return fusionUserDao
    }

    /**
     * Reports whether getFusionUserInfoDao has ever been called on this instance, not whether a
     * usable DAO exists.
     */
    override fun hasCreateFusionUserDao(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "hasCreateFusionUserDao", emptyArray<String>(), "boolean")
        val created = hasCreatedFusionUserDao.get()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "hasCreateFusionUserDao", emptyArray<String>(), "boolean")
        return created
    }

    override fun hasCreateUserDao(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "hasCreateUserDao", emptyArray<String>(), "boolean")
        val created = hasCreatedUserInfoDao.get()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "hasCreateUserDao", emptyArray<String>(),  "boolean")
        return created
    }

    override fun getSdkDatabase(): SdkDatabase {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getSdkDatabase", emptyArray<String>(), SdkDatabase::class.java.name)
        // Reads the singleton directly instead of dbManager, so it does not depend on init or
        // ensureInit having run.
        val dbInstance = SdkDatabaseManager.getInstance().database
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IDatabaseService::class.java.name, DatabaseService::class.java.name, "getSdkDatabase", emptyArray<String>(), SdkDatabase::class.java.name)
        return dbInstance
    }

    /**
     * Returns null when the cloud service is not registered. The caller then stores null and tries
     * again on its next call.
     */
    private fun initRequestCloudDaoLuffyImpl(): RequestCloudDao? {
        return ModuleManager.getService(ICloudService::class.java)?.luffyDaoImpl
    }

    private fun initFusionUserDaoLuffyImpl(): FusionUserInfoDao? {
        return ModuleManager.getService(IFusionUserInfoService::class.java)?.luffyDaoImpl
    }

    private fun initUserDaoLuffyImpl(): UserInfoDao? {
        return ModuleManager.getService(IUserInfoService::class.java)?.luffyDaoImpl
    }

    /**
     * Wraps the loaded DAO in a java.lang.reflect.Proxy that implements every interface of its
     * concrete class and sends each call to DbInvocationHandler with the real DAO as target. The
     * cast succeeds only if FusionUserInfoDao is among those interfaces. The result is null if
     * dbManager, its database or loadFusionUserInfoDao yields null.
     */
    private fun initFusionUserDBDao(): FusionUserInfoDao? {
        var fusionUserInfoDao: FusionUserInfoDao? = dbManager?.database?.loadFusionUserInfoDao()
        fusionUserInfoDao?.let {
            fusionUserInfoDao = Proxy.newProxyInstance(
                FusionUserInfoDao::class.java.classLoader,
                it.javaClass.interfaces, DbInvocationHandler(it)
            ) as FusionUserInfoDao
        }
        return fusionUserInfoDao
    }

    /**
     * Same wrapping as initFusionUserDBDao, applied to the user info DAO loaded from the database.
     */
    private fun initUserInfoDBDao(): UserInfoDao? {
        var userInfoDao: UserInfoDao? = dbManager?.database?.loadUserInfoDao()
        userInfoDao?.let {
            userInfoDao = Proxy.newProxyInstance(
                UserInfoDao::class.java.classLoader,
                it.javaClass.interfaces, DbInvocationHandler(it)
            ) as UserInfoDao
        }
        return userInfoDao
    }


    /**
     * Builds an extra object with type, login_id and table_name and sends it as the data_dao
     * event. For example, user info on luffy gives type "luffy" and table_name "user_info". If the
     * config service is missing, org.json drops the null login_id key. If IMainInternalService is
     * missing, no log is sent.
     */
    private fun appLogDaoType(type:String, tableName:String){
        val extra = JSONObject()
        extra.put("type", type)
        val configService = ModuleManager.getService(IGameSdkConfigService::class.java)
        extra.put("login_id", configService?.loginId)
        extra.put("table_name", tableName)
        val service = ModuleManager.getService(IMainInternalService::class.java)
        service?.sendLog("data_dao", extra)
    }


}
