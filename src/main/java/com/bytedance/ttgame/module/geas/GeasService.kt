/*
 * Runs timed network probes against the servers listed in a remotely fetched strategy, and samples
 * device metrics on a schedule. onInit, once per main process, fetches the common strategy and
 * starts a loop that launches one probe round per SpeedSvr through start on each testInterval
 * tick. startManually runs the same loop for the game strategy under a caller's tag and address,
 * and replaces any earlier manual run. Both loops stop when the strategy's time window closes or
 * when their remote switch turns off. Remote switches, extra parameters and the interval fields
 * are shared mutable state that these coroutines read on each tick.
 */
package com.bytedance.ttgame.module.geas

import android.content.Context
import android.os.Build

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.geas.api.IGeasService
import com.bytedance.ttgame.module.geas.net.UdpApi
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.impl.geas.DEFAULT.GeasInit
import gsdk.impl.geas.DEFAULT.GeasLogger
import gsdk.impl.geas.DEFAULT.GpuModeHelper
import gsdk.impl.geas.DEFAULT.SendConfig
import gsdk.impl.geas.DEFAULT.SpeedSvr
import gsdk.impl.geas.DEFAULT.Strategy
import gsdk.impl.geas.DEFAULT.StrategyData
import gsdk.impl.geas.DEFAULT.SystemMetricsSampler

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ticker

import timber.log.Timber

class GeasService : IGeasService {
    /**
     * Each public API method reports its entry and exit to this monitor. Every report carries the
     * module id, the interface and implementation names, the method name, the parameter types and
     * the return type.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    // 每种场景开关
    var enableCommon = true
    /**
     * enableCommon gates the automatic loop and enableScene gates the manual loop. Both are
     * rechecked on every tick, and remote settings can change them at any time.
     */
    var enableScene = true

    // 数据采集开关
    var enableCpuUsage = true
    /**
     * startMonitor reads these on every sampling tick. When a metric is switched off, its stored
     * samples are cleared instead of a new sample being taken.
     */
    var enableDbm = true
    var enableFps = true
    var enableNetPackets = true
    /**
     * Read only in onInit, so a remote change made after onInit has run has no effect.
     */
    var enableGPUMode = true

    /**
     * Only brackets an empty body with the monitor calls; the real setup happens in onInit.
     */
    override fun init() {
        moduleApiMonitor.onApiEnter(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "init",
            emptyTypes,
            "void"
        )
        moduleApiMonitor.onApiExit(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "init",
            emptyTypes,
            "void"
        )
    }

    /**
     * Resolved on first use, which is the first fetchConfig call. The CN flavor takes the first
     * address; otherwise America takes the second and every other region the third. Each one is
     * passed through ChannelConstants.getServerUrl.
     */
    private val baseUrl: String by lazy {
        if (isCnFlavor()) {
            ChannelConstants.getServerUrl("https://config.example/")
        } else if (I18nUtils.isAmerica()) {
            ChannelConstants.getServerUrl("https://config-va.example/")
        } else {
            ChannelConstants.getServerUrl("https://config-sg.example/")
        }
    }

    /**
     * Set once onInit passes the main-process check and never reset, so onInit does its work at
     * most once per instance.
     */
    var initialized = false

    /**
     * Job of the automatic loop. The probe rounds and the monitor are launched as its children, so
     * cancelling it cancels them too.
     */
    var mJobAuto: Job? = null

    /**
     * Written by setExtraParams and read on each tick, so a new map reaches only rounds launched
     * after it is set. It is null until then.
     */
    var extraInfo: Map<String, Any>? = null

    /**
     * Sampling periods in whole seconds, taken from the latest strategy's millisecond values by
     * integer division. For example, 5000 ms gives 5, while anything under 1000 ms gives 0, which
     * turns that kind of sampling off in startMonitor. Both loops overwrite these fields, and a
     * running monitor picks up the new values.
     */
    var systemInfoInterval = 0
    var fpsInterval = 0


    /**
     * Does its work only in the main process and only on the first call. initialized is set before
     * any network work, so calling again does not retry a failed config fetch.
     */
    fun onInit(context: Context?, config: SdkConfig?) {
        if (!ProcessUtils.isInMainProcess(context)) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        Timber.tag("{gsdk_udp}").i("onInit")
        // Registers the remote-settings listener, which can later flip the switches read below and
        // inside the loops.
        fetchSettings(context)
        GeasInit.start()
        if (enableGPUMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                GpuModeHelper.enable()
            }
        }
        // If a held auto job is still active, it is cancelled before being replaced.
        mJobAuto = mJobAuto.takeIf { it?.isActive == true }?.apply {
            cancel()
        }
        // The handler in the context receives failures thrown from this launch, such as a failing
        // config fetch, and the launch then ends.
        mJobAuto = CoroutineScope(Dispatchers.Main).launch(CommonExceptionHandler(CoroutineExceptionHandler.Key)) {
            Timber.tag("{gsdk_udp}").i("start common fetchConfig")
            GeasLogger.log("start common fetchConfig")
            // 1、get config
            val strategyData = fetchConfig(COMMON) ?: return@launch
            systemInfoInterval = strategyData.config.systemInfoInterval / 1000
            fpsInterval = strategyData.config.fpsInterval / 1000
            // Guards the division. For example, with systemInfoInterval 5000 the sampler keeps
            // 60000 / 5000 = 12 samples, which at one sample per 5 s covers one minute.
            if (strategyData.config.systemInfoInterval != 0) {
                SystemMetricsSampler.setMaxSamples(60000 / strategyData.config.systemInfoInterval)
            }
            if (strategyData.config.fpsInterval != 0) {
                SystemMetricsSampler.setMaxFrameSamples(60000 / strategyData.config.fpsInterval)
            }
            Timber.tag("{gsdk_udp}").i("strategyData:$strategyData")
            GeasLogger.log("strategyData:$strategyData")
            // The monitor runs only for the automatic loop; the manual path never starts one.
            startMonitor(this, strategyData.config)
            // 2、select sys and common type task,try autoStart when time trigger.
            val tickChannel = ticker(strategyData.config.testInterval, 0)
            while (!tickChannel.isClosedForReceive) {
                tickChannel.receive()
                if (!validConfig(strategyData.config)) {
                    Timber.tag("{gsdk_udp}").i("Config is not valid")
                    GeasLogger.log("Config is not valid")
                    tickChannel.cancel()
                    return@launch
                }
                if (!enableCommon) {
                    tickChannel.cancel()
                    return@launch
                }
                // start returns right after launching its sender, so rounds for all servers run
                // side by side. If a round outlasts testInterval, it can overlap the next tick's
                // rounds.
                for (item in strategyData.speedSvrList) {
                    start(this, strategyData.config, item, map = extraInfo)
                }
            }
        }

    }

    /**
     * Job of the current manual run; each startManually call cancels it before starting a new one.
     */
    var mJobManually: Job? = null
    override fun startManually(address: String, tag: String) {
        moduleApiMonitor.onApiEnter(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "startManually",
            arrayOf(String::class.java.name, String::class.java.name),
            "void"
        )
        // start job
        mJobManually?.cancel()
        // launch returns at once, so startManually exits before any config is fetched. A blank
        // address or tag is only caught inside the coroutine, which then logs and ends.
        mJobManually =
            CoroutineScope(Dispatchers.Main).launch(GameExceptionHandler(CoroutineExceptionHandler.Key)) {
                Timber.tag("{gsdk_udp}").i("start game fetchConfig")
                GeasLogger.log("start game fetchConfig")
                // 1、get config
                val startTime = System.currentTimeMillis()
                if (address.isBlank()) {
                    Timber.tag("{gsdk_udp}").e("address is null or tag is null")
                    return@launch
                }
                if (tag.isBlank()) {
                    Timber.tag("{gsdk_udp}").e("address is null or tag is null")
                    return@launch
                }
                // The address goes with the game strategy request, and a null result ends the run.
                val strategyData = fetchConfig(GAME, address) ?: return@launch
                // Overwrites the same shared intervals that the automatic monitor reads.
                systemInfoInterval = strategyData.config.systemInfoInterval / 1000
                fpsInterval = strategyData.config.fpsInterval / 1000
                if (strategyData.config.systemInfoInterval != 0) {
                    SystemMetricsSampler.setMaxSamples(60000 / strategyData.config.systemInfoInterval)
                }
                if (strategyData.config.fpsInterval != 0) {
                    SystemMetricsSampler.setMaxFrameSamples(60000 / strategyData.config.fpsInterval)
                }
                // 2、select sys and common type task,try autoStart when time trigger.
                Timber.tag("{gsdk_udp}").i("strategyData:$strategyData")
                GeasLogger.log("strategyData:$strategyData")
                // Same loop as the automatic one, but gated by enableScene, and each round also
                // carries the tag, address and startTime.
                val tickChannel = ticker(strategyData.config.testInterval, 0)
                while (!tickChannel.isClosedForReceive) {
                    tickChannel.receive()
                    if (!validConfig(strategyData.config)) {
                        Timber.tag("{gsdk_udp}").i("Config is not valid")
                        GeasLogger.log("Config is not valid")
                        tickChannel.cancel()
                        return@launch
                    }
                    if (!enableScene) {
                        tickChannel.cancel()
                        return@launch
                    }
                    for (item in strategyData.speedSvrList) {
                        start(
                            this,
                            strategyData.config,
                            item,
                            tag,
                            address,
                            startTime = startTime,
                            map = extraInfo
                        )
                    }
                }
            }
        moduleApiMonitor.onApiExit(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "startManually",
            arrayOf(String::class.java.name, String::class.java.name),
            "void"
        )
    }

    /**
     * Cancelling the job also cancels the probe rounds launched from it, since they are its
     * children. With no manual run in place, this does nothing.
     */
    override fun endManually() {
        moduleApiMonitor.onApiEnter(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "endManually",
            emptyTypes,
            "void"
        )
        mJobManually?.cancel()
        moduleApiMonitor.onApiExit(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "endManually",
            emptyTypes,
            "void"
        )
    }

    /**
     * The map is only stored here; it takes effect on the next tick of either loop.
     */
    override fun setExtraParams(map: Map<String, Any>) {
        moduleApiMonitor.onApiEnter(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "setExtraParams",
            arrayOf(Map::class.java.name),
            "void"
        )
        this.extraInfo = map
        moduleApiMonitor.onApiExit(
            "geas:impl:DEFAULT",
            IGeasService::class.java.name,
            GeasService::class.java.name,
            "setExtraParams",
            arrayOf(Map::class.java.name),
            "void"
        )
    }

    /**
     * Ticks once per second starting at once, and samples when countTime is a multiple of the
     * current interval. For example, with systemInfoInterval 5, system metrics are sampled on the
     * 5th, 10th and 15th tick. Intervals and switches are reread every second, so changes apply
     * without a restart.
     */
    private fun startMonitor(coroutineScope: CoroutineScope, strategy: Strategy) {
        coroutineScope.launch(Dispatchers.IO) {
            val tickChannel = ticker(1000, 0)
            var countTime = 0
            while (!tickChannel.isClosedForReceive) {
                tickChannel.receive()
                countTime += 1
                if (systemInfoInterval != 0 && countTime % systemInfoInterval == 0) {
                    if (enableCpuUsage) {
                        SystemMetricsSampler.sampleCpuUsage()
                    } else {
                        SystemMetricsSampler.clearCpuUsages()
                    }
                    if (enableDbm) {
                        SystemMetricsSampler.sampleSignalLevel()
                    } else {
                        SystemMetricsSampler.clearSignalLevels()
                    }
                    if (enableNetPackets) {
                        // Traffic sampling gets the millisecond interval from the strategy passed
                        // in, not the seconds field.
                        SystemMetricsSampler.sampleTraffic(strategy.systemInfoInterval)
                    } else {
                        SystemMetricsSampler.clearTrafficBytes()
                    }
                }
                if (fpsInterval != 0 && countTime % fpsInterval == 0) {
                    if (enableFps) {
                        SystemMetricsSampler.sampleFrameCount()
                    } else {
                        SystemMetricsSampler.clearFrameCounts()
                    }
                }
            }
        }
    }


    /**
     * One probe round against one server. The defaults leave tag, address and startTime empty or
     * zero, as the automatic loop passes them.
     */
    private fun start(
        coroutineScope: CoroutineScope,
        strategy: Strategy,
        speedSvr: SpeedSvr,
        tag: String = "",
        address: String = "",
        startTime: Long = 0,
        map: Map<String, Any>?
    ) {
        val sendConfig =
            SendConfig(
                strategy,
                speedSvr,
                tag,
                address,
                startTime,
                map
            )
        // start receiver
        Timber.tag("{gsdk_udp}").i(sendConfig.tag + ":startReceive")
        GeasLogger.log(sendConfig.tag + ":startReceive")
        // startReceive runs synchronously before the sender coroutine is launched, so it has
        // already been called when the first packet goes out.
        sendConfig.startReceive()
        // start sender
        Timber.tag("{gsdk_udp}").i(sendConfig.tag + ":startSend")
        GeasLogger.log(sendConfig.tag + ":startSend")
        // Launched in the caller's loop scope, so cancelling that job cancels this round as well.
        coroutineScope.launch {
            // With initial delay 0, sendCount 10 and sendInterval 100, packets 0 to 9 go out at
            // about 0, 100, …, 900 ms. With sendCount 0 nothing is sent, but the round still waits
            // and calls endSend. A null cmd is sent as an empty string.
            val tickChannel = ticker(strategy.sendInterval.toLong(), 0L)
            for (i in 0 until strategy.sendCount) {
                tickChannel.receive()
                Timber.tag("{gsdk_udp}")
                    .d(sendConfig.tag + ":" + "send---> " + i)
                GeasLogger.log(sendConfig.tag + ":" + "send---> " + i)
                sendConfig.send(speedSvr.host, speedSvr.port, strategy.cmd ?: "", i)
            }
            tickChannel.cancel()
            // wait receiver
            val tmpChannel = ticker(strategy.waitTime)
            tmpChannel.receive()
            tmpChannel.cancel()
            // end sender
            Timber.tag("{gsdk_udp}").i(sendConfig.tag + " endSend")
            GeasLogger.log(sendConfig.tag + " endSend")
            sendConfig.endSend()
        }
    }


    /**
     * Checks an inclusive window on wall-clock time. For example, with beginTimestamp 1000 and
     * endTimestamp 2000, a current time of 1000 or 2000 passes and 2001 fails. The clock is read
     * once for each bound.
     */
    private fun validConfig(config: Strategy): Boolean {
        return System.currentTimeMillis() >= config.beginTimestamp.toLong() && System.currentTimeMillis() <= config.endTimestamp.toLong()
    }

    /**
     * Runs the blocking Retrofit execute on the IO dispatcher and builds a new Retrofit on baseUrl
     * for each call. COMMON requests "common" and any other type requests "game". A missing
     * Retrofit service or a null body throws into the caller's launch; otherwise the body's data,
     * which may be null, is returned.
     */
    private suspend fun fetchConfig(type: Int, address: String = ""): StrategyData? {
        return withContext(Dispatchers.IO) {
            val retrofit = ModuleManager.getService(IRetrofitService::class.java)!!
            val result = retrofit.createNewRetrofit(baseUrl)
            val udpApi = result.create(UdpApi::class.java)
            val res = if (type == COMMON) {
                udpApi.getStrategy("common", address).execute().body()
            } else {
                udpApi.getStrategy("game", address).execute().body()
            }
            GeasLogger.log("getConfig: code is ${res!!.status},message is ${res.msg}")
            res.data
        }
    }

    /**
     * Each update rereads the cached JSON. An empty object changes nothing, and a missing common
     * or scene key sets that switch to true. sys_info, when present, sets each sampling switch
     * with true as the default, and without it those switches keep their values. Exceptions are
     * logged and dropped.
     */
    private fun fetchSettings(context: Context?) {
        context ?: return
        val cacheService = ModuleManager.getService(ICacheService::class.java)
        cacheService?.addRemoteUpdateListener(
            "gsdk_diagnosis_setting",
            object : IRemoteConfigListener {
                override fun onUpdate() {
                    val cacheSer = ModuleManager.getService(ICacheService::class.java)
                    val settings = cacheSer?.optJsonObject("gsdk_diagnosis_setting") ?: return
                    try {
                        if (settings.length() <= 0) {
                            return
                        }
                        enableCommon = settings.optBoolean("common", true)
                        enableScene = settings.optBoolean("scene", true)

                        val dataObject = settings?.optJSONObject("sys_info")
                        if (dataObject != null) {
                            enableCpuUsage = dataObject.optBoolean("cpu_usage", true)
                            enableDbm = dataObject.optBoolean("dbm", true)
                            enableFps = dataObject.optBoolean("fps", true)
                            enableNetPackets = dataObject.optBoolean("net_packets", true)
                            enableGPUMode = dataObject.optBoolean("gpu_mode", true)
                        }
                    } catch (e: Throwable) {
                        Timber.tag("{gsdk_udp}").w(e.localizedMessage)
                    }
                }
            })
    }

    companion object {
        // strategy types requested from the config endpoint
        private const val COMMON = 0
        private const val GAME = 1

        /**
         * Parameter-type list given to the API monitor for methods that take no arguments.
         */
        private val emptyTypes = arrayOf<String>()
    }
}
