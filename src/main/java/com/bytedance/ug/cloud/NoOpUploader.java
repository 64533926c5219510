/*
 * Logs the action id of each upload and drops it; the error code, message and extra data are
 * ignored in both overloads.
 */
package com.bytedance.ug.cloud;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

class NoOpUploader implements CloudUploader {
    /**
     * Key and channel are accepted but not kept.
     */
    NoOpUploader(String key, String channel) {
    }

    @Override // com.bytedance.ug.cloud.CloudUploader
    public void uploadAction(String actionId, int error, String msg, Bundle extraInfo) {
        Log.e("UGCloud", "discard event： actionId = " + actionId);
    }

    @Override // com.bytedance.ug.cloud.CloudUploader
    public void uploadAction(String actionId, int error, String msg, JSONObject extraInfo) {
        Log.e("UGCloud", "discard event： actionId = " + actionId);
    }

    /**
     * Returns itself without storing the interceptor, so chained addInterceptor calls still work
     * while no interceptor ever runs.
     */
    @Override // com.bytedance.ug.cloud.CloudUploader
    public CloudUploader addInterceptor(EventInterceptor interceptor) {
        return this;
    }
}
