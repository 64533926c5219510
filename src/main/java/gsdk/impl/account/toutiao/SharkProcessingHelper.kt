/*
 * Runs a risk-control challenge dialog for a server code and reports the result to a
 * SharkCallback. showSharkProcessingDialog checks its arguments, then builds the verifier config
 * from app data, device ids and region the same way BdTuringVerifyImpl does. It converts the
 * server code with toChallengeCode and forwards the dialog's success or failure to the callback.
 * isSharkProcessingCode separately tells which server codes call for this handling.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.bdturing.c
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

/**
 * 风控弹框处理类
 */
object SharkProcessingHelper {

    private const val TAG = "SharkProcessingHelper"

    /**
     * 将 [serverSharkCode] 转换为挑战码 challengeCode，显示风控挑战弹框；
     *
     * 验证成功会调用 [callback].onSuccess()，失败会调用 onFail() 。
     */
    @JvmStatic
    fun showSharkProcessingDialog(activity: Activity?, serverSharkCode: Int, callback: SharkCallback?) {
        Timber.tag(TAG).d("showSharkProcessingDialog -> activity: $activity, serverSharkCode: $serverSharkCode, callback: $callback")

        // With no callback, the method returns without showing anything, since no result could be
        // delivered.
        if (callback == null) return

        // A null activity fails at once with code -1 and null JSON, before any service lookup.
        if (activity == null) {
            callback.onFail(-1, null, callback)
            return
        }

        // Every IMainInternalService lookup uses !!, so an unregistered service throws here and
        // callback gets no result.
        val builder = com.bytedance.bdturing.c.a_2()
            .appId(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.appId)
            .appName(AppInfoUtil.getAppName(ModuleManager.getService(IMainInternalService::class.java)!!.appContext))
            .appVersion("${AppInfoUtil.getAppVersionCode(ModuleManager.getService(IMainInternalService::class.java)!!.appContext)}")
            .language(Locale.getDefault().language)
            .channel(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.channel)
            .deviceId(TeaAgent.getServerDeviceId())
            .installId(TeaAgent.getInstallId())
        val regionType = toRegionType(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.serverRegion)
        Timber.tag(TAG).d("showSharkProcessingDialog -> regionType: $regionType")

        val config = builder.regionType(regionType)
            .build(ModuleManager.getService(IMainInternalService::class.java)!!.appContext)

        val bdTuring = com.bytedance.bdturing.a_2.getInstance().init(config)

        // Example: -30001 becomes 1105 and -30002 becomes 1104. Any other value, such as 4,
        // becomes -1, which is still set on the config.
        val challengeCode = toChallengeCode(serverSharkCode)
        Timber.tag(TAG).d("showSharkProcessingDialog -> challengeCode: $challengeCode")
        bdTuring.config.setChallengeCode(challengeCode)

        bdTuring.showVerifyDialog(activity,
                                  2,
                                  object : com.bytedance.bdturing.b {
                                      override fun onSuccess(code: Int, json: JSONObject?) {
                                          Timber.tag(TAG).d("showSharkProcessingDialog -> showVerifyDialog -> onSuccess -> code: $code, json: ${json?.toString()}")
                                          callback.onSuccess()
                                      }

                                      override fun onFail(code: Int, json: JSONObject?) {
                                          Timber.tag(TAG).d("showSharkProcessingDialog -> showVerifyDialog -> onFail -> code: $code, json: ${json?.toString()}")
                                          // Passes the verifier's code and JSON through with the
                                          // same callback instance, in the same form as the -1
                                          // failure above.
                                          callback.onFail(code, json, callback)
                                      }
                                  }
        )
    }

    /**
     * Same mapping as in BdTuringVerifyImpl: 0, 10 and 20 pick their own region, and anything else
     * gets REGION_SINGAPOER.
     */
    private fun toRegionType(region: Int): c.b {
        return when (region) {
            0 -> c.b.REGION_CHINA
            10 -> c.b.REGION_SINGAPOER
            20 -> c.b.REGION_USA_EAST
            else -> c.b.REGION_SINGAPOER
        }
    }

    private fun toChallengeCode(code: Int): Int {
        return when (code) {
            -30001 -> 1105
            -30002 -> 1104

            else -> -1
        }
    }

    /**
     * True for exactly six values: 1000, 998, 2, 3, 4 and 5. For example, -30001 gives false.
     */
    fun isSharkProcessingCode(serverSharkCode: Int): Boolean {
        return serverSharkCode == 4
                || serverSharkCode == 2
                || serverSharkCode == 5
                || serverSharkCode == 3
                || serverSharkCode == 1000
                || serverSharkCode == 998
    }

    interface SharkCallback {

        fun onSuccess()

        /**
         * Receives either the verifier's code and JSON, or -1 and null when there is no activity,
         * together with the callback the result was delivered to.
         */
        fun onFail(code: Int, json: JSONObject?, callback: SharkCallback?)
    }
}
