package com.bytedance.ttgame.channel.utils;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Maps a compliance service error to the error the game receives.
 */
public class ComplianceErrorCodeMapping {

    public static GSDKError convertErrorCode(int code, String message, int extraErrorCode, String extraErrorMessage) {
        return new GSDKError(code, message, extraErrorCode, extraErrorMessage);
    }
}
