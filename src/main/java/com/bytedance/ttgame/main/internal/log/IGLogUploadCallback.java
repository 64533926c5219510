package com.bytedance.ttgame.main.internal.log;

/**
 * Told the result of IGLogService.activeUploadLog: whether the log server took the log, and its
 * message.
 */
public interface IGLogUploadCallback {
    void onResult(boolean success, String message);
}
