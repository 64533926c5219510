/*
 * Module API for reporting login events: a failed login with its source, platform, error code,
 * message, log id, URL and cost, and the start and check result of a login switch.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;

@InternalApi
public interface IAppLogTransfer extends IModuleApi {

    void sendLoginFail(String source, String platform, int errorCode, String errorMessage, String logId, String errorUrl, String errorCost);

    void sendSwitchLoginBegin();

    void sendSwitchLoginCheckResult(boolean result);

}
