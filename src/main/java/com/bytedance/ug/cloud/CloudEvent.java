/*
 * Carries an action's id, error code, message and extra JSON in final fields, for the interceptors
 * and for CloudClient to send.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

/**
 * One reported action as the interceptors see it: error 0 is a success.
 */
public class CloudEvent {
    public final String actionId;
    public final int error;
    public final String msg;
    public final JSONObject extraInfo;

    CloudEvent(String actionId, int error, String msg, JSONObject extraInfo) {
        this.actionId = actionId;
        this.error = error;
        this.msg = msg;
        // A null extra becomes an empty object, so readers can iterate extraInfo without a null
        // check.
        this.extraInfo = extraInfo != null ? extraInfo : new JSONObject();
    }

    public boolean isError() {
        // Any code other than RESULT_SUCCESS, negative or positive, is an error.
        return error != CloudUploader.RESULT_SUCCESS;
    }

    @Override
    public String toString() {
        return "CloudEvent{actionId=" + actionId + ", error=" + error + ", msg=" + msg + ", extraInfo=" + extraInfo + "}";
    }
}
