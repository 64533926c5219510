/*
 * Tracks visitor accounts from the local history: it decides which client UUID the network service
 * uses, remembers the UUID of the last visitor that logged in, and deletes or migrates visitor
 * records. Account lists arrive asynchronously from LoginWithoutUiManager.observeHistoryAccounts
 * and are filtered either strictly by isVisitor or loosely by userType 1; the delete and compat
 * methods act on the lists they receive. The private tt_game SharedPreferences file is shared
 * state, holding the last visitor UUID and a one-shot compat flag. compatOldVersionVisitor only
 * migrates a record once the network service already holds a client UUID.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import timber.log.Timber

/**
 * @description 管理多游客
 */
object MultiVisitorManager {
    private const val TAG = "MultiVisitorManager"
    private const val KEY_HAS_COMPAT_OLD_VERSION_VISITOR = "ttgame_has_compat_old_version_visitor"
    private const val KEY_LAST_LOGIN_VISITOR_CLIENT_UUID =
        "ttgame_last_login_visitor_client_uuid"

    /**
     * Resolved on first access, so the database module has to be registered before anything reads
     * userInfoDao.
     */
    private val userInfoDaoLazy = lazy {
        val dbService = ModuleManager.getService(IDatabaseService::class.java) as IDatabaseService
        return@lazy dbService.userInfoDao
    }
    /**
     * The app context comes from the main internal service the first time any preference is read
     * or written; both keys above live in this one file.
     */
    private val ttGamePrefsLazy = lazy {
        val context = (ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext
        return@lazy context.getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    private val userInfoDao: UserInfoDao get() = userInfoDaoLazy.value
    private val ttGamePrefs: SharedPreferences get() = ttGamePrefsLazy.value

    /**
     * apply() commits in the background, while a read that follows at once still sees the new
     * in-memory value.
     */
    private fun saveCompatOldVersionFlag(needCompat: Boolean) = ttGamePrefs.edit()
        .putBoolean(KEY_HAS_COMPAT_OLD_VERSION_VISITOR, needCompat).apply()

    private fun hasCompatOldVersionVisitor(): Boolean = ttGamePrefs
        .getBoolean(KEY_HAS_COMPAT_OLD_VERSION_VISITOR, false)

    /**
     * Read from the current SDK config on every access rather than cached; uiFlag 0 gives true.
     */
    private val isWithoutUi: Boolean
        get() {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java) as IGameSdkConfigService
            return sdkConfigService.uiFlag == 0
        }

    /**
     * Picks the client UUID to set: a freshly created one when a visitor is being created,
     * otherwise the stored last-visitor UUID when no user is given, otherwise the user's own uuid.
     * Example: isCreateVisitor false, userInfoData null, stored value empty gives a new UUID;
     * stored value non-empty gives that stored value back.
     */
    @JvmStatic
    fun handleUuidStuff(isCreateVisitor: Boolean, userInfoData: UserInfoData?) {
        Timber.tag(TAG)
            .d("handleUUIDStuff -> isCreateVisitor:$isCreateVisitor, userInfoData:$userInfoData")

        if (isCreateVisitor) {
            val clientUuid = (ModuleManager.getService(INetService::class.java) as INetService).createNewUUID()
            (ModuleManager.getService(INetService::class.java) as INetService).setClientUUID(clientUuid)
        } else if (userInfoData == null) {
            val lastClientUUID = getLastLoginVisitorClientUUID()
            // Both null and the empty-string default count as "no stored UUID" here.
            if (lastClientUUID.isNullOrEmpty()) {
                (ModuleManager.getService(INetService::class.java) as INetService).setClientUUID(
                    (ModuleManager.getService(INetService::class.java) as INetService).createNewUUID()
                )
            } else {
                (ModuleManager.getService(INetService::class.java) as INetService).setClientUUID(
                    getLastLoginVisitorClientUUID()
                )
            }
        } else {
            (ModuleManager.getService(INetService::class.java) as INetService).setClientUUID(userInfoData.uuid)
        }
    }

    /**
     * With a null user the current client UUID is left unchanged; isWithoutUi is only evaluated
     * for the log line.
     */
    @JvmStatic
    fun handleUuidWithoutUi(userInfoData: UserInfoData?) {
        Timber.tag(TAG)
            .d("handleUUIDStuff -> isWithoutUI:$isWithoutUi, userInfoData:$userInfoData")
        if (userInfoData != null) {
            (ModuleManager.getService(INetService::class.java) as INetService).setClientUUID(userInfoData.uuid)
        }
    }

    /**
     * Deletes the first entry of the strict visitor list and passes true only when the delete
     * reports success. An empty list yields false without any delete attempt. The callback runs
     * from inside the asynchronous lookup, not before this method returns.
     */
    @JvmStatic
    fun deleteOldVisitor(callback: (Boolean) -> Unit) {
        Timber.tag(TAG).d("deleteOldVisitor")
        getAllVisitorAccountAsync { visitorAccounts ->
            if (visitorAccounts.isNotEmpty()) {
                val userInfoData = visitorAccounts[0]
                val loginWithoutUiManager = LoginWithoutUiManager()
                loginWithoutUiManager.deleteAccount(userInfoData, object : ICallback<Boolean> {
                    override fun onFailed(error: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOldVisitor -> delete visitor account fail:$userInfoData")
                        callback(false)
                    }

                    override fun onSuccess(data: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOldVisitor -> delete visitor account success:$userInfoData")
                        callback(true)
                    }

                })
            } else {
                Timber.tag(TAG).d("deleteOldVisitor -> delete visitor account fail:no visitor account")
                callback(false)
            }
        }
    }

    @JvmStatic
    fun deleteOtherVisitor(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("deleteOtherVisitor")
        // Only the first other visitor found is deleted, and the outcome is only logged because no
        // callback is taken.
        getAllVisitorAccountAsync { visitorAccounts ->
            Timber.tag(TAG)
                .d("deleteOtherVisitor -> all visitor account(${visitorAccounts.size}):${visitorAccounts}")
            // With a null userInfoData the comparison is against null, so the first visitor whose
            // userId is not null is picked.
            val otherVisitor = visitorAccounts.firstOrNull { it.userId != userInfoData?.userId }
            if (otherVisitor != null) {
                val loginWithoutUiManager = LoginWithoutUiManager()
                loginWithoutUiManager.deleteAccount(otherVisitor, object : ICallback<Boolean> {
                    override fun onFailed(error: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOtherVisitor -> delete visitor account fail:$otherVisitor")
                    }

                    override fun onSuccess(data: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOtherVisitor -> delete visitor account success:$otherVisitor")
                    }
                })
            } else {
                Timber.tag(TAG).d("deleteOtherVisitor -> delete visitor account fail:no visitor account")
            }
        }
    }

    /**
     * 旧版处理兼容
     */
    @JvmStatic
    fun compatOldVersionVisitor() {
        // 第一次时再处理
        if (hasCompatOldVersionVisitor()) {
            // Once the flag has been saved, later calls return here without reading the account
            // history.
            return
        }
        Timber.tag(TAG).d("compatOldVersionVisitor")
        // Uses the loose list, so visitor records that are bound to other accounts are candidates
        // as well.
        getAllVisitorAccountIncludeMultiBindAsync { allVisitorAccounts ->
            val oldVersionVisitorAccounts = allVisitorAccounts.filter {
                // A record whose uuid is null or empty counts as an old-version visitor; only the
                // first such record is migrated in one run.
                it.uuid.isNullOrEmpty()
            }
            val oldVersionVisitor = oldVersionVisitorAccounts.firstOrNull()
            // Migration needs a non-empty current client UUID. Without one nothing is rewritten,
            // but the flag below is still saved, so the record is not tried again later.
            if (oldVersionVisitor != null
                && (ModuleManager.getService(INetService::class.java) as INetService).getClientUUID().isNullOrEmpty().not()
            ) {
                Timber.tag(TAG).d("compatOldVersionVisitor -> old version visitor:$oldVersionVisitor")
                oldVersionVisitor.uuid = (ModuleManager.getService(INetService::class.java) as INetService)
                    .getClientUUID()
                // The patched record is persisted through a new AccountRepository2 instance; the
                // lookup list itself is not written back.
                AccountRepository2().saveUserInfo(oldVersionVisitor)
                Timber.tag(TAG).d("compatOldVersionVisitor -> handle old version visitor:$oldVersionVisitor")
            }
            // 无论有没有，干完了总归标个记吧？
            saveCompatOldVersionFlag(needCompat = true)
        }
    }

    /**
     * Failure, null data and an empty filtered list all become a new empty list, so a callback
     * never receives null. A null callback just drops the result. Non-empty results are handed
     * over as a mutable copy.
     */
    @JvmStatic
    fun getAllVisitorAccountAsync(callback: @JvmSuppressWildcards ((List<UserInfoData>) -> Unit)?) {
        val loginWithoutUiManager = LoginWithoutUiManager()
        loginWithoutUiManager.observeHistoryAccounts(object : ICallback<List<UserInfoData>> {
            override fun onFailed(error: List<UserInfoData>?) {
                Timber.tag(TAG)
                    .d("getAllVisitorAccountAsync -> fail, get all visitor accounts(0):empty list")
                callback?.invoke(arrayListOf())
            }

            override fun onSuccess(data: List<UserInfoData>?) {
                val allUserInfoDatas = data
                // The strict filter leaves out visitors that have other bound accounts.
                val visitorAccounts = allUserInfoDatas?.filter { isVisitor(it) }
                if (visitorAccounts.isNullOrEmpty()) {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(arrayListOf())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountAsync -> success, get all visitor accounts(${visitorAccounts.size}):$visitorAccounts")
                    callback?.invoke(visitorAccounts.toMutableList())
                }
            }
        })
    }

    @JvmStatic
    fun isVisitor(userInfoData: UserInfoData?): Boolean {
        if (userInfoData == null) {
            return false
        }
        if (userInfoData.userType != 1) {
            return false
        }
        // if have any bound account, it is not Visitor account
        val connectInfoList = userInfoData.connect_infos
        // True for userType 1 with no connect_infos, or with exactly one entry whose user_type is
        // also 1. Example: userType 1 with two connect_infos entries gives false; userType 2 gives
        // false before connect_infos is looked at.
        return connectInfoList.isNullOrEmpty() || (connectInfoList.size == 1 && connectInfoList[0].user_type == 1)
    }

    /**
     * 有绑定，有未绑定
     */
    @JvmStatic
    fun getAllVisitorAccountIncludeMultiBindAsync(callback: ((List<UserInfoData>) -> Unit)?) {
        val loginWithoutUiManager = LoginWithoutUiManager()
        loginWithoutUiManager.observeHistoryAccounts(object : ICallback<List<UserInfoData>> {
            override fun onFailed(error: List<UserInfoData>?) {
                Timber.tag(TAG)
                    .d("getAllVisitorAccountIncludeMultiBindAsync -> failed, get all visitor accounts(0):empty list")
                callback?.invoke(arrayListOf())
            }

            override fun onSuccess(data: List<UserInfoData>?) {
                val allUserInfoDatas = data
                val visitorAccounts = allUserInfoDatas?.filter { it.userType == 1 }
                if (visitorAccounts.isNullOrEmpty()) {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(arrayListOf())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(${visitorAccounts.size}):$visitorAccounts")
                    callback?.invoke(visitorAccounts.toMutableList())
                }
            }
        })
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUID(clientUUID: String?) {
        // Null is stored as the empty string, which matches the read default, so readers see both
        // as unset through isNullOrEmpty.
        ttGamePrefs.edit().putString(KEY_LAST_LOGIN_VISITOR_CLIENT_UUID, clientUUID ?: "").apply()
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUIDForUser(userInfo: UserInfoData?) {
        Timber.tag(TAG).d("setLastLoginVisitorClientUUID -> user info:$userInfo")
        // Null users and users whose userType is not 1 leave the stored UUID unchanged; a visitor
        // with a null uuid clears it to the empty string.
        if (userInfo != null && userInfo.userType == 1) {
            Timber.tag(TAG).d("setLastLoginVisitorClientUUID -> set client_uuid:${userInfo.uuid}")
            setLastLoginVisitorClientUUID(userInfo.uuid)
        }
    }

    @JvmStatic
    fun clearLastLoginVisitorClientUUIDIfBound(userInfo: UserInfoData?) {
        Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> user info:$userInfo")
        if (userInfo != null) {
            val lastLoginVisitorClientUUID = getLastLoginVisitorClientUUID()
            if (userInfo.userType == 1) {
                // 绑定了其它账号，重置
                if ((userInfo.connect_infos?.size ?: 0) > 1 && userInfo.uuid == lastLoginVisitorClientUUID) {
                    Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> cleared")
                    setLastLoginVisitorClientUUID("")
                }
            }
        }
    }

    @JvmStatic
    fun getLastLoginVisitorClientUUID(): String? {
        // The empty-string default means a key that was never written reads as "" rather than
        // null.
        return ttGamePrefs.getString(KEY_LAST_LOGIN_VISITOR_CLIENT_UUID, "")
    }
}
