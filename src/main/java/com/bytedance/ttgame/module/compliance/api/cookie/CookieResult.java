/*
 * Cookie switch state returned through ICookieService, with the call's GSDKError.
 */
package com.bytedance.ttgame.module.compliance.api.cookie;

import com.bytedance.ttgame.base.GSDKError;

public class CookieResult {
    public GSDKError gsdkError;
    public boolean status;
}
