/*
 * Implements the cloud-config service, handing most reads and writes to a CloudConfigManager
 * singleton that is fetched on first use. Every public method runs its body between
 * moduleApiMonitor.onApiEnter and onApiExit. Both calls name the interface, the class, the method,
 * the parameter types and the return type. init turns the cached gsdk_data_storage settings into
 * two booleans and stores them in the gsdk_cache_repo store. isNoDB later reads one of them back,
 * so it reflects those settings only after init has run. The DAO getters return either a new
 * RequestCloudDaoLuffyImpl or the database service's DAO, and neither is cached here.
 */
package com.bytedance.ttgame.module.cloud

import android.util.Log

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback
import com.bytedance.ttgame.module.cloud.api.RequestState
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData

import gsdk.impl.main.DEFAULT.CloudConfigManager
import gsdk.impl.main.DEFAULT.DebugLogger
import gsdk.impl.main.DEFAULT.RequestCloudDaoLuffyImpl

import org.json.JSONObject

class CloudService : ICloudService {
    /**
     * Filled on first use by ensureInit. Each method that dereferences it with !! calls ensureInit
     * first. Because it is a public var, assigning null from outside is undone at the next
     * ensureInit call. Assigning a non-null manager replaces the singleton for all later calls on
     * this instance.
     */
    var cloudManager: CloudConfigManager? = null
    /**
     * Receives the enter and exit events of each public call. Neither call sits in a finally
     * block, so exit is reported only when the body returns normally; an exception leaves an enter
     * event with no matching exit.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Has no locking, so concurrent first calls can each reach getInstance; the last assignment
     * wins.
     */
    private fun ensureInit() {
        if (cloudManager == null) {
            cloudManager = CloudConfigManager.getInstance()
        }
    }

    override fun init() {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "init",
            emptyArray(),
            "void"
        )

        ensureInit()
        // Throws NullPointerException if the main internal service is not registered, before any
        // setting is written. sdkConfig supplies the fallback value for the no-db flag.
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig()

        // A missing cache service and a missing gsdk_data_storage object both give an empty
        // JSONObject. The optBoolean calls below then fall back to their defaults instead of
        // failing.
        val jsonObjectSetting =
            ModuleManager.getService(ICacheService::class.java)?.optJsonObject("gsdk_data_storage")
                ?: JSONObject()
        // For example, settings {"gsdk_request_cloud_no_db": true} give true, while an empty
        // object gives sdkConfig.gsdk_request_cloud_no_db_default.
        val gsdk_request_cloud_no_db_settings = jsonObjectSetting.optBoolean(
            "gsdk_request_cloud_no_db",
            sdkConfig.gsdk_request_cloud_no_db_default
        )
        // Stored under gsdk_cache_repo so that isNoDB can read the resolved value later without
        // parsing settings again. If the cache service is absent, nothing is stored.
        ModuleManager.getService(ICacheService::class.java)?.putBoolean(
            "gsdk_cache_repo",
            "gsdk_request_cloud_no_db_local",
            gsdk_request_cloud_no_db_settings
        )
        // writeOnlyLuffy
        val gsdk_request_cloud_write_only_luffy_settings = jsonObjectSetting.optBoolean(
            "gsdk_request_cloud_write_only_luffy",false
        )
        // Unlike the no-db flag, this value defaults to a plain false when the setting is absent,
        // not to an SdkConfig value.
        ModuleManager.getService(ICacheService::class.java)?.putBoolean(
            "gsdk_cache_repo",
            "gsdk_request_cloud_write_only_luffy_local",
            gsdk_request_cloud_write_only_luffy_settings
        )
        // Logs the resolved no-db value next to its SdkConfig default, so the log shows whether
        // settings overrode the default.
        DebugLogger.log(
            "gsdk_request_cloud",
            "settingsValue:" + gsdk_request_cloud_no_db_settings + ",default:" +
                    sdkConfig.gsdk_request_cloud_no_db_default+",writeOnlyLuffy" +
                    " settingsValue:" +gsdk_request_cloud_write_only_luffy_settings
        )
        //合并账号HOST配置
        val needMergeHost = ModuleManager.getService(ICacheService::class.java)?.optJsonObject(
            "gsdk_merge_host"
        )?.optBoolean("need_merge_host", true)
        // needMergeHost is null only when the cache service or the gsdk_merge_host object is
        // missing, and then mergeAccountHost is not called. If the object exists but lacks
        // need_merge_host, the value is true. The Retrofit service must be registered here because
        // of the !!.
        if (needMergeHost != null) {
            ModuleManager.getService(IRetrofitService::class.java)!!.mergeAccountHost(needMergeHost)
        }
        Log.d("gsdk_merge_host", "needMergeHost = $needMergeHost")

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "init",
            emptyArray(),
            "void"
        )
    }

    override fun fetchValue(propName: String?): Any? {

        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "fetchValue",
            arrayOf("java.lang.String"),
            ""
        )

        ensureInit()
        // Maps each known key to one CloudConfigManager getter, so the returned type depends on
        // the key. A null or unrecognised key falls to the else branch and returns the string "0",
        // not null. For example, fetchValue("gate_cd") returns getGateCD(), while
        // fetchValue("unknown") returns "0". The last two keys read fields of getCloudData()
        // directly instead of calling a getter.
        var result = when (propName) {
            "is_can_unbind" -> cloudManager!!.isCanUnbind()
            "multi_bind_status" -> cloudManager!!.isMultiBindStatus()
            "pass_emulator_payment" -> cloudManager!!.isPassEmulatorPayment()
            "pass_emulator" -> cloudManager!!.isPassEmulator()
            "sms_channel_id" -> cloudManager!!.getSmsChannelId()
            "bind_limit" -> cloudManager!!.getBindLimit()
            "identity_type" -> cloudManager!!.getIdentityType()
            "identity_verify_type" -> cloudManager!!.getIdentityVerifyType()
            "display_visitor_conf" -> cloudManager!!.isDisplayVisitorConf()
            "display_visitor" -> cloudManager!!.isDisplayVisitor()
            "unlimited_visitor_status" -> cloudManager!!.isUnlimitedVisitorStatus()
            "protocol_check" -> cloudManager!!.isProtocolChecked()
            "identity_is_can_skip" -> cloudManager!!.isIdentityCanSkip()
            "gate_type" -> cloudManager!!.getGateType()
            "gate_cd" -> cloudManager!!.getGateCD()
            "age_limit" -> cloudManager!!.getAgeLimit()
            "protocol_url" -> cloudManager!!.getProtocolUrl()
            "policy_url" -> cloudManager!!.getPolicyUrl()
            "logo_url" -> cloudManager!!.getLogoUrl()
            "zb_protocol_url" -> cloudManager!!.getZbProtocolUrl()
            "login_list" -> cloudManager!!.getLoginList()
            "one_key_conf" -> cloudManager!!.getOneKeyConf()
            "little_helper" -> cloudManager!!.isLittleHelper()
            "to_resolve_domains" -> cloudManager!!.getCloudData().to_resolve_domains
            "game_net_quality_report"-> cloudManager!!.getCloudData().game_net_quality_report
            else -> "0"
        }

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "fetchValue",
            arrayOf("java.lang.String"),
            ""
        )

        return result
    }


    override fun isRequestSuccess(): Boolean {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isRequestSuccess",
            emptyArray(),
            "boolean"
        )

        ensureInit()
        // Reports only isCloudLoaded and never starts a request itself; loadCloudInfo(source) is
        // the call that asks for one.
        val result = cloudManager!!.isCloudLoaded()

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isRequestSuccess",
            emptyArray(),
            "boolean"
        )

        return result
    }


    override fun getRequestState(source: String?): RequestState {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getRequestState",
            arrayOf("java.lang.String"),
            "com.bytedance.ttgame.module.cloud.api.RequestState"
        )

        ensureInit()

        // source is passed on unchanged, null included, and the whole state lookup happens in
        // CloudConfigManager.
        var result = cloudManager!!.getRequestState(source)

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getRequestState",
            arrayOf("java.lang.String"),
            "com.bytedance.ttgame.module.cloud.api.RequestState"
        )

        return result
    }

    override fun setRequestState(domain: String?, state: RequestState?) {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "setRequestState",
            arrayOf("java.lang.String", "com.bytedance.ttgame.module.cloud.api.RequestState"),
            "void"
        )

        ensureInit()
        // Both arguments, possibly null, are forwarded unchanged with no checks in this class.
        cloudManager!!.setRequestState(domain, state)

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "setRequestState",
            arrayOf("java.lang.String", "com.bytedance.ttgame.module.cloud.api.RequestState"),
            "void"
        )
    }

    override fun loadCloudInfo(source: String) {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "loadCloudInfo",
            arrayOf("java.lang.String"),
            "void"
        )
        DebugLogger.log("gsdk_request_cloud", "start loadCloudInfo")

        ensureInit()
        // requestCloudIfReady decides whether a request is actually sent. This overload returns
        // without waiting and gives the caller no result.
        cloudManager!!.requestCloudIfReady(source);

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "loadCloudInfo",
            arrayOf("java.lang.String"),
            "void"
        )
    }

    override fun loadCloudInfo(callback: ICloudServiceCallback<ProtocolAddressData>?) {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "loadCloudInfo",
            arrayOf("com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback"),
            "void"
        )

        ensureInit()
        // Any result comes back through callback rather than a return value; a null callback is
        // forwarded unchanged.
        cloudManager!!.fetchProtocolAddress(callback)

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "loadCloudInfo",
            arrayOf("com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback"),
            "void"
        )
    }

    override fun userProtocolUrl(): String {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "userProtocolUrl",
            arrayOf(),
            "java.lang.String"
        )

        ensureInit()
        // Returns the same getter as fetchValue("protocol_url"), but typed as a String instead of
        // Any?.
        val result = cloudManager!!.getProtocolUrl()

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "userProtocolUrl",
            arrayOf(),
            "java.lang.String"
        )

        return result
    }

    override fun privatePolicyUrl(): String {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "privatePolicyUrl",
            arrayOf(),
            "java.lang.String"
        )

        ensureInit()
        // Returns the same getter as fetchValue("policy_url"), but typed as a String instead of
        // Any?.
        val result = cloudManager!!.getPolicyUrl()

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "privatePolicyUrl",
            arrayOf(),
            "java.lang.String"
        )

        return result
    }




    //是否采用不请求数据库方案
    override fun isNoDB(): Boolean {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isNoDB",
            emptyArray(),
            "boolean"
        )

        // Unlike init, tolerates missing services and turns each null into a fallback. With no
        // cache service the result is false. If the cache service exists but init never wrote the
        // key, the result is sdkConfig's default, or false when no SdkConfig is available.
        var mainInternalService: IMainInternalService? = ModuleManager.getService(IMainInternalService::class.java)
        val sdkConfig: SdkConfig? = mainInternalService?.getSdkConfig()
        var savedValue =
            ModuleManager.getService(ICacheService::class.java)?.getBoolean(
                "gsdk_cache_repo",
                "gsdk_request_cloud_no_db_local",
                sdkConfig?.gsdk_request_cloud_no_db_default ?: false
            ) ?: false
        val result = savedValue

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isNoDB",
            emptyArray(),
            "boolean"
        )

        return result
    }

    //是否迁移成功
    override fun isMigratedSuccess(): Boolean {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isMigratedSuccess",
            emptyArray(),
            "boolean"
        )

        // No code in this class writes gsdk_request_cloud_migrate_success. It is read here, with
        // false for a missing key or a missing cache service.
        val result = ModuleManager.getService(ICacheService::class.java)
            ?.getBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success",false ) ?: false

        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "isMigratedSuccess",
            emptyArray(),
            "boolean"
        )

        return result
    }

    //返回Luffy实现
    override fun getLuffyDaoImpl(): RequestCloudDao {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getLuffyDaoImpl",
            emptyArray(),
            "com.bytedance.ttgame.module.database.api.RequestCloudDao"
        )
        // Creates a new instance on each call, so callers that need one shared DAO must keep the
        // returned object.
        val result =  RequestCloudDaoLuffyImpl()
        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getLuffyDaoImpl",
            emptyArray(),
            "com.bytedance.ttgame.module.database.api.RequestCloudDao"
        )
        return  result
    }

    //返回DB实现
    override fun getDBDaoImpl(): RequestCloudDao? {
        moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getDBDaoImpl",
            emptyArray(),
            "com.bytedance.ttgame.module.database.api.RequestCloudDao"
        )

        var result : RequestCloudDao?  = null
        // Null when the database service is not registered or its sdkDatabase is null.
        // requestCloudDao is called only when both exist.
        result =  ModuleManager.getService(IDatabaseService::class.java)?.sdkDatabase?.requestCloudDao()
        moduleApiMonitor.onApiExit(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.module.cloud.api.ICloudService",
            "com.bytedance.ttgame.module.cloud.CloudService",
            "getDBDaoImpl",
            emptyArray(),
            "com.bytedance.ttgame.module.database.api.RequestCloudDao"
        )
        return  result
    }


}
