/*
 * Describes a payment's outcome as order ids plus a GSDKError. Each static factory builds a result
 * with only the error set: code 0 with message "success" on success, or the given code and message
 * for a channel error. The three order ids stay null until their setters run.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketPayResult {

    private String gameOrderId;
    private String gameProductId;
    private String outSideOrderId;
    private GSDKError gsdkError;

    /**
     * Builds a new GSDKError on each call, so two results never share one error object.
     */
    public static RocketPayResult newSuccessPayResult() {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(0, "success");
        return result;
    }

    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(code, message);
        return result;
    }

    /**
     * Adds an extra code and message to the same GSDKError, keeping both layers of the error in
     * one result.
     */
    public static RocketPayResult newChannelErrorPayResult(int code, String message, int extraErrorCode, String extraErrorMessage) {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(code, message, extraErrorCode, extraErrorMessage);
        return result;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public String getOutSideOrderId() {
        return outSideOrderId;
    }

    public void setOutSideOrderId(String outSideOrderId) {
        this.outSideOrderId = outSideOrderId;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public void setGsdkError(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
