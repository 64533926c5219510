/*
 * Receives an authorization outcome: a Bundle on success, or a PlatformAuthorizeResponse on error.
 */
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface ResultCallback {

    void onSuccess(Bundle bundle);

    void onError(PlatformAuthorizeResponse response);
}
