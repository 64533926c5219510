package com.bytedance.ttgame.module.gameprotect;

import android.os.Build;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import gsdk.impl.main.DEFAULT.EmulatorChecker;

/**
 * The game-protect service: the emulator judgment (asked of the server by EmulatorChecker) and the
 * device's risk reports. Until a judgment has come back the device counts as not an emulator.
 */
public class SecureService implements ISecureService {
    /** How long the login waits for a judgment that has not come back yet. */
    private static final long JUDGMENT_WAIT_MILLIS = 1000;

    private volatile String deviceId = "";
    private volatile String installId = "";
    private volatile Boolean emulator;

    @Override
    public void setParams(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }

    @Override
    public void isEmulatorBackUp(final ISecureEmulatorCallback callback) {
        EmulatorChecker.getInstance().checkEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                emulator = result.isEmulator;
                callback.OnSuccess(result.isEmulator, result.error.getMessage());
            }

            @Override
            public void onFailed(EmulatorResult result) {
                callback.OnFailed(result.error);
            }
        });
    }

    /** The device's brand once it is judged an emulator (e.g. "bluestacks"), else null. */
    @Override
    public String getEmulatorType() {
        return Boolean.TRUE.equals(emulator) ? Build.BRAND.toLowerCase(Locale.US) : null;
    }

    @Override
    public void reportRiskInfo(String scene) {
        JSONObject params = new JSONObject();
        try {
            params.put("scene", scene);
            params.put("device_id", deviceId);
            params.put("install_id", installId);
            params.put("env", getPayEnv());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("gsdk_risk_info", params);
    }

    /** "1" on an emulator, "0" on a device, "" before any judgment. */
    @Override
    public String getPayEnv() {
        return emulator == null ? "" : emulator ? "1" : "0";
    }

    /** Guest accounts are not offered on an emulator. */
    @Override
    public boolean canShowVisitor() {
        return !Boolean.TRUE.equals(emulator);
    }

    @Override
    public long emulatorJudgmentWaitTime() {
        return emulator == null ? JUDGMENT_WAIT_MILLIS : 0;
    }
}
