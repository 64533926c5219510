/*
 * Holds a user-info reply: Gson-filled data and log_id, plus error fields and request context, on
 * top of the code and message inherited from BaseResponse.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse extends com.bytedance.ttgame.base.BaseResponse implements Serializable {

    @SerializedName("data")
    public UserInfoData data;
    @SerializedName("log_id")
    public String logId;

    /**
     * errorCode, errorMsg and the detail pair carry no SerializedName, so Gson matches them by
     * field name; the message strings start empty rather than null.
     */
    public int errorCode;
    public String errorMsg = "";

    public int detailErrorCode;
    public String detailErrorMsg = "";

    /**
     * Starts true, so a response counts as a server error until something sets this to false.
     */
    public boolean isServerError = true;

    public String requestUrl;
    public Throwable throwable;

    public UserInfoResponse() {

    }

    public UserInfoResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * True only for codes -30001 and -30002; any other code, including 0, gives false.
     */
    public boolean isSharkProcessingError() {
        return code == -30001 || code == -30002;
    }

    public static UserInfoResponse newUserInfoResponse(int code, String message) {
        return new UserInfoResponse(code, message);
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", detailErrorCode=" + detailErrorCode +
                ", detailErrorMsg='" + detailErrorMsg + '\'' +
                ", logId=" + logId +
                ", isServerError" + isServerError +
                '}';
    }
}
