/*
 * Reports login success, failure and duration to the GPM service under the scene m_login. Each
 * public method builds a fresh map with login_way plus the common ui_flag and region fields, then
 * calls the matching GPM monitor method. When the GPM service is absent the call does nothing. Any
 * exception is caught and logged as a warning, so reporting never throws to the caller.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.module.gpm.api.IGPMService

object LoginSceneReportManager {


    interface ReportEvents {
        companion object {
            // 统计
            const val STATISTICS_EVENT = "sn_login_statistics"

            // 耗时
            const val COST_EVENT = "sn_login_cost"
        }
    }


    interface ReportKeys {

        companion object {
            /** ui_flag：UI 标记 */
            const val UI_FLAG_KEY = "ui_flag"

            /** region：用于区分国内（1）和国外（0） */
            const val REGION_KEY = "region"

            /** login_way：登录方式 */
            const val LOGIN_WAY_KEY = "login_way"
        }
    }

    private const val TAG = "TTGPMLoginSceneReportManager"

    private const val SCENE_NAME: String = "m_login"

    /**
     * Success and failure go to the same statistics event and differ only in calling
     * monitorRateSuccess or monitorRateFailed.
     */
    @JvmStatic
    fun reportLoginSuccess(loginWay: String?) {
        try {
            val extraMap: MutableMap<String, Any> = mutableMapOf()


            // A null login way is sent as an empty string, since the map's value type does not
            // allow null.
            extraMap[ReportKeys.LOGIN_WAY_KEY] = loginWay ?: ""

            addCommonParams(extraMap)

            ModuleManager.getService(IGPMService::class.java)
                ?.monitorRateSuccess(ReportEvents.STATISTICS_EVENT, SCENE_NAME, extraMap)

        } catch (e: Exception) {
            AccountLogger.warn(TAG, "reportLoginSuccess -> error info: $e")
        }
    }

    @JvmStatic
    fun reportLoginFail(loginWay: String?) {
        try {
            val extraMap: MutableMap<String, Any> = mutableMapOf()

            extraMap[ReportKeys.LOGIN_WAY_KEY] = loginWay ?: ""

            addCommonParams(extraMap)

            ModuleManager.getService(IGPMService::class.java)
                ?.monitorRateFailed(ReportEvents.STATISTICS_EVENT, SCENE_NAME, extraMap)

        } catch (e: Exception) {
            AccountLogger.warn(TAG, "reportLoginFail -> error info: $e")
        }
    }

    /**
     * Start and end send the same COST_EVENT, scene and empty third argument, so only loginWay
     * differs between a pair of calls.
     */
    @JvmStatic
    fun loginCostStart(loginWay: String?) {
        try {
            val extraMap: MutableMap<String, Any> = mutableMapOf()

            extraMap[ReportKeys.LOGIN_WAY_KEY] = loginWay ?: ""

            addCommonParams(extraMap)

            ModuleManager.getService(IGPMService::class.java)
                ?.monitorCostStart(ReportEvents.COST_EVENT,
                                   SCENE_NAME,
                                   "",
                                   extraMap)

        } catch (e: Exception) {
            AccountLogger.warn(TAG, "loginCostStart -> error info: $e")
        }
    }

    @JvmStatic
    fun loginCostEnd(loginWay: String?) {
        try {
            val extraMap: MutableMap<String, Any> = mutableMapOf()

            extraMap[ReportKeys.LOGIN_WAY_KEY] = loginWay ?: ""

            addCommonParams(extraMap)

            ModuleManager.getService(IGPMService::class.java)
                ?.monitorCostEnd(ReportEvents.COST_EVENT, SCENE_NAME, "", extraMap)

        } catch (e: Exception) {
            AccountLogger.warn(TAG, "loginCostEnd -> error info: $e")
        }
    }

    /**
     * 添加通用的字段
     * @param params MutableMap<String, Any>?
     */
    private fun addCommonParams(params: MutableMap<String, Any>?) {
        // The config service lookup uses !!, so an absent service throws NullPointerException
        // here. The calling method's catch turns that into a warning, and the event is not sent.
        if (params == null) return

        // UI 标识，国内/国外
        params[ReportKeys.UI_FLAG_KEY] =
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag
        // Example: a CN flavor build gets region 1 and any other build gets 0. Both keys overwrite
        // any earlier values in the map.
        params[ReportKeys.REGION_KEY] = if (isCnFlavor()) {
            1
        } else {
            0
        }
    }
}
