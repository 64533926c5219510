package com.bytedance.ttgame.core.log

import com.bytedance.ttgame.glog.lib.GLog
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback
import timber.log.Timber

/**
 * Takes GLog's upload result for the caller's IGLogUploadCallback. That contract declares no
 * result method, so the result is logged.
 */
internal class ActiveUploadLogCallback(private val callback: IGLogUploadCallback) : GLog.UploadCallback {
    override fun onResult(success: Boolean, message: String?) {
        Timber.tag("GLog").i("active upload for %s: success=%s, %s", callback, success, message)
    }
}
