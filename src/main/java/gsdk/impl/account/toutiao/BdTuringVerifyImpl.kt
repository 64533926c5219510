/*
 * Shows a verification dialog for a given challenge code and reports the result to the caller's
 * VerifyCallback through VerifyCallbackAdapter. It fills a builder with app and device data from
 * the main internal service and TeaAgent, then sets the challenge code before showing the dialog.
 * The dialog appears only on the Activity held in the shared currentActivity field, so that field
 * must be set first. init does no setup and always returns true.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import com.bytedance.bdturing.c
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

class BdTuringVerifyImpl : com.ss.android.account.dbtring.BaseVerifyDialog() {

    /**
     * Every IMainInternalService lookup uses !!, so this throws if that service is not registered.
     * When currentActivity is null, nothing is shown and callback gets no call.
     */
    override fun showVerifyDialog(challengeCode: Int, decisionConf: String, callback: com.ss.android.account.dbtring.VerifyDialog.VerifyCallback) {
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

        // Set on the initialised object's config before showVerifyDialog, so the dialog below uses
        // this challenge code.
        bdTuring.config.setChallengeCode(challengeCode)

        currentActivity?.let {
            bdTuring.showVerifyDialog(it, 2, VerifyCallbackAdapter(callback))
        }
    }


    /**
     * 0, 10 and 20 each pick their own region. Any other value, for example 5, falls back to
     * REGION_SINGAPOER, the same as 10.
     */
    private fun toRegionType(region: Int): c.b {
        return when (region) {
            0 -> c.b.REGION_CHINA
            10 -> c.b.REGION_SINGAPOER
            20 -> c.b.REGION_USA_EAST
            else -> c.b.REGION_SINGAPOER
        }
    }


    override fun init(context: Context): Boolean {
        return true
    }


    /**
     * The verifier's result code and JSON are only logged. The wrapped callback gets a bare onFail
     * or onSuccess.
     */
    class VerifyCallbackAdapter(private val callback: com.ss.android.account.dbtring.VerifyDialog.VerifyCallback) : com.bytedance.bdturing.b {
        override fun onFail(result: Int, jsonObject: JSONObject?) {
            Timber.tag(TAG).d("showVerifyDialog -> onFail -> code: $result")
            callback.onFail()
        }

        override fun onSuccess(result: Int, jsonObject: JSONObject?) {
            Timber.tag(TAG).d("showVerifyDialog -> onSuccess -> code: $result")
            callback.onSuccess()
        }
    }

    companion object {
        const val TAG = "BdTruingImpl"

        /**
         * Static and nullable, so it is shared by every instance; showVerifyDialog reads it at
         * call time.
         */
        var currentActivity: Activity? = null
    }
}
