// Stand-in for the game-protect security module's ISecureService (a separate module, not in the
// checkout): no emulator, no pay environment code; risk reports are logged.
package com.bytedance.ttgame.module.gameprotect;

import android.util.Log;

import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

public class SecureService implements ISecureService {
    private volatile String deviceId = "";
    private volatile String installId = "";

    @Override
    public void setParams(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }

    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        callback.OnSuccess(false, "");
    }

    @Override
    public String getEmulatorType() {
        return "";
    }

    @Override
    public void reportRiskInfo(String scene) {
        Log.i("SecureService", "risk info, scene " + scene + ", device " + deviceId + ", install " + installId);
    }

    @Override
    public String getPayEnv() {
        return "";
    }

    @Override
    public boolean canShowVisitor() {
        return true;
    }

    @Override
    public long emulatorJudgmentWaitTime() {
        return 0;
    }
}
