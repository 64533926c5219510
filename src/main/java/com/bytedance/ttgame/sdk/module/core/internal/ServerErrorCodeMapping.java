package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Maps an error code of the SDK's account server to the GSDK code the game gets. The server's network failure
 * (-3000) is the GSDK network error (-103001), as the account code pairs them; every other code is passed on
 * unchanged (the raw code stays in the error's extra code).
 */
public class ServerErrorCodeMapping {

    public static int convertServerErrorCode(int serverCode) {
        if (serverCode == -3000) {
            return -103001;
        }
        return serverCode;
    }
}
