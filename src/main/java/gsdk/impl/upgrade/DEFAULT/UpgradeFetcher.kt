/*
 * Runs one force-update (V1) check. fetch reports and logs the start, notes the uptime clock, then
 * hands UpgradeChecker an anonymous ForceUpgradeCallback. Each final answer fills the shared
 * UpgradeEventRecord, reports it through UpgradeReporter and only then calls the stored
 * UpgradeV1Callback, if any. onRetry only logs the failure and keeps the retry count, which the
 * error path reports and passes on.
 */
package gsdk.impl.upgrade.DEFAULT

import android.os.SystemClock
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * Runs the V1 (force update) check through UpgradeChecker, logging and reporting it before its
 * outcome reaches the callback; retries are only logged.
 */
class UpgradeFetcher {

    /**
     * This is read when an answer arrives, not when fetch runs, so a later setCallback changes who
     * receives it.
     */
    private var callback: UpgradeV1Callback? = null

    fun setCallback(callback: UpgradeV1Callback?) {
        this.callback = callback
    }

    fun fetch(channel: String?, aid: String?, versionName: String) {
        UpgradeReporter.reportCheckStart(versionName)
        UpgradeLogger.logCheckStart(channel, aid, versionName)
        val startTime = SystemClock.uptimeMillis()
        val eventRecord = UpgradeEventRecord()
        eventRecord.version = versionName
        // Captured by the callback object: onRetry updates it and onError reads it. For example,
        // after onRetry with retryCount 2, a following onError reports retry_count 2.
        var retries = 0
        UpgradeChecker.getInstance().checkForceUpdate(channel, aid, versionName, object : ForceUpgradeCallback {
            override fun onUpdate(data: UpgradeCheckResponse.Data) {
                UpgradeLogger.logCheckResult(data)
                eventRecord.url = data.url
                eventRecord.status = 1
                eventRecord.needUpgrade = 1
                eventRecord.costTime = (SystemClock.uptimeMillis() - startTime).toInt()
                eventRecord.packageVersion = data.version
                eventRecord.minVersion = data.minVersion
                eventRecord.maxVersion = data.maxVersion
                UpgradeReporter.report(eventRecord)
                callback?.onSuccess(data)
            }

            override fun onNoUpdate() {
                UpgradeLogger.logNoUpgradeNeeded()
                eventRecord.status = 1
                eventRecord.needUpgrade = 0
                eventRecord.costTime = (SystemClock.uptimeMillis() - startTime).toInt()
                UpgradeReporter.report(eventRecord)
                callback?.onNoUpgrade()
            }

            override fun onError(code: Int, message: String) {
                UpgradeLogger.logCheckFailed(code, message)
                // A failed check gets status 0, plus the code, message and retry count of the last
                // attempt.
                eventRecord.status = 0
                eventRecord.needUpgrade = 0
                eventRecord.costTime = (SystemClock.uptimeMillis() - startTime).toInt()
                eventRecord.errorCode = code
                eventRecord.errorMsg = message
                eventRecord.retryCount = retries
                UpgradeReporter.report(eventRecord)
                callback?.onError(code, message, retries)
            }

            override fun onRetry(code: Int, message: String, retryCount: Int) {
                UpgradeLogger.logCheckFailed(code, message)
                retries = retryCount
            }
        })
    }
}
