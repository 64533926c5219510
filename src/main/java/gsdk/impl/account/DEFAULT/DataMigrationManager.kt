/*
 * Copies two account tables, user info and fusion user info, from the old database into the store
 * the logs call luffy-db, then publishes the latest logged-in account. startMigrateData hands the
 * work to a background executor. That thread runs the user migration, then the fusion migration,
 * and then either deletes the stored accounts or refreshes LatestLoginInfoManager, depending on
 * whether the environment changed. The two migrations share state through currentUserInfo and
 * currentFusionUserInfo, which the loading helpers overwrite as a side effect while also returning
 * the same value. Each outcome is saved as booleans and a timing value in the gsdk_cache_repo
 * cache, and each step is reported through MigrateDataAppLog.
 */
package gsdk.impl.account.DEFAULT

import android.content.Context
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.module.cloud.MigrateDataAppLog
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.luffy.db.EntityTable
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.database.api.FusionUserInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import org.greenrobot.eventbus.EventBus

/**
 * A single shared instance, so the cached account fields below live for the whole process and are
 * overwritten by each migration run.
 */
internal object DataMigrationManager {

    const val TAG = "DataMigrationManager"

    /**
     * Log tags for the user and fusion paths; the migrate methods and the hasCreated helpers log
     * under these.
     */
    const val USER_INFO_TAG = "gsdk_user_info"
    const val FUSION_USER_TAG = "gsdk_fusion_user"

    /**
     * Latest account found during migration. migrateUserInfo writes it, and migrateFusionUserInfo
     * and updateLatestUserInfo read it.
     */
    private var currentUserInfo: UserInfoData? = null
    /**
     * Fusion record for currentUserInfo. loadFusionUserInfo and findFusionUserInfoByUserId keep
     * the previous value when no row matches, so it can still hold an earlier record.
     */
    private var currentFusionUserInfo: FusionUserInfoData? = null

    fun getCurrentUserInfo(): UserInfoData? {
        return currentUserInfo
    }

    /**
     * Replaces the cached account. A value set before a run survives the database and luffy load
     * paths when their history comes back empty.
     */
    fun setCurrentUserInfo(userInfoData: UserInfoData?) {
        this.currentUserInfo = userInfoData
    }

    fun setCurrentFusionUserInfo(userInfoData: FusionUserInfoData?) {
        this.currentFusionUserInfo = userInfoData
    }

    fun getCurrentFusionUserInfo(): FusionUserInfoData? {
        return currentFusionUserInfo
    }


    /**
     * Entry point. It does nothing outside the app's main process, and nothing if the core service
     * or its executor is unavailable, because both are reached through safe calls.
     */
    @JvmStatic
    fun startMigrateData(appContext: Context) {
        if(!ProcessUtils.isInMainProcess(appContext)){
            return
        }
        LoginLogger.d(TAG, "startMigrateData")
        val coreInternalService = ModuleManager.getService(ICoreInternalService::class.java)

        val executor = coreInternalService?.getExecutor(1)

        // The work runs asynchronously, so startMigrateData returns before the cached account
        // fields are filled.
        executor?.execute {
            runMigrateData(appContext)
        }
    }

    private fun runMigrateData(appContext: Context) {

        // User migration must come first. The fusion step looks up its record by
        // currentUserInfo.userId, and with no current user it loads nothing.
        migrateUserInfo()
        // In the i18n flavor, a LoginStatusEvent is posted on the default EventBus between the two
        // migrations. Subscribers therefore run after currentUserInfo is set but before the fusion
        // record is.
        if(isI18nFlavor()){
            val input = LoginStatusEvent(null, 80)
            EventBus.getDefault().post(input)
        }
        migrateFusionUserInfo()
        LoginLogger.d(TAG, "endMigrateData")

        LoginLogger.d(TAG, "start isEnvironmentChanged")
        val iMainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)
        // The main internal service must be registered. Without it, the non-null assertion throws
        // on the executor thread, and both the environment check and the latest-info update are
        // skipped.
        val sdkConfig = iMainInternalService!!.sdkConfig
        val isEnvironmentChanged = AccountUtil.isEnvironmentChanged(sdkConfig, appContext)
        // On an environment change, the stored accounts are deleted and the latest info is left as
        // it was. Otherwise the accounts found by the two migrations become the latest login info.
        if (isEnvironmentChanged) {
            deleteAllAccounts()
        } else {
            updateLatestUserInfo()
        }
        LoginLogger.d(TAG, "end isEnvironmentChanged")

    }

    /**
     * Deletes each account returned by the user DAO's history query one by one, then marks the
     * account as logged out.
     */
    private fun deleteAllAccounts() {
        try {
            LoginLogger.d(TAG, "deleteAccounts")
            val iDatabaseService = ModuleManager.getService(IDatabaseService::class.java)
            val daoImpl = iDatabaseService!!.userInfoDao
            val list = daoImpl.historyAccountByThread

            if (list.isNotEmpty()) {
                for (userInfo in list) {
                    daoImpl.deleteAccount(userInfo)
                }
            }
            LatestLoginInfoManager.setGsdkAccountIsLogin(false)
        } catch (e: Exception) {
            LoginLogger.e(
                "gsdk_account_service", e.stackTraceToString()
            )
        }
    }

    /**
     * Combines the cached fusion and user records through AccountLoader and stores the result as
     * LatestLoginInfoManager.latestUserInfo. Either input may be null when no account was found.
     */
    private fun updateLatestUserInfo() {
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        val result =
            AccountLoader.initLatestUserInfo(
                currentFusionUserInfo, currentUserInfo
            )
        LatestLoginInfoManager.latestUserInfo = result
        LoginLogger.d("LatestLoginInfoManager","updateLatestUserInfo -> result:%s", result)
    }

    /**
     * Saves the user-table migration flag in gsdk_cache_repo. Nothing is written when the cache
     * service is absent.
     */
    private fun setUserInfoMigrateSuccess(isSuccess: Boolean) {
        ModuleManager.getService(ICacheService::class.java)?.putBoolean(
            "gsdk_cache_repo", "gsdk_user_info_migrate_success", isSuccess
        )
    }

    /**
     * Returns true when the database service reports the user DAO as already created, and false
     * when the service is missing. migrateUserInfo treats true at any of its checkpoints as a
     * failed migration.
     */
    private fun hasCreatedUserDao(): Boolean {
        val iDatabaseService = ModuleManager.getService(IDatabaseService::class.java)
        val isCreateUserDao = iDatabaseService?.hasCreateUserDao()?:false
        LoginLogger.d(USER_INFO_TAG,"hasCreatedDao:$isCreateUserDao")
        return isCreateUserDao
    }

    /**
     * Fusion-table counterpart of setUserInfoMigrateSuccess, under its own cache key.
     */
    private fun setFusionUserMigrateSuccess(isSuccess: Boolean) {
        ModuleManager.getService(ICacheService::class.java)?.putBoolean(
            "gsdk_cache_repo", "gsdk_fusion_user_migrate_success", isSuccess
        )
    }

    /**
     * Fusion counterpart of hasCreatedUserDao, with the same false result when the service is
     * missing.
     */
    private fun hasCreatedFusionUserDao(): Boolean {
        val iDatabaseService = ModuleManager.getService(IDatabaseService::class.java)
        val isCreateFusionUserDao = iDatabaseService?.hasCreateFusionUserDao()?:false
        LoginLogger.d(FUSION_USER_TAG,"hasCreatedDao:$isCreateFusionUserDao")
        return isCreateFusionUserDao
    }

    /**
     * 执行user_info表数据迁移
     */
    private fun migrateUserInfo() {

        // Chooses one of three paths from the user info service flags. If isNoDB is false, the old
        // database stays in use and the flag is cleared. If a migration already succeeded, the
        // account is read from luffy. Otherwise the rows are copied into luffy. A missing service
        // makes every flag false, which selects the first path.
        LoginLogger.d(USER_INFO_TAG, "startUserMigrateData")
        val userInfoService = ModuleManager.getService(IUserInfoService::class.java)

        val isUserNoDB = userInfoService?.isNoDB ?: false
        val defaultValue = userInfoService?.migrateDefaultValue ?: false

        val isUserMigrateSuccess = userInfoService?.isMigratedSuccess ?: false
        LoginLogger.d(
            USER_INFO_TAG,
            "isUserNoDB:$isUserNoDB, defaultValue:$defaultValue, isUserMigrateSuccess:$isUserMigrateSuccess"
        )
        // Reports the three flags that decide the path, tagged with the table name user_info,
        // before any branch runs.
        MigrateDataAppLog.appLogTableMigrateJudge(
            isUserNoDB,
            isUserMigrateSuccess,
            defaultValue,
            "user_info"
        )
        if (!isUserNoDB) {
            setUserInfoMigrateSuccess(false)
            LoginLogger.d(USER_INFO_TAG, "use database without data migration")
            // true selects dbDaoImpl, the old database, as the source of the latest account.
            currentUserInfo = loadLatestUserInfo(userInfoService, true)
        } else if (isUserMigrateSuccess) {
            LoginLogger.d(USER_INFO_TAG, "migration has been successful, no processing will be done")
            // false reads from luffyDaoImpl, the store that an earlier successful run filled.
            currentUserInfo = loadLatestUserInfo(userInfoService, false)
            // The stored migration time is reset to 0 here and again after a fresh success.
            ModuleManager.getService(ICacheService::class.java)?.putLong(
                "gsdk_cache_repo", "gsdk_user_info_migration_time", 0
            )
        } else {
            //migrate ready
            val migrateReadyStart = System.currentTimeMillis()
            // The load duration reported later is migrateInsertStart minus this timestamp, which
            // covers the history query and the row count.
            val migrateLoadDataStart = System.currentTimeMillis()

            LoginLogger.d(USER_INFO_TAG, "ready to start migrating data")
            MigrateDataAppLog.appLogTableMigrateStart("user_info", "gsdk_user_info_migration_time")

            // hasCreatedUserDao is checked before loading, after loading and after inserting. A
            // true result at these points reports failPath before, db or luffy respectively, and
            // success needs all three checks to return false.
            if (!hasCreatedUserDao()) {
                LoginLogger.d(USER_INFO_TAG, "start load data form db")
                //migrate load data
                val list =
                    userInfoService?.dbDaoImpl?.historyAccountByThread
                // Row count for the report: a null or empty list gives 0, and a list of 3 rows
                // gives 3.
                val migrationCount: Int = if (list.isNullOrEmpty()) {
                    0
                } else {
                    list.size
                }
                // migrateInsertStart and migrateInsertEnd are both taken before EntityTable.insert
                // runs. The last duration in the success or luffy report therefore spans the
                // insert plus the DAO check that follows it.
                val migrateInsertStart = System.currentTimeMillis()

                // The first history row becomes the current account before the copy, so it stays
                // set even if the migration later fails.
                currentUserInfo = pickLatestUserInfo(list)
                LoginLogger.d(USER_INFO_TAG, "load data form db success, migrationCount:$migrationCount")

                //migrate insert to luffy-db
                val migrateInsertEnd = System.currentTimeMillis()
                if (!hasCreatedUserDao()){

                    if (!list.isNullOrEmpty()){
                        LoginLogger.d(USER_INFO_TAG, "start insert luffy-db")
                        // Copies all loaded rows into the luffy UserInfoData table in one call. A
                        // null or empty list skips the insert, yet the run can still be marked
                        // successful.
                        EntityTable(UserInfoData::class.java).insert(list)
                        LoginLogger.d(USER_INFO_TAG, "insert luffy-db success")
                    }else{
                        LoginLogger.d(USER_INFO_TAG, "lists isNullOrEmpty")
                    }
                    if(!hasCreatedUserDao()){
                        // Success stores true, reports code 0 with an empty failPath, and resets
                        // the stored migration time to 0.
                        setUserInfoMigrateSuccess(true)
                        LoginLogger.d(USER_INFO_TAG, "migration succeeded")
                        MigrateDataAppLog.appLogTableMigrateEnd(
                            0,
                            migrationCount,
                            System.currentTimeMillis() - migrateReadyStart,
                            migrateInsertStart - migrateLoadDataStart,
                            System.currentTimeMillis() - migrateInsertEnd,
                            "user_info",
                            "gsdk_user_info_migration_time",
                            ""
                        )
                        ModuleManager.getService(ICacheService::class.java)?.putLong(
                            "gsdk_cache_repo", "gsdk_user_info_migration_time", 0
                        )
                    }else{
                        // Every failure path stores false and reports -105999 with a failPath
                        // naming the checkpoint that failed.
                        setUserInfoMigrateSuccess(false)
                        LoginLogger.d(USER_INFO_TAG, "migration failed，failPath：${"luffy"}" )
                        MigrateDataAppLog.appLogTableMigrateEnd(
                            -105999,
                            migrationCount,
                            System.currentTimeMillis() - migrateReadyStart,
                            migrateInsertStart - migrateLoadDataStart,
                            System.currentTimeMillis() - migrateInsertEnd,
                            "user_info",
                            "gsdk_user_info_migration_time",
                            "luffy"
                        )
                    }
                } else {
                    // The db failure keeps currentUserInfo as picked from the loaded list and
                    // reports an insert duration of 0.
                    setUserInfoMigrateSuccess(false)
                    LoginLogger.d(USER_INFO_TAG, "migration failed，failPath：${"db"}" )
                    MigrateDataAppLog.appLogTableMigrateEnd(
                        -105999,
                        migrationCount,
                        System.currentTimeMillis() - migrateReadyStart,
                        migrateInsertStart - migrateLoadDataStart,
                        0,
                        "user_info",
                        "gsdk_user_info_migration_time",
                        "db"
                    )
                }
            } else {
                setUserInfoMigrateSuccess(false)
                LoginLogger.d(USER_INFO_TAG, "migration failed，failPath:${"before"}" )
                // When the DAO already existed before loading, nothing is copied. The account is
                // read from the old database instead, and 0 rows and zero durations are reported.
                currentUserInfo = loadLatestUserInfo(userInfoService, true)
                MigrateDataAppLog.appLogTableMigrateEnd(
                    -105999,
                    0,
                    System.currentTimeMillis() - migrateReadyStart,
                    0,
                    0,
                    "user_info",
                    "gsdk_user_info_migration_time",
                    "before"
                )
            }


        }

    }

    /**
     * Execute fusion table data migration
     */
    private fun migrateFusionUserInfo() {
        // Follows migrateUserInfo for the fusion table, but each path loads a fusion record only
        // when currentUserInfo is set, using its userId as the key.
        LoginLogger.d(FUSION_USER_TAG, "startFusionMigrateData")
        val fusionUserInfoService = ModuleManager.getService(IFusionUserInfoService::class.java)

        val isNoDB = fusionUserInfoService?.isNoDB ?: false
        val defaultValue = fusionUserInfoService?.migrateDefaultValue ?: false

        val isMigrateSuccess = fusionUserInfoService?.isMigratedSuccess ?: false
        LoginLogger.d(
            FUSION_USER_TAG,
            "isNoDB:$isNoDB, defaultValue:$defaultValue, isMigrateSuccess:${isMigrateSuccess}"
        )

        MigrateDataAppLog.appLogTableMigrateJudge(
            isNoDB,
            isMigrateSuccess,
            defaultValue,
            "fusion_userinfo"
        )
        if (!isNoDB) {
            setFusionUserMigrateSuccess(false)
            // Without a current account, the fusion record is not loaded and currentFusionUserInfo
            // keeps whatever it held.
            currentUserInfo?.let {
                currentFusionUserInfo =
                    loadFusionUserInfo(
                        fusionUserInfoService,
                        it.userId,
                        true
                    )
            }
            LoginLogger.d(FUSION_USER_TAG, "use database without data migration")
        } else if (isMigrateSuccess) {
            LoginLogger.d(FUSION_USER_TAG, "migration has been successful, no processing will be done")
            currentUserInfo?.let {
                currentFusionUserInfo =
                    loadFusionUserInfo(
                        fusionUserInfoService,
                        it.userId,
                        false
                    )
            }
            ModuleManager.getService(ICacheService::class.java)?.putLong(
                "gsdk_cache_repo", "gsdk_fusion_user_migration_time", 0
            )
        } else {
            //migrate ready
            val migrateReadyStart = System.currentTimeMillis()
            val migrateLoadDataStart = System.currentTimeMillis()

            LoginLogger.d(FUSION_USER_TAG, "ready to start migrating data")
            MigrateDataAppLog.appLogTableMigrateStart(
                "fusion_userinfo",
                "gsdk_fusion_user_migration_time"
            )
            // Uses the same three checkpoints as the user migration, reporting failPath before, db
            // or luffy.
            if (!hasCreatedFusionUserDao()) {
                LoginLogger.d(FUSION_USER_TAG, "start load data from db")
                //migrate load data
                val fusionUserInfoList =
                    fusionUserInfoService?.dbDaoImpl?.allFusionUserInfo
                // migrationCount is set only when a current account exists. For example, with no
                // current user and 5 fusion rows, all 5 are still inserted below but 0 is
                // reported.
                var migrationCount = 0
                currentUserInfo?.let {
                    migrationCount = fusionUserInfoList?.size ?: 0
                    // The matching record is picked from the already loaded list in memory rather
                    // than queried again.
                    currentFusionUserInfo =
                        findFusionUserInfoByUserId(
                            it.userId,
                            fusionUserInfoList
                        )
                }
                val migrateInsertStart = System.currentTimeMillis()
                LoginLogger.d(FUSION_USER_TAG, "load data from db success, migrationCount:$migrationCount")
                //migrate insert to luffy-db
                val migrateInsertEnd = System.currentTimeMillis()
                if (!hasCreatedFusionUserDao()) {
                    // The insert uses the whole fusion list, whether or not a current account
                    // exists.
                    if (!fusionUserInfoList.isNullOrEmpty()) {
                        LoginLogger.d(FUSION_USER_TAG, "start insert luffy-db")
                        EntityTable(FusionUserInfoData::class.java).insert(fusionUserInfoList)
                        LoginLogger.d(FUSION_USER_TAG, "insert luffy-db success")
                    } else {
                        LoginLogger.d(FUSION_USER_TAG, "lists isNullOrEmpty")
                    }
                    if(!hasCreatedFusionUserDao()){
                        setFusionUserMigrateSuccess(true)
                        LoginLogger.d(FUSION_USER_TAG, "migration succeeded")
                        MigrateDataAppLog.appLogTableMigrateEnd(
                            0,
                            migrationCount,
                            System.currentTimeMillis() - migrateReadyStart,
                            migrateInsertStart - migrateLoadDataStart,
                            System.currentTimeMillis() - migrateInsertEnd,
                            "fusion_userinfo",
                            "gsdk_fusion_user_migration_time",
                            ""
                        )
                        ModuleManager.getService(ICacheService::class.java)?.putLong(
                            "gsdk_cache_repo", "gsdk_fusion_user_migration_time", 0
                        )
                    }else{
                        setFusionUserMigrateSuccess(false)
                        LoginLogger.d(FUSION_USER_TAG, "Migration failed，failPath：${"luffy"}")
                        MigrateDataAppLog.appLogTableMigrateEnd(
                            -105999,
                            migrationCount,
                            System.currentTimeMillis() - migrateReadyStart,
                            migrateInsertStart - migrateLoadDataStart,
                            System.currentTimeMillis() - migrateInsertEnd,
                            "fusion_userinfo",
                            "gsdk_fusion_user_migration_time",
                            "luffy"
                        )
                    }
                } else {
                    setFusionUserMigrateSuccess(false)
                    LoginLogger.d(FUSION_USER_TAG, "migration failed，failPath：${"db"}")
                    MigrateDataAppLog.appLogTableMigrateEnd(
                        -105999,
                        migrationCount,
                        System.currentTimeMillis() - migrateReadyStart,
                        migrateInsertStart - migrateLoadDataStart,
                        0,
                        "fusion_userinfo",
                        "gsdk_fusion_user_migration_time",
                        "db"
                    )
                }
            } else {
                setFusionUserMigrateSuccess(false)
                LoginLogger.d(FUSION_USER_TAG, "migration failed，failPath：${"before"}")
                // As with user info, a failure before loading falls back to reading the record
                // from the old database.
                currentUserInfo?.let {
                    currentFusionUserInfo =
                        loadFusionUserInfo(
                            fusionUserInfoService,
                            it.userId,
                            true
                        )
                }
                MigrateDataAppLog.appLogTableMigrateEnd(
                    -105999,
                    0,
                    System.currentTimeMillis() - migrateReadyStart,
                    0,
                    0,
                    "fusion_userinfo",
                    "gsdk_fusion_user_migration_time",
                    "before"
                )
            }


        }

    }

    /**
     * Queries fusion rows for userId as text, from dbDaoImpl when isDb is true and from
     * luffyDaoImpl otherwise, and keeps the first row. If there are no rows, or the service or DAO
     * is missing, the field is left unchanged and its previous value is returned instead of null.
     */
    private fun loadFusionUserInfo(
        fusionUserInfoService: IFusionUserInfoService?,
        userId: Long,
        isDb: Boolean
    ): FusionUserInfoData? {
        var list: List<FusionUserInfoData>? = null
        if (isDb) {
            list =
                fusionUserInfoService?.dbDaoImpl?.getFusionUserInfo(
                    userId.toString()
                )
        } else {
            list =
                fusionUserInfoService?.luffyDaoImpl?.getFusionUserInfo(
                    userId.toString()
                )
        }

        if (!list.isNullOrEmpty()) {
            currentFusionUserInfo = list.first()
        }
        LoginLogger.d("LatestLoginInfoManager", "getFusionInfoByUserId -> value:${currentFusionUserInfo}")
        return currentFusionUserInfo
    }


    /**
     * Scans for the first entry whose channelUserId equals userId as text; for example, userId 42
     * matches channelUserId "42". An empty list returns null without touching the field, but a
     * non-empty list with no match returns the field's earlier value.
     */
    private fun findFusionUserInfoByUserId(
        userId: Long,
        list: List<FusionUserInfoData>?
    ): FusionUserInfoData? {
        if (list.isNullOrEmpty()) {
            LoginLogger.d("LatestLoginInfoManager", "getFusionInfoByUserId -> value:null")
            return null
        }
        for (info in list) {
            if (userId.toString() == info.channelUserId) {
                currentFusionUserInfo = info
                break
            }
        }
        LoginLogger.d("LatestLoginInfoManager", "getFusionInfoByUserId -> value:${currentFusionUserInfo}")
        return currentFusionUserInfo
    }


    /**
     * Reads the account history from dbDaoImpl or luffyDaoImpl according to isDb and takes the
     * first row as the latest account. An empty or missing list leaves currentUserInfo unchanged
     * and returns it.
     */
    private fun loadLatestUserInfo(
        userInfoService: IUserInfoService?,
        isDb: Boolean
    ): UserInfoData? {
        var list: List<UserInfoData>? = null
        if (isDb) {
            list = userInfoService?.dbDaoImpl?.historyAccountByThread
        } else {
            list = userInfoService?.luffyDaoImpl?.historyAccountByThread
        }
        // gsdk_only_luffy_db defaults to false, and the cleanup below runs only when it is true in
        // the CN flavor.
        val gobackValue = ModuleManager.getService(ICacheService::class.java)?.getBoolean(
            "gsdk_cache_repo", "gsdk_only_luffy_db", false
        ) ?: false

        LoginLogger.d(USER_INFO_TAG, "goback:$gobackValue" )
        if (!list.isNullOrEmpty()) {
            // Taken from the unfiltered list; the goback cleanup below picks again from the
            // accounts it keeps.
            currentUserInfo = list.first()

            // goback action: drop accounts with userType 1 and no ttUserId from the db
            if (gobackValue && isCnFlavor()) {
                LoginLogger.d(USER_INFO_TAG, "start find userType = 1 && ttUid = 0")
                // Example: for the history [A with userType 1 and ttUserId 0, B with userType 2],
                // A is deleted and B becomes the current account. If every row matches, the
                // current account becomes null.
                val findResult = list.filter { it.userType == 1 && it.ttUserId == 0L }
                LoginLogger.d(USER_INFO_TAG, "find userType = 1 && ttUid = 0 result:$findResult")
                findResult.forEach { userInfoData ->
                    if (userInfoData != null) {
                        // Deletions always go through dbDaoImpl, even when the list was read from
                        // luffyDaoImpl.
                        userInfoService?.dbDaoImpl?.deleteAccount(userInfoData)
                        LoginLogger.d(
                            USER_INFO_TAG,
                            "delete userType = 1 && ttUid = 0 result:$userInfoData"
                        )
                    }
                }
                // Membership in findResult relies on UserInfoData equality.
                currentUserInfo = list.firstOrNull { it !in findResult }
                // Clearing the flag means the cleanup runs once each time the flag is set. The
                // flag stays set when the history was empty, since this block is then skipped.
                ModuleManager.getService(ICacheService::class.java)?.putBoolean(
                    "gsdk_cache_repo", "gsdk_only_luffy_db", false
                )
            }
        }
        LoginLogger.d("LatestLoginInfoManager", "getLatestUserInfo -> value:${currentUserInfo}")
        return currentUserInfo
    }

    /**
     * Returns the first row as the latest account and stores it in currentUserInfo. A null or
     * empty list returns null and leaves the field as it is, though the caller in migrateUserInfo
     * then assigns that null.
     */
    private fun pickLatestUserInfo(
        list: List<UserInfoData>?
    ): UserInfoData? {
        if (list.isNullOrEmpty()) {
            LoginLogger.d("LatestLoginInfoManager", "getLatestUserInfo -> value:null")
            return null
        }
        currentUserInfo = list.first()
        LoginLogger.d("LatestLoginInfoManager", "getLatestUserInfo -> value:${currentUserInfo}")
        return currentUserInfo
    }
}
