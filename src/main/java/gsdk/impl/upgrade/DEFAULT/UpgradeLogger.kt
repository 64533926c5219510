/*
 * Writes upgrade-flow events to one module logger named gsdk_upgrade_service, taken from the SDK
 * monitor service. Each method pairs a fixed tag with a message. Check steps and successful jumps
 * go out at info level, while jump failures and JSON errors go out at warning level.
 */
package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

internal object UpgradeLogger {

    /**
     * Built when the object is first used. The !! throws at that point if no ISdkMonitorLogService
     * is registered.
     */
    private val logger: IModuleLogger = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        .newModuleLogger("gsdk_upgrade_service")

    fun logCheckStart(channel: String?, aid: String?, version: String?) {
        logger.i("check_start", "channel = ${channel}, aid = ${aid}, version = $version")
    }

    /**
     * Both logCheckResult overloads embed the result's string form under the same check_result
     * tag.
     */
    fun logCheckResult(checkInfo: UpgradeCheckResponse.Data) {
        logger.i("check_result", "need upgrade, checkResult = $checkInfo")
    }

    fun logCheckResult(checkInfo: UpgradeData) {
        logger.i("check_result", "need upgrade, checkResult = $checkInfo")
    }

    fun logNoUpgradeNeeded() {
        logger.i("check_result", "not need upgrade")
    }

    fun logCheckFailed(code: Int, errorMsg: String) {
        logger.i("check_result", "check failed, errorCode = $code, errorMsg = $errorMsg")
    }

    fun logConfirmClick() {
        logger.i("click_confirm", "selected upgrade")
    }

    fun logCancelClick() {
        logger.i("click_cancel", "select not upgrade")
    }

    /**
     * On failure only errorMsg is logged. It defaults to an empty string, and callers may also
     * pass null.
     */
    fun logJumpToBrowser(success: Boolean, errorMsg: String? = "") {
        if (success) {
            logger.i("jump2Browser", "跳转到浏览器")
        } else {
            logger.w("jump2Browser", errorMsg)
        }
    }

    /**
     * This reuses the jump2Browser tag, so only the message text tells a Google Play jump apart
     * from a browser jump.
     */
    fun logJumpToGooglePlay(success: Boolean, errorMsg: String? = "") {
        if (success) {
            logger.i("jump2Browser", "跳转到Google play")
        } else {
            logger.w("jump2Browser", errorMsg)
        }
    }

    fun logJsonError(errorMsg: String) {
        logger.w("data_log_json_error", errorMsg)
    }

}
