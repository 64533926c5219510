/*
 * Defines what callers use to report an action result, with extra data as a Bundle or as JSON, and
 * to chain interceptors.
 */
package com.bytedance.ug.cloud;

import android.os.Bundle;

import org.json.JSONObject;

public interface CloudUploader {
    public static final int RESULT_SUCCESS = 0;

    void uploadAction(String actionId, int error, String msg, Bundle extraInfo);

    void uploadAction(String actionId, int error, String msg, JSONObject extraInfo);

    CloudUploader addInterceptor(EventInterceptor interceptor);
}
