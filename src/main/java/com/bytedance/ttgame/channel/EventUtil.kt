/*
 * Builds and sends two initialization log events, start and fail, each as a JSONObject passed to
 * the main internal service's sendLog. Values are read at call time from services looked up
 * through ModuleManager and from SdkInitializer and InitManager, and nothing is kept between
 * calls. Any exception inside either method is caught and printed, so callers never see it and
 * that event is simply not sent.
 */
package com.bytedance.ttgame.channel

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import gsdk.impl.main.DEFAULT.InitManager
import gsdk.impl.main.DEFAULT.SdkInitializer
import org.json.JSONObject

class EventUtil {
    companion object {

        @JvmStatic
        fun sendGsdkInitializationStart(launchCount: Int) {
            try {
                val result = JSONObject()
                result.put("launch_count", launchCount)
                // If the config service is not registered, the !! throws, the catch below prints
                // it, and no start event is logged.
                result.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.getLoginId())
                ModuleManager.getService(IMainInternalService::class.java)
                    ?.sendLog("gsdk_initialization_start", result)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
        }

        @JvmStatic
        fun sendGsdkInitializationFail(errorCode: String?, errorMsg: String?) {
            try {
                val result = JSONObject()
                // Android's JSONObject.put removes the key when the value is null, so a null
                // errorCode or errorMsg leaves that field out of the event.
                result.put("error_code", errorCode)
                result.put("error_msg", errorMsg)
                val connectionTypes = SdkInitializer.getConnectionTypes()
                result.put("net_type", connectionTypes)
                val service = ModuleManager.getService(ICacheService::class.java)
                // Falls back to 0 both when the cache service is absent and when no count was
                // stored.
                val value = service?.getInt("launch_count", "count", 0)
                result.put("launch_count", value ?: 0)
                val successBefore = InitManager.instance.isPrimaryFlag()
                result.put("success_before", successBefore)
                result.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.getLoginId())

                // Both flags stay false when the net service is not registered, so the event
                // always carries these two keys.
                var usingProxy = false
                var vpnOn = false
                ModuleManager.getService(INetService::class.java)
                    ?.let {
                        usingProxy = it.isUsingProxy(ModuleManager.appContext)
                        vpnOn = it.isVpnOn(ModuleManager.appContext)
                    }
                result.put("using_proxy", usingProxy)
                result.put("vpn_on", vpnOn)

                ModuleManager.getService(IMainInternalService::class.java)
                    ?.sendLog("gsdk_initialization_fail", result)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
        }
    }
}
