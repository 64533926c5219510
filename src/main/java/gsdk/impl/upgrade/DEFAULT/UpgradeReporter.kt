package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import org.json.JSONObject

/** Sends the upgrade events (check, dialog, store and browser jumps) to the SDK's event log. */
object UpgradeReporter {

    @JvmStatic
    val instance: UpgradeReporter
        get() = this

    fun reportCheckStart(version: String?) {
        send("gsdk_upgrade_check_start", JSONObject().put("version", version))
    }

    /** A finished check. */
    fun report(record: UpgradeEventRecord) {
        send("gsdk_upgrade_check_result", json(record)
            .put("url", record.url)
            .put("package_version", record.packageVersion)
            .put("min_version", record.minVersion)
            .put("max_version", record.maxVersion)
            .put("need_upgrade", record.needUpgrade))
    }

    /** The dialog's outcome: cancel true when the player declined. */
    fun reportDialog(cancel: Boolean) {
        send("gsdk_upgrade_dialog", JSONObject().put("cancel", if (cancel) 1 else 0))
    }

    /** The check that startForceUpgradeV2 runs when no earlier check stored a response. */
    fun reportDialog(record: TTUserInfoManager) {
        send("gsdk_upgrade_platform_check", json(record).put("net_state", record.netState))
    }

    fun reportStoreJump() {
        send("gsdk_upgrade_jump", JSONObject().put("target", "store"))
    }

    fun reportH5Jump(done: Boolean) {
        send("gsdk_upgrade_jump", JSONObject().put("target", "h5").put("done", if (done) 1 else 0))
    }

    fun reportH5Done() {
        reportH5Jump(true)
    }

    private fun json(record: UpgradeEventRecord): JSONObject = JSONObject()
        .put("version", record.version)
        .put("status", record.status)
        .put("cost_time", record.costTime)
        .put("error_code", record.errorCode)
        .put("error_msg", record.errorMsg)
        .put("retry_count", record.retryCount)

    private fun send(event: String, params: JSONObject) {
        ModuleManager.getService(ICoreInternalService::class.java)?.sendLog(event, params)
    }
}
