/*
 * Builds a map of request parameters describing the app, the signed-in user, the device and the
 * network, and returns it as the synchronous result of a named command. WebViewService.initBridge
 * registers one instance at command level 1, and execute simply hands back whatever
 * buildCommonParams produces. Values are gathered in a fixed order inside one outer try. If a
 * later step fails, every key written before it stays in the map and an error_msg entry is added,
 * so callers get a partial map instead of an exception. WebViewService.addUrlCommonParams builds
 * the same keys when it decorates a URL.
 */
package com.bytedance.ttgame.module.webview

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.DeviceInfo
import com.ss.android.deviceregister.DeviceRegisterManager

import gsdk.impl.webview.DEFAULT.ConcaveScreenUtils
import gsdk.impl.webview.DEFAULT.DeviceParamsHelper

import java.util.Locale

class UrlCommonParamsCommand : SyncCommand {
    override fun name(): String {
        return "getUrlCommonParams"
    }

    /**
     * Delegates to buildCommonParams with the same arguments, so the result is never null, though
     * it may be partial.
     */
    override fun execute(context: Context?, params: Map<Any?, Any?>?): Map<Any?, Any?>? {
        return buildCommonParams(context, params)
    }

    /**
     * A fresh HashMap is allocated on every call. Each `!!` on a service that ModuleManager does
     * not return throws a NullPointerException, which the outer catch turns into an error_msg
     * entry.
     */
    fun buildCommonParams(context: Context?, params: Map<Any?, Any?>?): HashMap<Any?, Any?> {
        val buildCommonParams: HashMap<Any?, Any?> = HashMap()
        try {
            // req_id is the call time in epoch milliseconds as a decimal string, so two calls in
            // the same millisecond share an id.
            buildCommonParams["req_id"] = System.currentTimeMillis().toString()
            // Both openudid and open_id carry the config service's uniqueId, and each falls back
            // to an empty string when it is null.
            buildCommonParams["openudid"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId ?: ""
            buildCommonParams["open_id"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId ?: ""
            buildCommonParams["platform"] = "0"
            buildCommonParams["version_name"] =
                AppInfoUtil.getAppVersionName(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext)
            buildCommonParams["language"] = Locale.getDefault().language
            buildCommonParams["device_id"] = DeviceRegisterManager.getDeviceId()
            buildCommonParams["iid"] = DeviceRegisterManager.getInstallId()
            buildCommonParams["device_platform"] = "android"
            // access_token is stored exactly as returned, and it may be null because HashMap
            // accepts null values.
            buildCommonParams["access_token"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken
            // Failures inside this block are swallowed. Keys from os_version through device_type
            // that were not yet written are left out, and building continues with gsdk_version.
            try {
                var osVersion: String? = Build.VERSION.RELEASE
                // Release strings longer than 10 characters are cut to their first 10, e.g.
                // "12.1.0-beta-7" becomes "12.1.0-bet".
                if (osVersion != null && osVersion.length > 10) {
                    osVersion = osVersion.substring(0, 10)
                }
                buildCommonParams["os_version"] = osVersion!!
                buildCommonParams["sdk_language"] = Locale.getDefault().language + "-" + Locale.getDefault().country
                buildCommonParams["app_region"] = Locale.getDefault().country
                buildCommonParams["channel_op"] = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channelOp
                val pangoLinkChannel: String = if (context != null) {
                    ModuleManager.getService(ICoreInternalService::class.java)!!.getPangoLinkChannel(context) ?: ""
                } else {
                    ""
                }
                // Channel precedence: a non-empty pangoLinkChannel wins. Otherwise a null
                // sdkConfig gives "bsdk", a null channel_data gives sdkConfig.channel, and
                // anything else gives channel_data.
                val channel: String = if (TextUtils.isEmpty(pangoLinkChannel)) {
                    if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig == null) {
                        "bsdk"
                    } else if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data == null) {
                        ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel
                    } else {
                        ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data
                    }
                } else {
                    pangoLinkChannel
                }
                buildCommonParams["channel"] = channel
                buildCommonParams["device_type"] = Build.MODEL
            } catch (ignored: Exception) {
            }

            // The i18n flavor reports globalSdkVersion and every other flavor reports sdkVersion,
            // both under the same gsdk_version key.
            if (isI18nFlavor()) {
                buildCommonParams["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
            } else {
                buildCommonParams["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
            }

            try {
                // The user-info class is looked up by name at run time. If it is absent,
                // Class.forName throws and the catch only logs, which leaves userid_b and
                // user_type unset.
                val JAVA_CLAZZ_BsdkUserInfoContext = Class.forName("com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
                // isInstance is false for a null bsdkUserInfo, so these keys appear only after
                // setUserInfoContext has stored a matching object.
                if (JAVA_CLAZZ_BsdkUserInfoContext != null && JAVA_CLAZZ_BsdkUserInfoContext.isInstance(WebViewService.bsdkUserInfo)) {
                    val method = JAVA_CLAZZ_BsdkUserInfoContext.getMethod("getUserId")
                    val method2 = JAVA_CLAZZ_BsdkUserInfoContext.getMethod("getUserType")
                    // A null result from either getter becomes the four-character string "null"
                    // through toString.
                    buildCommonParams["userid_b"] = (if (method != null) method.invoke(WebViewService.bsdkUserInfo) else null).toString()
                    buildCommonParams["user_type"] = (if (method2 != null) method2.invoke(WebViewService.bsdkUserInfo) else null).toString()
                    WebViewService.logUtil?.d("BsdkUserInfoContext", buildCommonParams["user_type"] as String + "\t" + buildCommonParams["userid_b"] as String)
                }
            } catch (e: java.lang.Exception) {
                WebViewService.logUtil?.e("", e.toString())
            }
            buildCommonParams["aid"] = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.appId
            buildCommonParams["os"] = "android"
            // The concave height is a float truncated toward zero, e.g. 80.7 becomes "80".
            buildCommonParams["status_bar_height"] = ConcaveScreenUtils.getConcaveHeight(context).toInt().toString()
            buildCommonParams["is_concave_screen"] = ConcaveScreenUtils.isConcaveDevice(context).toString()

            // Storage figures are included unless the cached setting gsdk_webview_space_parameters
            // holds false, because its default is true.
            val enableSpace = ModuleManager.getService(ICacheService::class.java)!!
                .optBoolean("gsdk_webview_space_parameters", true)
            if (enableSpace) {
                buildCommonParams["total_space"] = DeviceParamsHelper.getTotalSpace()
                buildCommonParams["free_space"] = DeviceParamsHelper.getFreeSpace()
            }

            buildCommonParams["carrier"] = DeviceInfo.getCarrier(context)
            buildCommonParams["net"] = DeviceInfo.getNetworkType(context)
            // Reflects WebViewService.is_rooted, which stays false until the background check
            // started in initBridge finishes.
            buildCommonParams["break_jail"] = WebViewService.is_rooted.toString()
            buildCommonParams["battery"] = DeviceInfo.getBattery(context).toString()
            buildCommonParams["os_language"] = DeviceInfo.getSystemLanguage()
            // is_clean_sdk is present only when cleanApp is true; it is never written as "false".
            if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.cleanApp) {
                buildCommonParams["is_clean_sdk"] = "true"
            }
        } catch (e: java.lang.Exception) {
            // Keys written before the failure stay in the map alongside error_msg.
            buildCommonParams["error_msg"] = e.toString()
        }
        return buildCommonParams
    }

}
