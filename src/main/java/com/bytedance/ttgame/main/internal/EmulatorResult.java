package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Whether the device is an emulator, with the error or status that came with the answer.
 */
public class EmulatorResult {
    public final GSDKError error;
    public final boolean isEmulator;

    public EmulatorResult(GSDKError error, boolean isEmulator) {
        this.error = error;
        this.isEmulator = isEmulator;
    }
}
