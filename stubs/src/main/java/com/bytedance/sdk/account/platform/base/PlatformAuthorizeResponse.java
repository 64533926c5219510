// Stand-in for the account SDK's platform authorization error (com.bytedance.sdk.account.platform.base):
// what a platform's sign-in hands to ResultCallback.onError.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public class PlatformAuthorizeResponse {
    public boolean success;
    public String platformErrorCode;
    public String platformErrorMsg;
    public String platformErrorDetail;
    public String logid;
    public Bundle extras;

    public PlatformAuthorizeResponse() {
    }

    public PlatformAuthorizeResponse(String platformErrorCode, String platformErrorMsg) {
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }
}
