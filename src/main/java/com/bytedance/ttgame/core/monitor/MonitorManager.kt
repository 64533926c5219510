/*
 * Configures and starts a monitoring library once, then forwards the SDK's monitoring calls to it.
 * initMonitor builds header info, reads a domain switch from the cache service, resolves the
 * update version code and hands everything to configAndStartAPM, which fills a config builder and
 * starts it. Every monitor* method except monitorEvent first writes its arguments to Logger
 * through beforeMonitor and then calls the matching static entry point. Only monitorCommonLog and
 * monitorEvent check isInit, dropping calls made before setup finishes. The singleton's state,
 * isInit, sdkConfig and mUseGPMDomain, is written only by initMonitor.
 */
package com.bytedance.ttgame.core.monitor

import android.content.Context

import com.bytedance.apm.a_2
import com.bytedance.apm.config.c
import com.bytedance.apm.config.e
import com.bytedance.common.utility.Logger
import com.bytedance.monitor.collector.o
import com.bytedance.services.apm.api.j
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.monitor.cloudmessage.b
import com.ss.android.common.applog.AppLog

import gsdk.impl.core.DEFAULT.MonitorUrlConfig

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

internal object MonitorManager {

    /**
     * Cache key for the domain switch; a missing key and a missing cache service both yield true.
     */
    private const val SETTINGS_ID = "monitor_domain_switch"

    /**
     * Set only at the end of initMonitor, after configAndStartAPM returns; if any earlier step
     * throws, it stays false and a later initMonitor call repeats the whole setup.
     */
    private var isInit = false
    /**
     * Assigned in initMonitor before configAndStartAPM reads sdkConfig.channel; reading it before
     * initMonitor has run throws UninitializedPropertyAccessException.
     */
    private lateinit var sdkConfig: SdkConfig

    /**
     * Selects which URLs MonitorUrlConfig returns; the initial true is overwritten from the cache
     * during initMonitor, before any URL is read.
     */
    private var mUseGPMDomain = true
    const val TAG = "MonitorManager"

    fun initMonitor(
        context: Context,
        isDebug: Boolean,
        sdkConfig: SdkConfig
    ) {
        // Once setup has finished, later calls are no-ops, even when they pass a different
        // sdkConfig or isDebug.
        if (isInit) {
            return
        }
        Timber.tag("gsdk_init").d("initMonitor isInit: $isInit")
        this.sdkConfig = sdkConfig
        var headInfo: JSONObject? = null
        // headInfo is assigned before the first put, so a JSONException leaves a partly filled
        // object rather than null. The !! lookups throw NullPointerException if
        // IGameSdkConfigService is not registered; that is not a JSONException, so it escapes
        // initMonitor and isInit stays false.
        try {
            headInfo = JSONObject()
            headInfo.put("git_sha", "eff18f0")
            headInfo.put("git_branch", "release_3.16.1.0")
            headInfo.put(
                "sdkVersion",
                ModuleManager.getService(
                    IGameSdkConfigService::class.java
                )!!.sdkVersion
            )
            headInfo.put(
                "gm_patch_version",
                ModuleManager.getService(
                    IGameSdkConfigService::class.java
                )!!.gmPatchVersion
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The library loader is optional: when ICoreInternalService or its libraryLoader is null,
        // no SoLoaderAdapter is installed.
        val libLoader = ModuleManager.getService(ICoreInternalService::class.java)?.libraryLoader
        libLoader?.let {
            o.setSoLoader(SoLoaderAdapter(libLoader))
        }
        Timber.tag("gsdk_init").d("initMonitor headInfo: $headInfo")
        // optBoolean gives true when the key is absent, and the elvis gives true when the cache
        // service itself is null.
        val settingEnableDomain =
            ModuleManager.getService(ICacheService::class.java)
                ?.optBoolean(SETTINGS_ID, true) ?: true
        mUseGPMDomain = settingEnableDomain

        Timber.tag("gsdk_init").d("initMonitor ApmContext.setCurrentProcessName: " + context.packageName)

        // This init call comes before configAndStartAPM, which later calls start on
        // a_2.getInstance().
        a_2.getInstance().init(context,
            c.builder().processName(context.packageName).build()
        )

        // 0 means no override: updateVersionCode 0 falls back to the app's own version code from
        // AppInfoUtil, while 3161 is used as is and later sent as the string "3161".
        val updateVersionCode = if (sdkConfig.updateVersionCode == 0) {
            AppInfoUtil.getAppVersionCode(context)
        } else {
            sdkConfig.updateVersionCode
        }
        Timber.tag("gsdk_init").d("initMonitor configAndStartAPM")

        configAndStartAPM(
            context,
            updateVersionCode,
            headInfo,
            isDebug
        )
        isInit = true
    }

    private fun configAndStartAPM(
        context: Context,
        updateVersionCode: Int,
        headInfo: JSONObject?,
        log: Boolean
    ) {
        // Each detection flag is read from the gsdk_middleware object in the cache and falls back
        // to false when the service, that object or the key is missing; the service is looked up
        // again for each flag.
        @Suppress("deprecation") val builder = e.builder()
        builder.aid(AppLog.getAppId())
            .widget(b() as j).deviceId(AppLog.getServerDeviceId())
            .appVersion(AppLog.getVersion(context))
            .updateVersionCode(updateVersionCode.toString())
            .blockDetect(
                ModuleManager.getService(ICacheService::class.java)
                    ?.optJsonObject("gsdk_middleware")?.optBoolean("block_detect", false) ?: false
            )
            .seriousBlockDetect(
                ModuleManager.getService(ICacheService::class.java)
                    ?.optJsonObject("gsdk_middleware")?.optBoolean("serious_block_detect", false) ?: false
            )
            .blockThresholdMs(2500) // 卡顿上报阈值
            .useDefaultTTNetImpl(true)
            .batteryDetect(
                ModuleManager.getService(ICacheService::class.java)
                    ?.optJsonObject("gsdk_middleware")?.optBoolean("battery_detect", false) ?: false
            )
            .params(headInfo)
            .dynamicParams(DynamicParams()) // 服务能力自定义参数
            .enableMultiProcessRequestSetting(true) // 是否开启多进程的Apm配置接口请求
        // Each URL list holds exactly one entry, chosen by mUseGPMDomain, which initMonitor set
        // just before calling this method.
        builder.configFetchUrl(listOf(MonitorUrlConfig.getConfigFetchUrl(mUseGPMDomain)))
        builder.defaultReportUrls(listOf(MonitorUrlConfig.getDefaultReportUrl(mUseGPMDomain)))
        builder.exceptionLogDefaultReportUrls(listOf(MonitorUrlConfig.getExceptionReportUrl(mUseGPMDomain)))
        builder.channel(sdkConfig.channel)
        // channel comes from the lateinit sdkConfig, which initMonitor assigns before calling this
        // method.
        a_2.getInstance().start(builder.build())
    }

    /**
     * Forwards directly, with neither the isInit check nor the Logger line that the monitor*
     * methods add.
     */
    fun sendLog(name: String?, ext: JSONObject) {
        com.bytedance.apm.b.monitorCommonLog(name, ext)
    }

    fun monitorSLA(
        serviceType: Long,
        subServiceType: Long,
        api: String?,
        businessScenario: String?,
        businessSource: String?,
        duration: Int,
        extJson: JSONObject
    ) {
        // Eight arguments select the first beforeMonitor overload; the values fill its parameters
        // in positional order.
        beforeMonitor(
            "monitorSLA",
            serviceType,
            subServiceType,
            api,
            businessScenario,
            businessSource,
            duration,
            extJson
        )
        com.bytedance.apm.b.monitorSLA(serviceType, subServiceType, api, businessScenario, businessSource, duration, extJson)
    }

    fun monitorApiError(
        serviceType: Long,
        subServiceType: Long,
        api: String?,
        businessScenario: String?,
        businessSource: String?,
        errorCode: Int,
        logJson: JSONObject?
    ) {
        beforeMonitor(
            "monitorApiError",
            serviceType,
            subServiceType,
            api,
            businessScenario,
            businessSource,
            errorCode,
            logJson
        )

        com.bytedance.apm.b.monitorApiError(
            serviceType,
            subServiceType,
            api,
            businessScenario,
            businessSource,
            errorCode,
            logJson
        )
    }

    fun monitorDirectOnTimer(
        type: String?,
        name: String?,
        value: Float
    ) {
        // Nine arguments select the second overload; null and 0 fill the slots that have no
        // matching argument, and value goes into the Float slot.
        beforeMonitor(
            "monitorDirectOnTimer",
            type,
            name,
            null,
            value,
            null,
            0,
            null,
            null
        )

        com.bytedance.apm.b.monitorDirectOnTimer(
            type,
            name,
            value
        )
    }

    fun monitorCommonLog(logType: String?, logJson: JSONObject?) {
        // Calls made before initMonitor completes are dropped without logging, unlike monitorSLA,
        // monitorApiError and the other methods without this check, which forward regardless.
        if (!isInit) return
        beforeMonitor(
            "monitorCommonLog",
            logType,
            null,
            null,
            0f,
            null,
            0,
            null,
            logJson
        )
        com.bytedance.apm.b.monitorCommonLog(logType, logJson)
    }

    fun monitorStatusRate(
        serviceName: String?,
        status: Int,
        categoryJson: JSONObject?
    ) {
        // serviceName fills the key slot and status the status slot; type, value0 and traceCode
        // are logged as null or 0.
        beforeMonitor(
            "monitorStatusRate",
            null,
            serviceName,
            null,
            0f,
            null,
            status,
            null,
            categoryJson
        )

        com.bytedance.apm.b.monitorStatusRate(
            serviceName,
            status,
            categoryJson
        )
    }

    fun monitorDuration(
        serviceName: String?,
        duration: JSONObject?,
        categoryJson: JSONObject?
    ) {
        beforeMonitor(
            "monitorDuration",
            null,
            serviceName,
            null,
            0f,
            null,
            0,
            duration,
            categoryJson
        )

        // Unlike the other monitor methods, this one and monitorStatusAndDuration forward to a
        // different entry class instead of com.bytedance.apm.b.
        com.bytedance.framwork.core.monitor.d.monitorDuration(
            serviceName,
            duration,
            categoryJson
        )
    }

    fun monitorStatusAndDuration(
        serviceName: String?,
        status: Int,
        duration: JSONObject,
        logExtr: JSONObject
    ) {
        beforeMonitor(
            "monitorStatusAndDuration",
            null,
            serviceName,
            null,
            0f,
            null,
            status,
            duration,
            logExtr
        )

        com.bytedance.framwork.core.monitor.d.monitorStatusAndDuration(
            serviceName,
            status,
            duration,
            logExtr
        )
    }


    fun monitorEvent(
        eventName: String?,
        logJson: JSONObject?,
        metricsJson: JSONObject?,
        categoryJson: JSONObject?
    ) {
        // Checks isInit like monitorCommonLog but skips beforeMonitor, so events are never written
        // to Logger.
        if (!isInit) return

        com.bytedance.apm.b.monitorEvent(
            eventName,
            logJson,
            metricsJson,
            categoryJson
        )
    }

    /**
     * Both overloads only build one Logger.i line of name=value pairs separated by commas, with
     * null arguments shown as the text null; they do not affect what is sent.
     */
    private fun beforeMonitor(
        methodName: String,
        sendDuratio: Long?,
        sendTime: Long?,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int?,
        extJson: JSONObject?
    ) {
        Logger.i(TAG, "method=" + methodName + "," + "sendDuratio=" + sendDuratio + "," + "sendTime=" + sendTime + "," + "sendUrl=" + sendUrl + "," + "sendIp=" + sendIp + "," + "traceCode=" + traceCode + "," + "status=" + status + "," + "extJson=" + extJson)
    }

    /**
     * The argument count decides between the overloads: calls with nine arguments land here, e.g.
     * monitorStatusRate logs
     * "method=monitorStatusRate,type=null,key=<serviceName>,value0=null,value=0.0,...".
     */
    private fun beforeMonitor(
        methodName: String,
        type: String?,
        key: String?,
        value0: String?,
        value: Float?,
        traceCode: String?,
        status: Int?,
        duration: JSONObject?,
        logJson: JSONObject?
    ) {
        Logger.i(TAG, "method=" + methodName + "," + "type=" + type + "," + "key=" + key + "," + "value0=" + value0 + "," + "value=" + value + "," + "traceCode=" + traceCode + "," + "status=" + status + "," + "duration=" + duration + "," + "logJson=" + logJson)
    }
}
