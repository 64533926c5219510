package com.bytedance.ttgame.main.internal.log;

/**
 * Told the result of IGLogService.activeUploadLog.
 */
public interface IGLogUploadCallback {
}
