/*
 * When run, registers an uploader with AppLogMonitor; InitManager.initAppLog schedules the task 10
 * seconds after AppLog starts. The nested uploader re-sends each monitor event as an event-V3 call
 * carrying its name and JSON.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context

import com.ss.android.common.applog.AppLogMonitor
import com.ss.android.common.lib.AppLogNewUtils

class MonitorUploadTask(private val context: Context) : Runnable {
    override fun run() {
        AppLogMonitor.setContextAndUploader(
            context,
            MonitorUploader()
        )
    }

    class MonitorUploader : com.bytedance.applog.monitor.b {
        override fun onUpload(list: List<com.bytedance.applog.monitor.d>?): Boolean {
            // A null or empty batch returns false; any non-empty batch returns true once every
            // entry has been sent.
            if(list.isNullOrEmpty()) {
                return false
            }

            for (monitorEvent in list) {
                AppLogNewUtils.onEventV3(
                    monitorEvent.event,
                    monitorEvent.jsonObject
                )
            }

            return true
        }
    }
}
