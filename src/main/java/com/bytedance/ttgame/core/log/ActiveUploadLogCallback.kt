/*
 * Logs GLog's upload outcome under tag "GLog" and forwards it to the wrapped callback, turning a
 * null message into an empty string.
 */
package com.bytedance.ttgame.core.log

import com.bytedance.ttgame.glog.lib.GLog
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback
import timber.log.Timber

/**
 * Hands GLog's upload result on to the caller's IGLogUploadCallback.
 */
internal class ActiveUploadLogCallback(private val callback: IGLogUploadCallback) : GLog.UploadCallback {
    override fun onResult(success: Boolean, message: String?) {
        Timber.tag("GLog").i("active upload: success=%s, %s", success, message)
        callback.onResult(success, message ?: "")
    }
}
