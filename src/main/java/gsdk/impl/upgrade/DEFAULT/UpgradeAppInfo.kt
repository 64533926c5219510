package gsdk.impl.upgrade.DEFAULT

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil

/** The game's version as the upgrade checks send it. */
object UpgradeAppInfo {

    /** The config's update_version_code, else the installed package's versionCode. */
    @JvmStatic
    fun versionConfig(context: Context): Int {
        val configured = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig?.updateVersionCode ?: 0
        return if (configured != 0) configured else AppInfoUtil.getAppVersionCode(context)
    }

    @JvmStatic
    fun versionName(context: Context): String = AppInfoUtil.getAppVersionName(context)
}
