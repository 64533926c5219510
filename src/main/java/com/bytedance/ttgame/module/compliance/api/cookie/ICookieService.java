/*
 * Reads and changes the cookie switch; both calls answer through an ICallback of CookieResult.
 */
package com.bytedance.ttgame.module.compliance.api.cookie;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICookieService extends IModuleApi {
    void queryCookieSwitchStatus(ICallback<CookieResult> callback);

    void modifyCookieSwitchStatus(boolean isCookieOpen, ICallback<CookieResult> callback);
}
