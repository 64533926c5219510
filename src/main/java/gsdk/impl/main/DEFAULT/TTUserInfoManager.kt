/*
 * Runs the SDK's startup sequence and its timing telemetry from one process-wide object, aliased
 * as TTUserInfoManager. recordAppStart and logAttachBaseEnd bracket a span timed from app start,
 * and the init helpers wire up services, cache, boost and compress. startInit registers
 * DeviceRegisterListener and brings up AppLog through initAppLog. When a device id arrives, the
 * listener calls onDidReady, which moves off-main calls to an executor and runs doDidInit.
 * doDidInit sets up monitoring, fires boot trigger 2, logs the launch and reports success to the
 * engine callback. The private timestamp fields are shared across these steps, so each logged
 * duration depends on an earlier step having stamped its start.
 */
package gsdk.impl.main.DEFAULT

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.core.init.LifecycleCallbackAdapter
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ReleaseTree
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.boost.api.IBoostService
import com.bytedance.ttgame.module.compress.api.CompressConfig
import com.bytedance.ttgame.module.compress.api.ICompressService
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.location.model.Location
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.EventVerify
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.deviceregister.DeviceRegisterManager

import gsdk.impl.core.DEFAULT.AppLogConfigHolder

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

typealias TTUserInfoManager = InitManager

object InitManager {
    /**
     * Exposes the object itself as a static field, so Java callers can write InitManager.instance.
     */
    @JvmField val instance = this

    /**
     * The same string DeviceRegisterListener uses as the tag for its error log.
     */
    private val TAG = "gsdk_init"
    // global bool lock for avoiding repeat initiation
    private var initDone = false
    // appLogInit bool lock for avoiding repeat initiation
    private var appLogInitDone = false
    //did，iid同步啊回调，所以只需要收一次
    private var installIdHandled = false
    // 监听AppLog初始化开始时间，发起请求的时间cone
    private var initDidTime: Long = 0
    // 监听AppLog获取DID的时间cone
    private var getDidTime: Long = 0
    // global did listener
    private var deviceConfigListener : DeviceRegisterManager.a_2?  = null

    /**
     * Snapshot of the GAID fetch as reported by AppLog's gaid monitor. logLaunch sends its
     * generated data-class toString as gaid_info.
     */
    data class GaidInfo(val time: Long = 0L, val limited: Boolean = false, val success: Boolean = false)

    /**
     * Replaced as one immutable value by setGaidInfo, so a reader never sees old and new fields
     * mixed.
     */
    @Volatile
    private var gaidInfo = GaidInfo()

    //应用启动开始时间（进程创建时间）
    private var appStartUptime: Long = 0
    //应用启动开始时间
    private var appStartTimeMillis: Long = 0
    //初始化开始时间
    private var initStartUptime: Long = 0

    //init_did_cb时间
    private var didCallbackUptime: Long = 0
    //初始化流程开始点
    private var loopStartUptime: Long = 0
    //did是否从本地加载
    private var primaryFlag: Boolean = false

    /**
     * Set by recordAppStart; it stays 0 until that runs.
     */
    fun getAppStartUptime(): Long = appStartUptime

    /**
     * DeviceRegisterListener sets this to true when the did was loaded from shared preferences;
     * nothing here resets it.
     */
    fun setPrimaryFlag(flag: Boolean) {
        primaryFlag = flag
    }

    fun isPrimaryFlag(): Boolean = primaryFlag

    /**
     * Lets markLoopStart record loopStartUptime only for the first onDidReady call.
     */
    private var loopStarted = AtomicBoolean(false)

    /**
     * 记录初初始化开始，外部调用
     */
    private var initStarted = AtomicBoolean(false)

    /**
     * compareAndSet lets only the first call after startup, or after logInitEnd, record
     * initStartUptime. Every call still sends init_start.
     */
    fun logInitStart() {
        if (initStarted.compareAndSet(false, true)) {
            initStartUptime = SystemClock.uptimeMillis()
        }
        //sdk 初始化起始点
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_start", JSONObject())
    }

    /**
     * 记录attachBaseContext开始times
     */
    fun recordAppStart(app: Context) {
        // Both clocks are taken before the main-process check, so every process records them.
        // Uptime feeds durations, and the wall-clock value is reported as app_start_ts.
        appStartUptime = SystemClock.uptimeMillis()
        appStartTimeMillis = System.currentTimeMillis()
        if (!ProcessUtils.isInMainProcess(app)) return
        //注册activity生命周期监听
        val application = app as Application
        // The cast above requires app to be the Application itself; launch-time callbacks are
        // registered in the main process only.
        application.registerActivityLifecycleCallbacks(LaunchTimeCallback())
    }

    /**
     * 记录attachBaseContext结束点
     */
    fun logAttachBaseEnd() {
        val params =JSONObject()
        // Elapsed uptime since recordAppStart. If that never ran, appStartUptime is 0 and this is
        // the raw uptime, for example 5200 instead of 300.
        val attachBase = SystemClock.uptimeMillis() - appStartUptime
        params.put("time", attachBase)
        params.put("app_start_ts", appStartTimeMillis)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("attach_base_end", params)
    }

    /**
     * 记录初初始化结束，外部调用
     */
    fun logInitEnd() {
        val params =JSONObject()
        params.put("time", SystemClock.uptimeMillis() - initStartUptime)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_end", params)
        // Re-arms initStarted, so a later logInitStart records a fresh start; this init_end used
        // the start captured in the current cycle.
        initStarted.set(false)
    }

    //Applog回调开始
    private fun markLoopStart() {
        if (loopStarted.compareAndSet(false, true)) {
            loopStartUptime = SystemClock.uptimeMillis()
        }
    }

    //Applog回调开始
    private fun logInitDidCall(){
        val params =JSONObject()
        // Stamped right before TeaAgent.init. logInitDidCallback later measures from this mark and
        // then overwrites it.
        didCallbackUptime = SystemClock.uptimeMillis()
        params.put("time", didCallbackUptime - initStartUptime)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_did_call", params)
    }

    //Did回调--applog发送事件的基础
    private fun logInitDidCallback(did: String) {
        val params =JSONObject()
        val cb = SystemClock.uptimeMillis()
        //在didcall回调之前打点，这里主要计算logcallback与did回调的耗时差
        params.put("time", cb - didCallbackUptime)
        //这里计算的是回调与最早发送请求的耗时差
        params.put("loop_time", cb - loopStartUptime)
        // An empty did is reported as "-1", so the event always carries a did field.
        if (TextUtils.isEmpty(did)) {
            params.put("did", "-1")
        }else {
            params.put("did", did)
        }
        // Moving the mark forward makes logInitSuccess measure its time from the did callback, not
        // from the TeaAgent.init call.
        didCallbackUptime = cb
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("init_did_cb", params)
    }

    fun initBootManager(app: Context, sdkConfig: SdkConfig) {
        CoreModuleIniter.initBootManager(app, sdkConfig)
    }

    fun initServices(app: Context) {
        // Each !! here throws if the service is not registered, so these services must exist
        // before initServices runs.
        val mainService: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        val config = mainService.getSdkConfig()

        ModuleManager.isDebug = ModuleManager.getService(IMainInternalService::class.java)!!.isDebug();
        ChannelConstants.init(config)
        ModuleManager.getService(IRetrofitService::class.java)!!.initHost(config)

        ModuleManager.getService(IGameSdkConfigService::class.java)!!.init(app)


        ApplogUtils.init(app, config)
        I18nUtils.init(app, config)

        LocationCommon.init(config)
        // The holder gets its TeaAgentAdapter before AppLogInfoContextImpl is handed to TTNetUtil,
        // because that context reads the holder's agent in addCommonParams.
        BaseAppLogContextHolder.getInstance().init(TeaAgentAdapter())
        // The network operator read from TelephonyManager is passed to TTNetUtil together with the
        // config.
        TTNetUtil.init(app, (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator,config)
        TTNetUtil.setAppLogInfoContext(AppLogInfoContextImpl())
    }

    /**
     * 初始化AppLog、埋点相关的内容
     */
    fun startInit(app: Context, callback: ICallback<SdkEngineCallback>) {

        // Registered before initAppLog, so the listener is already in place when TeaAgent.init
        // runs; the field keeps a reference to it.
        deviceConfigListener = DeviceRegisterListener(callback, app).also {
            DeviceRegisterManager.addOnDeviceConfigUpdateListener(it)
        }

        if (isCnFlavor()) {
            DeviceRegisterManager.setSharedStorageConfig(false, true )
        }

        // Goes through applicationContext before the cast, so any Context from the app works here.
        val application = app.applicationContext as Application
        initAppLog(application)

        // 记录initTime
        initDidTime = System.currentTimeMillis()
        // Wall-clock time taken after initAppLog returns; logLaunch reports it as the first value
        // of did_time.
        Timber.tag(TAG).d("initDidTime: $initDidTime")

        application.registerActivityLifecycleCallbacks(LifecycleCallbackAdapter())
        registerBackgroundObserver()
    }

    private fun registerBackgroundObserver() {
        // Posting to the main looper puts the process-lifecycle addObserver call on the main
        // thread, so startInit does not have to run there.
        Handler(Looper.getMainLooper()).post{
            registerProcessLifecycle()
        }
    }

    private fun registerProcessLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            // ON_STOP of the process lifecycle fires when no activity is visible; AppLog is
            // flushed as the app goes to the background.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onBackground() {
                Timber.tag(TAG).d("onBackground.")
                ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
                    "app_enterBackground",
                    JSONObject()
                )
                AppLog.flush()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onForeground() {
                Timber.tag(TAG).d("onForeground.")
                ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
                    "app_enterForeground",
                    JSONObject()
                )
            }
        })
    }

    /**
     * Reads both ids fresh on each call. Trigger 16 fires on every call where both are non-empty,
     * so BootManager can receive it more than once.
     */
    fun triggerBootIfReady() {
        val did = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()

        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            // trigger for got did and iid
            Timber.tag(TAG).d("both got did = $did, iid = $iid")
            BootManager.getInstance().onTrigger(16)
        }
    }

    /**
     * markLoopStart runs on the calling thread before any hop, so loop_time counts from the first
     * did arrival. Off the main thread, the work goes to executor 3 and is skipped if the service
     * or the executor is absent.
     */
    fun onDidReady(did: String, callback: ICallback<SdkEngineCallback>) {
        markLoopStart()
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ModuleManager.getService(IMainInternalService::class.java)
                ?.getExecutor(3)
                ?.execute {
                    initOnWorker(did, callback)
                }
        } else {
            Timber.tag(TAG).d("invoke from main Thread")
            doDidInit(did, callback)
        }
    }

    private fun getSessionKey(): String {
        return AppLog.getSessionKey()
    }

    private fun initOnWorker(did : String, callback: ICallback<SdkEngineCallback>) {
        Timber.tag(TAG).d("Not invoke from main Thread")
        doDidInit(did, callback)
    }

    /**
     * This CN step comes before the initDone check, so it can still run on callbacks that arrive
     * after init has finished. installIdHandled limits EmptyAppStarter.onAppInit to one call.
     */
    private fun doDidInit(did : String, callback: ICallback<SdkEngineCallback>) {
        if (isCnFlavor()) {
            val iid = TeaAgent.getInstallId()
            if (iid.isNotBlank() && !installIdHandled){
                EmptyAppStarter.onAppInit(SdkCoreData.appContext)
                installIdHandled = true
            }
        }
        // initDone is set only at the end of a pass with a non-empty did. An empty did returns
        // below without setting it, so a later callback can retry.
        if (initDone) return
        // Sent on every pass before init completes, including passes with an empty did, which are
        // reported as -1.
        logInitDidCallback(did)
        getDidTime = System.currentTimeMillis()
        Timber.tag(TAG).d("getDidTime: $getDidTime")
        if (TextUtils.isEmpty(did)) {
            Timber.tag(TAG).d("init after did ready fail, because did is empty")
            return
        }
        val config = ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig()
        // The monitor receives getSessionKey as a lambda, so it reads AppLog's current session key
        // each time rather than a value fixed now.
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.initMonitor(SdkCoreData.appContext, did, config, null) { getSessionKey() }
        CoreModuleIniter.updateCache()

        BootManager.getInstance().onTrigger(2)

        // 监控相关初始化
        MonitorManager.initMonitor(SdkCoreData.appContext, isI18nFlavor(), config)

        /**
         * CN区域才使用到日志相关逻辑
         */
        if (isCnFlavor()) {
            LogManager.init(SdkCoreData.appContext)
        }

        Timber.tag(TAG).d("基础服务初始化成功, did is = $did")

        // did_time holds wall-clock start, did time and their difference; for example, 1000 and
        // 3500 give "[1000, 3500, 2500]".
        logLaunch("backend", initDidTime, getDidTime, gaidInfo)
        val sdkEngineCallback = SdkEngineCallback()
        sdkEngineCallback.did = did
        // Code 0 together with the did forms the success result handed to the engine callback.
        sdkEngineCallback.code = 0
        callback.onSuccess(sdkEngineCallback)
        initDone = true

        // deviceId update may trigger account init
        ModuleManager.getService(IAccountService::class.java)?.initAfterDidReady(SdkCoreData.appContext, did)
    }
    private fun setGaidInfo(time: Long, limit: Boolean, success: Boolean) {
        // Called from the gaid monitor lambda given to TeaConfigBuilder.
        gaidInfo = GaidInfo(time, limit, success)
    }

    fun initAppLog(context: Context) {
        // appLogInitDone is set only after every step below, so any call after a completed run
        // returns here at once.
        if (appLogInitDone) return
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig()

        if (sdkConfig.mIsDebug) {
            Logger.setLogLevel(2)
        } else {
            Logger.setLogLevel(6)
        }

        // 使用获取session_id的方法
        AppLog.addSessionHook(
            SdkCoreData.getInstance()
        )
        /**
         * 配置Logger,转发给log模块.
         */
        AppLog.setLogger(
            AppLogLoggerAdapter(
                ModuleManager.getService(IGLogService::class.java)!!
            )
        )

        val httpClientAdapter = HttpClientAdapter(
            ModuleManager.getService(INetService::class.java)!!
                .newTTLogNetworkClient(context)
        )
        k.setDefault(httpClientAdapter)
        ApplogUtils.updateCustomHeaders() // 更新自定义header
        // The retry count comes from getRegisterRetryCount. A gaidGetTimeout of 0 falls back to
        // 8000, and any other value is passed through.
        val config = TeaConfigBuilder.create(
            context,
            true,
            AppLogConfigHolder.getAppId(),
            AppInfoAdapter(context, sdkConfig)
        )
            .setEncryptConfig(
                LogEncryptConfig(context)
            )
            .setReleaseBuild("XXXX")
            .setAnonymous(true)
            .setRetryCount(getRegisterRetryCount())
            .setCustomerHeader(ApplogUtils.getCustomHeaders())
            .setGaidTimeOut(if (sdkConfig.gaidGetTimeout == 0L) 8000L else sdkConfig.gaidGetTimeout)
            .setGaidMonitor { time, limit, success -> setGaidInfo(time, limit, success)}
            .build()
        AppLog.mLaunchFrom = 1
        AppLog.setFakePackage(sdkConfig.packageName)

        updateLocationHeaders(context)

        // Called immediately before TeaAgent.init, so init_did_call measures from initStartUptime
        // to the moment AppLog is started.
        logInitDidCall()
        TeaAgent.init(config)

        // 设置EventV3上报的url
        EventVerify.inst().setEventVerifyUrl(
            SpUtil.getSharedPreferences(
                "event_send_host",
                context, ""
            )
        )
        // Verification is enabled exactly when a host is stored. LogEncryptConfig turns encryption
        // off in that same case.
        EventVerify.inst().setEnable(isEventSendHostSet(context))

        // Runs once, 10000 ms later, on the scheduler's executor.
        SchedulerService.getInstance().getScheduledExecutor().schedule(MonitorUploadTask(context), 10000, TimeUnit.MILLISECONDS)

        appLogInitDone = true

        Timber.tag(TAG).d("init app log success")
    }

    /**
     * 获取设备注册最大重试次数
     */
    private fun getRegisterRetryCount(): Int {
        // Defaults to 10 without device-register optimisation. With it, the base is 100, a
        // positive SDK-config count overrides that, and a positive cached value overrides both.
        // For example, config 30 with cache 50 gives 50, and config 0 with cache -1 gives 100.
        var registerRetryCount = 10
        val hasLocalConfig =
            ModuleManager.getService(IMainInternalService::class.java)
                ?.getSdkConfig()?.deviceRegisterOptimization
                ?: false
        if (hasLocalConfig) {
            registerRetryCount = 100

            val sdkRegisterRetryCount =
                ModuleManager.getService(IMainInternalService::class.java)
                    ?.getSdkConfig()?.deviceRegisterRetryCount
            if (sdkRegisterRetryCount != null && sdkRegisterRetryCount > 0) {
                registerRetryCount = sdkRegisterRetryCount
            }

            val config =
                ModuleManager.getService(ICacheService::class.java)?.optInt(
                    "device_register_retry_count",
                    -1
                )
            if (config != null && config > 0) {
                registerRetryCount = config
            }
        }
        return registerRetryCount
    }

    fun initCache(context: Context) {
        CoreModuleIniter.initCache(context)
    }

    fun initBoost(context: Context) {
        // Any Throwable from either call is caught and logged as a warning, so startup goes on.
        try {
            ModuleManager.getService(IBoostService::class.java)?.disableClassVerify(context)
            // do shrink vm
            ModuleManager.getService(IBoostService::class.java)?.shrinkVM(context)
        } catch (e: Throwable) {
            Log.w(TAG, "you didn't assemble boost module")
        }
    }

    fun initCompress(context: Context) {
        try {
            // Runs only when a compress service is registered. It gets preferences backed by
            // ICacheService and a CompressMonitor, and doSoLoad follows init.
            ModuleManager.getService(ICompressService::class.java)?.also {
                val preferences: SharedPreferences =
                    CacheSharedPreferences("zoin—sp", ModuleManager.getService(ICacheService::class.java)!!)
                // context is cast to Application; a failed cast, like any other Throwable here,
                // ends in the catch below.
                it.init(context as Application, CompressConfig.Builder()
                    .preferences(preferences)
                    .monitor(CompressMonitor())
                    .build())
                it.doSoLoad()
            }
        } catch (e : Throwable) {
            Log.e(TAG, "something wrong when do compress init ", e)
        }
    }

    /**
     * 设置AppLog location相关的信息
     */
    private fun updateLocationHeaders(context: Context) {
        val locationInfo: Location? = LocationCommon.getLocationInfoFromSp(context)
        // Headers are left unchanged when no location is stored.
        locationInfo?.run {
            // 包含有位置信息则用于更新Headers头
            ApplogUtils.updateCustomHeadersLocation(locationInfo)
        }
    }

    /**
     * 是否设置了EventSendHost域名
     */
    internal fun isEventSendHostSet(context: Context): Boolean {
        // True only when a non-empty host is stored under event_send_host.
        return !TextUtils.isEmpty(
            SpUtil.getSharedPreferences("event_send_host", context, "")
        )
    }

    /**
     * 发出mgame_launch 事件的log
     */
    fun logLaunch(launchType: String, initTime: Long, didTime: Long, gaidInfo: GaidInfo) {
        val params = JSONObject()
        // A JSONException is caught and the event is still sent with the fields added before the
        // failure.
        try {
            params.put("launch_type", launchType);
            params.put("growth_deepevent", "1");
            params.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.getLoginId())
            params.put("did_time", listOf(initTime, didTime, didTime - initTime).toString());//三组数据，一组代表sdk初始化开始时间，一组代表did返回时间，第三组代表did返回所耗时间（从init sdk到did返回）。
            params.put("gaid_info", gaidInfo.toString());
        } catch (err: JSONException) {
            Timber.e("send launch log error:" + err.cause + " " + err.localizedMessage)
        }
        Timber.tag("AppLog").d("send mgame_launch event, params: %s", params)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("launch", params)
    }

    /**
     * 发送错误码
     */
    fun logInitSuccess(code: Int, message: String, isLoc: Boolean) {
        // time counts from the last did mark, and init_time from initStartUptime. Any Throwable,
        // such as from an unregistered IGameSdkConfigService, is caught and the event is not sent.
        try {
            val params = JSONObject()
            val record = SystemClock.uptimeMillis()
            params.put("time", record - didCallbackUptime)
            params.put("error_code", code.toString())
            params.put("error_message", message)
            params.put("local", if (isLoc) 1 else 0)
            params.put("init_time", record - initStartUptime)
            params.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.getLoginId())
            ModuleManager.getService(IMainInternalService::class.java)?.sendLog("gsdk_initialization_success", params)
        }catch (ex: Throwable) {
            Timber.tag(TAG).e("sendGsdkInitializationSuccess error, %s", ex.toString())
        }
    }


    /**
     * 没有 Tree 时按 debug 状态安装 Timber Tree
     */
    fun plantTimberTree() {
        // Plants a tree only when none exists, so repeated calls, or calls after the host planted
        // its own tree, add nothing.
        if (Timber.treeCount() == 0) {
            if (SdkCoreData.getInstance().isDebug()) {
                Timber.plant(ThreadAwareDebugTree())
            } else {
                Timber.plant(ReleaseTree())
            }
        }
    }
}
