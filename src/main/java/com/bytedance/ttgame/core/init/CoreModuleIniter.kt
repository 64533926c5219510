/*
 * Runs the SDK core startup in stages: local cache and BootManager, config-dependent services such
 * as the Retrofit host, i18n and TTNet, then AppLog/TeaAgent setup with device registration, and
 * finally the work that needs a device id: monitoring, the launch event and the engine callback.
 * State is shared through this singleton's fields: the one-shot flags appLogInited, afterDidInited
 * and networkInit; the timestamps initDidTime and getDidTime; and gaidInfo, which is written by
 * the GAID monitor callback and read by sendLaunch. initDid should run before initAfterDidReady so
 * both timestamps are set when the launch event reports them. BootManager is driven by trigger
 * values 2 and 16 from the device-id paths.
 */
package com.bytedance.ttgame.core.init

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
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
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.boot_manager.BootConfig
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.event.IEventService
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.AppLogCache
import com.ss.android.common.applog.EventVerify
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.deviceregister.DeviceRegisterManager

import com.bytedance.ttgame.main.internal.log.ReleaseTree
import gsdk.impl.core.DEFAULT.AppLogConfigHolder
import gsdk.impl.core.DEFAULT.NetworkInitializer
import gsdk.impl.main.DEFAULT.AppInfoAdapter
import gsdk.impl.main.DEFAULT.AppLogInfoContextImpl
import gsdk.impl.main.DEFAULT.AppLogLoggerAdapter
import gsdk.impl.main.DEFAULT.DeviceRegisterListener
import gsdk.impl.main.DEFAULT.HttpClientAdapter
import gsdk.impl.main.DEFAULT.LogEncryptConfig
import gsdk.impl.main.DEFAULT.MonitorUploadTask
import gsdk.impl.main.DEFAULT.TeaAgentAdapter

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object CoreModuleIniter {

    /**
     * Lets initNet run NetworkInitializer.init at most once, even when callers race, because
     * compareAndSet lets only one of them flip false to true.
     */
    private val networkInit: AtomicBoolean = AtomicBoolean(false)

    // gaid
    @Volatile
    private var gaidInfo: GaidInfo = GaidInfo()

    /**
     * Set only at the very end of initAppLog, so a throw partway through leaves it false and a
     * later call retries the whole setup.
     */
    private var appLogInited = false

    /**
     * Set only after callback.onSuccess returns, so a throwing callback leaves it false and a
     * later did-ready call runs the post-did work again.
     */
    private var afterDidInited = false

    /**
     * Reported as "did_type" by sendActiveEvent; nothing in this object assigns it, so it stays 0
     * unless set from outside.
     */
    var didType: Int = 0

    /**
     * Epoch milliseconds: initDidTime is set in initDid and getDidTime when a non-empty did
     * arrives. sendLaunch reports both plus their difference; a value never set stays 0, so the
     * difference can come out negative.
     */
    private var initDidTime = 0L
    private var getDidTime = 0L
    /**
     * Overwritten on each initDid call; the listener registered earlier is not removed here.
     */
    private var onDeviceConfigUpdateListener: DeviceRegisterListener? =null

    /**
     * Values for the launch_type field of sendLaunch; only LAUNCH_BACKEND, sent once the did is
     * ready, also adds gaid_info.
     */
    const val LAUNCH_FRONTEND = "frontend"

    const val LAUNCH_BACKEND = "backend"

    /**
     * The non-null cast throws when no cache service is registered; that and any init failure are
     * swallowed, leaving only a warning.
     */
    fun initCache(context: Context) {
        try {
            (ModuleManager.getService(ICacheService::class.java) as ICacheService).init(context)
        } catch (e: Throwable) {
            Log.w("gsdk_init", "init cache failed")
        }
    }

    /**
     * Reads the downgrade switch from whatever the cache service holds under "gsdk_middleware" at
     * call time; a missing service, object or key leaves it false.
     */
    fun initBootManager(app: Context, sdkConfig: SdkConfig) {

        var downgradeBootManager = false

        try {
            (ModuleManager.getService(ICacheService::class.java) as? ICacheService)?.optJsonObject("gsdk_middleware")?.let {
                downgradeBootManager = it.optBoolean("boot_manager_downgrade", false)
            }
        } catch(e: Throwable) {
            Log.w("gsdk_init", "fetch boot manager downgrade switch failed $e")
        }

        val bootConfig = BootConfig.Builder()
                .mainExecutor(SchedulerService.getInstance().getExecutor(3))
                .serialExecutor(SchedulerService.getInstance().getExecutor(2))
                .idleExecutor(SchedulerService.getInstance().getExecutor(4))
                .context(app)
                .sdkConfig(sdkConfig)
                .downgrade(downgradeBootManager)
                .setTaskMonitorImpl({
                    // Only logs each task's cost through Timber at debug level, so nothing shows
                    // unless a tree is planted, for example by initTimber.
                    task, cost, run, triggerFrom ->
                    Timber.tag("BootManager").d("name = $task, cost = $cost, trigger = $triggerFrom, run = $run")
                }).build()
        // config must be applied before loadBootTasks so the tasks run with these executors and
        // the downgrade flag.
        BootManager.getInstance().config(bootConfig)
        BootManager.getInstance().loadBootTasks()
    }

    /**
     * Pulls sdkConfig once and feeds the same object to channel constants, the Retrofit host,
     * ApplogUtils, I18nUtils and TTNet. The TelephonyManager cast throws if the telephony service
     * is unavailable.
     */
    fun initAfterConfigReady(app: Context) {
        val coreInternalService: ICoreInternalService = ModuleManager.getService(ICoreInternalService::class.java) as ICoreInternalService
        val sdkConfig = coreInternalService.sdkConfig
        // Copies the debug flag once; later changes in the core service are not reflected in
        // ModuleManager.
        ModuleManager.isDebug = (ModuleManager.getService(ICoreInternalService::class.java) as ICoreInternalService).isDebug
        ChannelConstants.init(sdkConfig)

        (ModuleManager.getService(IRetrofitService::class.java) as IRetrofitService).initHost(sdkConfig)

        (ModuleManager.getService(IGameSdkConfigService::class.java) as IGameSdkConfigService).init(app)

        ApplogUtils.init(app, sdkConfig)

        I18nUtils.init(app, sdkConfig)
        BaseAppLogContextHolder.getInstance().init(TeaAgentAdapter())

        // 初始化 ttnet
        TTNetUtil.init(app,
            (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator,
                sdkConfig
        )
        TTNetUtil.setAppLogInfoContext(AppLogInfoContextImpl())
    }

    fun initTimber() {
        // Any tree already planted, including one planted elsewhere, stops ReleaseTree from being
        // added.
        if (Timber.treeCount() == 0) {
            Timber.plant(ReleaseTree())
        }
    }

    /**
     * Off the main thread, the work is handed to executor 3 of the core service and the call
     * returns at once. If that service or executor is null, nothing runs and the callback is never
     * invoked.
     */
    fun initAfterDidReady(did: String, callback: ICallback<SdkEngineCallback>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (ModuleManager.getService(ICoreInternalService::class.java) as? ICoreInternalService)?.getExecutor(3)?.run {
                this.execute {
                    Timber.tag("gsdk_init").d("Not invoke from main Thread")
                    doInitAfterDidReadyOnMainThread(did, callback)
                }
            }
            return
        }
        Timber.tag("gsdk_init").d("invoke from main Thread")
        doInitAfterDidReadyOnMainThread(did, callback)
    }

    /**
     * A second call after success returns without invoking the callback again, and an empty did
     * also returns silently, so the caller receives no failure in either case.
     */
    private fun doInitAfterDidReadyOnMainThread(did: String, callback: ICallback<SdkEngineCallback>) {
        if (afterDidInited) {
            return
        }
        if (TextUtils.isEmpty(did)) {
            Timber.tag("gsdk_init").d("init after did ready fail, because did is empty")
            return
        }
        getDidTime = System.currentTimeMillis()

        val coreInternalService = ModuleManager.getService(ICoreInternalService::class.java)  as ICoreInternalService
        val sdkConfig = coreInternalService.sdkConfig
        (ModuleManager.getService(ISdkMonitorLogService::class.java) as ISdkMonitorLogService).initMonitor(SdkCoreData.appContext, did, sdkConfig, null) {
            AppLog.getSessionKey() }
        // Trigger 2 is fired here, once per successful did-ready pass;
        // tryStartBootTaskAfterDeviceIdGot fires 16 instead.
        BootManager.getInstance().onTrigger(2)
        Timber.tag("gsdk_init").d("initMonitor")
        Timber.tag("gsdk_init").d("基础服务初始化成功, did is = $did")
        // Sent after getDidTime is assigned, so did_time holds the real wait, for example
        // initDidTime 1000 and getDidTime 4500 give 3500.
        sendLaunch(LAUNCH_BACKEND)
        val engineCallback = SdkEngineCallback()
        engineCallback.did = did
        engineCallback.code = 0
        callback.onSuccess(engineCallback)
        afterDidInited = true
    }

    /**
     * The listener is added before initAppLog, so it is already registered when TeaAgent.init
     * runs. The cast throws ClassCastException for a non-Application context, and each call
     * registers another lifecycle adapter and another background observer.
     */
    fun initDid(app: Context, callback: ICallback<SdkEngineCallback>) {

            onDeviceConfigUpdateListener =DeviceRegisterListener(
                callback, app
            )
            //添加回调
            DeviceRegisterManager.addOnDeviceConfigUpdateListener(onDeviceConfigUpdateListener)

            (app as Application).let {
                initAppLog(app)
                initDidTime = System.currentTimeMillis()
                it.registerActivityLifecycleCallbacks(LifecycleCallbackAdapter())
            }
            applogFlushOnBackground()
    }

    /**
     * Posted to the main looper because adding an observer to the ProcessLifecycleOwner lifecycle
     * must happen on the main thread. ON_STOP of the process lifecycle fires when the app goes to
     * the background, which flushes pending AppLog events.
     */
    private fun applogFlushOnBackground() {
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onBackground() {
                    Timber.tag("gsdk_init").d("onBackground.")
                    AppLog.flush()
                }
            })
        }
    }

    /**
     * A failure to load the Encryptor library is logged and setup continues without it.
     */
    private fun initAppLog(context: Context) {
        if (appLogInited) {
            return
        }

        try {
            (ModuleManager.getService(ICoreInternalService::class.java) as? ICoreInternalService)?.libraryLoader?.loadLibrary("Encryptor")
        } catch (t: Throwable) {
            Timber.e("loadLibrary Encryptor error:${t.cause}" + " " + t.localizedMessage)
        }
        val sdkConfig = (ModuleManager.getService(ICoreInternalService::class.java) as ICoreInternalService).sdkConfig

        Logger.setLogLevel(if (sdkConfig.mIsDebug) 2 else 6)
        AppLog.addSessionHook(SdkCoreData.getInstance())
        AppLog.setLogger(AppLogLoggerAdapter((ModuleManager.getService(IGLogService::class.java) as IGLogService)))
        k.setDefault(HttpClientAdapter((ModuleManager.
        getService(INetService::class.java) as INetService).newTTLogNetworkClient(context)));
        val config = TeaConfigBuilder.create(context, true, AppLogConfigHolder.instance.getAppLogConfig(), AppInfoAdapter(context, sdkConfig))
                .setEncryptConfig(LogEncryptConfig(context))
                .setReleaseBuild("XXXX")
                .setAnonymous(true)
                .setGaidTimeOut(if(0L == sdkConfig.gaidGetTimeout) 8000L else sdkConfig.gaidGetTimeout)
                .setGaidMonitor { time, limited, success ->
                    gaidInfo = GaidInfo(time, limited, success)
                }.build()
        AppLog.mLaunchFrom = 1
        AppLog.setFakePackage(sdkConfig.packageName)

        TeaAgent.init(config)

        // The verify URL and the enable flag both come from the "event_send_host" preference, so
        // verification is on only when that stored host is non-empty.
        EventVerify.inst().setEventVerifyUrl(SpUtil.getSharedPreferences("event_send_host", context, ""))
        EventVerify.inst().setEnable(isCheckApplog(context))
        // MonitorUploadTask runs once, 10000 ms after AppLog init. It does not repeat.
        SchedulerService.getInstance().getScheduledExecutor().schedule(MonitorUploadTask(context), 10000, TimeUnit.MILLISECONDS)

        appLogInited = true
        Timber.tag("gsdk_init").d("init app log success")
    }

    /**
     * Acts only when both the server device id and the install id are non-empty, and fires trigger
     * 16 again on every such call.
     */
    internal fun tryStartBootTaskAfterDeviceIdGot() {
        val did = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            Timber.tag("gsdk_init").d("both got did = $did, iid = $iid")
            BootManager.getInstance().onTrigger(16)
        }
    }

    internal fun isCheckApplog(context: Context): Boolean {
        return !(TextUtils.isEmpty(SpUtil.getSharedPreferences("event_send_host", context, "")))
    }

    /**
     * Only JSONException is caught, inside apply, so a failed put leaves params partly filled and
     * they are still sent; a missing config service throws out of this method.
     */
    fun sendLaunch(launchType: String) {
        val params = JSONObject().apply {
            try {
                put("launch_type", launchType)
                put("growth_deepevent", "1")
                put("login_id", (ModuleManager.getService(IGameSdkConfigService::class.java) as IGameSdkConfigService).getLoginId())
                if (LAUNCH_BACKEND == launchType) {
                    put("gaid_info", gaidInfo.toString())
                }
                // Serialized by List.toString, so for example 1000, 4500 and 3500 become "[1000,
                // 4500, 3500]".
                val times = mutableListOf(initDidTime, getDidTime, getDidTime - initDidTime)
                put("did_time", times.toString())
            } catch (e: JSONException) {
                Timber.e("send launch log error:${e.cause}" + " " + e.localizedMessage)
            }
        }
        Timber.tag("AppLog").d(
            "send mgame_launch event, params: %s",
            params
        )
        (ModuleManager.getService(ICoreInternalService::class.java) as? ICoreInternalService)?.sendLog("launch", params)
    }

    fun initNet(app: Context) {
        if (networkInit.compareAndSet(false, true)) {
            Log.d("gsdk_init", "init network")
            NetworkInitializer.instance.init(app)
        }
    }

    /**
     * update runs only when the cache service is registered, but the log line is written either
     * way.
     */
    fun updateCache() {
        (ModuleManager.getService(ICacheService::class.java) as? ICacheService)?.apply {
            update()
        }
        Log.d("gsdk_init", "cache update")
    }

    /**
     * Its data-class toString, for example "GaidInfo(time=120, limited=false, success=true)", is
     * what sendLaunch puts into gaid_info.
     */
    data class GaidInfo(
        val time: Long = 0L,
        val limited: Boolean = false,
        val success: Boolean = false
    )

    /**
     * Builds an EventClientImpl from the log service and the fixed list of event names below;
     * without an event service the client is dropped and only an error is logged.
     */
    fun initEventService() {
        val logService = ModuleManager.getService(IGLogService::class.java) as? IGLogService
        val service = ModuleManager.getService(IEventService::class.java) as? IEventService
        val client = EventClientImpl(logService, arrayOf<String>("mgame_launch",
            "mgame_gsdk_initialization_success",
            "mgame_age_gate_is_passed",
            "mgame_age_gate_is_required",
            "mgame_age_gate_judge_age_gate_all",
            "mgame_age_gate_judge_age_gate_success",
            "mgame_age_gate_judge_age_gate_fail",
            "mgame_login_call",
            "mgame_login_show",
            "mgame_login_success",
            "mgame_login_fail",
            "mgame_anti_addiction_query_operation_all",
            "mgame_anti_addiction_query_operation_success",
            "mgame_anti_addiction_query_operation_fail",
            "mgame_login_account_init_start",
            "mgame_login_account_init_success",
            "mgame_real_auth_query_status_success",
            "mgame_real_name_verify_call_all",
            "mgame_real_name_verify_call_fail",
            "mgame_real_name_verify_call_success"
        ))
        if (service != null) {
            service.setEventClient(client)
        } else {
            logService?.e("EventService", "EventService must not be null, please check it")
        }
        val sdkConfig = (ModuleManager.getService(ICoreInternalService::class.java) as? ICoreInternalService)?.sdkConfig
        /**
         * The AppLog cache event limit is 20000 only when deviceRegisterOptimization is on, and
         * 2000 otherwise, including when the core service or its config is missing.
         */
        if (sdkConfig != null && sdkConfig.deviceRegisterOptimization) {
            AppLogCache.setLimitEventSize(20000)
        } else {
            AppLogCache.setLimitEventSize(2000)
        }
    }

    /**
     * Any failure, including a missing config service, is caught and logged, and then no active
     * event is sent.
     */
    fun sendActiveEvent() {
        try {
            val params = JSONObject().apply {
                put("did_type", didType)
                put("login_id", (ModuleManager.getService(IGameSdkConfigService::class.java) as IGameSdkConfigService).getLoginId())
            }
            (ModuleManager.getService(ICoreInternalService::class.java) as? ICoreInternalService)?.sendLog("active", params)
        } catch (t: Throwable) {
            Timber.tag("gsdk_init").e("sendActiveEvent error, %s", t.toString())
        }
    }
}
