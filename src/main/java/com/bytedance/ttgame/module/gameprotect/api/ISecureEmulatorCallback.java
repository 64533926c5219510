/*
 * Receives the emulator judgment with its message, or the error when the check fails.
 */
package com.bytedance.ttgame.module.gameprotect.api;

import com.bytedance.ttgame.base.GSDKError;

public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String msg);

    void OnFailed(GSDKError exception);
}
