/*
 * Immutable error value carrying the SDK code and message plus a second code, message and info
 * string. The two shorter constructors chain to the five-argument one, filling the second code
 * with 0 and the two strings with null.
 */
package com.bytedance.ttgame.base;

/**
 * Error reported to the game: the SDK code and message, and the code and message of the layer
 * below (server, channel) with any additional info.
 */
public class GSDKError {

    private final int code;
    private final String message;
    private final int extraErrorCode;
    private final String extraErrorMessage;
    private final String additionalInfo;

    public GSDKError(int code, String message) {
        this(code, message, 0, null, null);
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this(code, message, extraErrorCode, extraErrorMessage, null);
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        this.code = code;
        this.message = message;
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Success depends on the SDK code alone, so new GSDKError(0, "success") counts as success
     * whatever the extra code holds.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public String toString() {
        // Every field is printed, including nulls, which come out as 'null' inside the quotes.
        return "GSDKError{code=" + code + ", message='" + message + "', extraErrorCode=" + extraErrorCode
                + ", extraErrorMessage='" + extraErrorMessage + "', additionalInfo='" + additionalInfo + "'}";
    }
}
