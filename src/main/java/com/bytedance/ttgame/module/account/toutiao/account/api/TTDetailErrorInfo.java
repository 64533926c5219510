package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * Error of the account SDK: its code and message, and the detailed code and message.
 */
public class TTDetailErrorInfo {

    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public TTDetailErrorInfo(int errorCode, String errorMsg, int detailErrorCode, String detailErrorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.detailErrorCode = detailErrorCode;
        this.detailErrorMsg = detailErrorMsg;
    }
}
