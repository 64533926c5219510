/*
 * Sets up the monitoring library and forwards records to it, all under one fixed app id.
 * initMonitor builds a JSON header of device, channel, host app and version data and merges in the
 * caller's parameters. It then picks config and report URLs from a cached domain switch and starts
 * SDKMonitorUtils with a callback. The monitor* methods pass events, status and duration, common
 * logs, API errors and SLA records to the instance for that id, each behind checkSetting.
 */
package com.bytedance.ttgame.core.sdkmonitor

import android.content.Context
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import gsdk.impl.core.DEFAULT.MonitorUrlProvider
import org.json.JSONObject

object SdkMonitorManager {

    /**
     * Every SDKMonitorUtils call here passes this id, so the URLs, the init header and all
     * reported records are keyed by it.
     */
    private const val SDK_APP_ID = "2292"

    /**
     * Cache key read in initMonitor to choose between the two URL sets that MonitorUrlProvider
     * returns.
     */
    private const val SETTINGS_ID = "monitor_domain_switch"

    /**
     * Holds the domain choice made by the last initMonitor; it starts true, and because the cache
     * lookup defaults to true, it only becomes false when the cache holds false.
     */
    private var mUseGPMDomain = true

    fun initMonitor(context: Context, did: String, config: SdkConfig, customParam: Map<String, String>?, dataProvider: ISdkMonitorLogService.DataProvider) {
        if (!checkSetting()) {
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("device_id", did)
        jsonObject.put("channel", config.channel)
        jsonObject.put("host_aid", config.appId)

        // app_version takes sdkVersion when isCnFlavor() is true and globalSdkVersion otherwise,
        // while the sdkVersion key below always takes sdkVersion. Each lookup uses !!, so a
        // missing IGameSdkConfigService throws NullPointerException.
        var sdkVersion: String? = if (isCnFlavor()) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
        } else {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
        }
        jsonObject.put("app_version", sdkVersion)
        // A zero updateVersionCode counts as unset: 0 sends the app's own version code read from
        // the context, and 57 sends 57.
        jsonObject.put("update_version_code", if (config.updateVersionCode == 0) AppInfoUtil.getAppVersionCode(context) else config.updateVersionCode)
        jsonObject.put("git_sha", "eff18f0")
        jsonObject.put("git_branch", "release_3.16.1.0")
        jsonObject.put("sdkVersion", ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion)
        jsonObject.put("gm_patch_version", ModuleManager.getService(IGameSdkConfigService::class.java)!!.gmPatchVersion)

        // Caller entries are put last, so a key such as channel in customParam replaces the value
        // set above.
        if (customParam != null) {
            for (item in customParam.entries) {
                jsonObject.put(item.key, item.value)
            }
        }

        val iCacheManager = ModuleManager.getService(ICacheService::class.java)
        // Falls back to true when no cache service is registered; true is also the default passed
        // for a missing key.
        mUseGPMDomain = iCacheManager?.optBoolean(SETTINGS_ID, true) ?: true

        // Both URL lists are registered under SDK_APP_ID before SDKMonitorUtils.initMonitor is
        // called below.
        SDKMonitorUtils.setConfigUrl(SDK_APP_ID, mutableListOf(MonitorUrlProvider.getConfigUrl(mUseGPMDomain)))
        SDKMonitorUtils.setDefaultReportUrl(SDK_APP_ID, mutableListOf(MonitorUrlProvider.getReportUrl(mUseGPMDomain)))

        // Init is skipped when getApplicationContext() returns null.
        context.getApplicationContext()?.let {
            SDKMonitorUtils.initMonitor(
                    context, SDK_APP_ID, jsonObject,
                    InitMonitorCallback(dataProvider, config))
        }
    }

    /**
     * A null status is reported as 0.
     */
    fun monitorStatusAndDuration(service: String?, status: Int?, category: JSONObject?, metric: JSONObject?) {
        if (!checkSetting()) return

        SDKMonitorUtils.getInstance(SDK_APP_ID).monitorStatusAndDuration(service, status
                ?: 0, category, metric)
    }

    fun monitorCommonLog(service: String?, log: JSONObject?) {
        if (!checkSetting()) return
        SDKMonitorUtils.getInstance(SDK_APP_ID).monitorCommonLog(service, log)

    }

    fun monitorEvent(service: String?, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        if (!checkSetting()) return

        SDKMonitorUtils.getInstance(SDK_APP_ID).monitorEvent(service, category, metric, extra)
    }

    /**
     * Unlike the other calls, this one does not go through checkSetting.
     */
    fun getLogTypeSwitch(logType: String): Boolean {
        return SDKMonitorUtils.getInstance(SDK_APP_ID).getLogTypeSwitch(logType)
    }

    /**
     * monitor ApiError
     *
     * @param startTime  api请求开始的时间
     * @param endTime    api请求返回的时间
     * @param apiName    api接口名
     * @param url        api请求的Url
     * @param errorTag   错误码标识
     * @param errorCode  错误码
     * @param addJson    追加自定义参数
     */
    fun monitorApiError(startTime: Long, endTime: Long, apiName: String?, url: String?, errorTag: String?, errorCode: Int, addJson: JSONObject?) {
        if (!checkSetting()) return

        SDKMonitorUtils.getInstance(SDK_APP_ID).monitorApiError(startTime, endTime, apiName, url, errorTag, errorCode, addJson)
    }

    /**
     * monitor SLA
     */
    fun monitorSLA(startTime: Long, endTime: Long, apiName: String?, url: String?, errorTag: String?, errorCode: Int, extJson: JSONObject) {
        if (!checkSetting()) return
        SDKMonitorUtils.getInstance(SDK_APP_ID)
        SDKMonitorUtils.getInstance(SDK_APP_ID).monitorSLA(startTime, endTime, apiName, url, errorTag, errorCode, extJson)
    }

    /**
     * Monitoring is always enabled; no settings gate is applied.
     */
    private fun checkSetting(): Boolean {
        return true
    }
}
