/*
 * Module API for the emulator judgment and what uses it: device ids for reports, emulator type,
 * pay env, guest display and login wait time.
 */
package com.bytedance.ttgame.module.gameprotect.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
    void setParams(String deviceId, String installId);

    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    String getEmulatorType();

    void reportRiskInfo(String scene);

    String getPayEnv();

    boolean canShowVisitor();

    long emulatorJudgmentWaitTime();
}
