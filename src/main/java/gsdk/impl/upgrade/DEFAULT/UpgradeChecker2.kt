/*
 * Wraps UpgradeChecker's platform update check with reporting, logging and timing, then passes the
 * outcome to the callback given through setCallback. checkUpgrade reports and logs the start,
 * takes a start time and hands UpgradeChecker an inner callback. Each of its three branches fills
 * one shared UpgradeEventRecord, reports it through UpgradeReporter and then forwards to the outer
 * callback. That callback is read only when a result arrives, so setting or replacing it after
 * checkUpgrade still takes effect.
 */
package gsdk.impl.upgrade.DEFAULT

import android.os.SystemClock

class UpgradeChecker2 {

    companion object

    /**
     * Outer listener. While it is null, results are still logged and reported but go nowhere else.
     */
    private var mCallback: UpgradeV2Callback? = null

    fun setCallback(callback: UpgradeV2Callback?) {
        this.mCallback = callback
    }

    /**
     * platformType and subType are non-null asserted further down. A null throws only after the
     * start has already been reported and logged, and before UpgradeChecker is called.
     */
    fun checkUpgrade(
        channel: String?,
        aid: String?,
        platformType: Int?,
        subType: Int?,
        version: String?,
        language: String?,
        region: String?,
        deviceId: String?
    ) {
        // ***************** 埋点 *****************
        UpgradeReporter.reportCheckStart(version)
        // ***************** 日志 *****************
        UpgradeLogger.logCheckStart(channel, aid, version)
        // Base for costTime in every branch, measured in milliseconds on a clock that ignores
        // wall-clock changes.
        val starTime = SystemClock.uptimeMillis()
        // ****************** 事件记录 *******************
        val eventRecord = UpgradeEventRecord()
        // One record is captured by all three branches. Each branch sets its own fields on it
        // before reporting.
        eventRecord.version = version

        UpgradeChecker.getInstance().checkPlatformUpdate(
            channel,
            aid,
            platformType!!,
            subType!!,
            version,
            language,
            region,
            deviceId,
            object : UpgradeV2Callback {
                override fun onSuccess(result: UpgradeData) {
                    // ***************** 日志 *****************
                    UpgradeLogger.logCheckResult(result)
                    // ***************** 事件记录 *****************
                    eventRecord.url = result.url
                    eventRecord.status = 1
                    eventRecord.needUpgrade = 1
                    // Elapsed time as an Int. For example, a start of 10000 and a result at 10250
                    // give 250.
                    eventRecord.costTime = (SystemClock.uptimeMillis() - starTime).toInt()
                    eventRecord.packageVersion = result.packageInfo.targetVersion
                    eventRecord.minVersion = result.minVersion
                    eventRecord.maxVersion = result.maxVersion
                    // ***************** 埋点 *****************
                    UpgradeReporter.report(eventRecord)
                    // The record is reported before the outer callback runs, so a throwing
                    // callback can't skip the report.
                    mCallback?.onSuccess(result)
                }

                override fun onNoUpgrade() {
                    // ***************** 日志 *****************
                    UpgradeLogger.logNoUpgradeNeeded()
                    // ***************** 事件记录 *****************
                    eventRecord.status = 1
                    eventRecord.costTime = (SystemClock.uptimeMillis() - starTime).toInt()
                    eventRecord.needUpgrade = 0
                    // ***************** 埋点 *****************
                    UpgradeReporter.report(eventRecord)
                    mCallback?.onNoUpgrade()
                }

                // Every error, whether forwarded or not, is logged and reported with status 0 and
                // its retry count.
                override fun onError(code: Int, errorMsg: String, retryCount: Int) {
                    // ***************** 日志 *****************
                    UpgradeLogger.logCheckFailed(code, errorMsg)
                    // ***************** 事件记录 *****************
                    eventRecord.status = 0
                    eventRecord.costTime = (SystemClock.uptimeMillis() - starTime).toInt()
                    eventRecord.errorCode = code
                    eventRecord.errorMsg = errorMsg
                    eventRecord.retryCount = retryCount
                    eventRecord.needUpgrade = 0
                    // ***************** 埋点 *****************
                    UpgradeReporter.report(eventRecord)
                    // Only retryCount values below 1 or of 6 and above reach the outer callback.
                    // Values 1 to 5, such as 3, are logged and reported only.
                    if (retryCount < 1 || retryCount >= 6) {
                        mCallback?.onError(code, errorMsg, retryCount)
                    }
                }
            }
        )
    }
}
