/*
 * Age-gate module API, implemented by AgeGateService: a switch stored on the device, the server's
 * judgement, the confirm dialog and three values read from the cloud config.
 */
package com.bytedance.ttgame.module.compliance.api.agegate;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAgeGateService extends IModuleApi {
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean isEnable);

    void judgeAgeGate(IAgeGateResultCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    boolean getShouldShowAgeConfirmInfo();

    int getAgeLimitWithDefaultStrategy();

    boolean getCheckboxDefaultStatus();
}
