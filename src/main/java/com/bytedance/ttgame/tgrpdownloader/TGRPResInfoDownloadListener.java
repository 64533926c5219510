/*
 * Per-resource download callbacks, each given the ResInfo concerned: start, pause, success,
 * failure with error code and message, and progress with byte sizes.
 */
package com.bytedance.ttgame.tgrpdownloader;

public interface TGRPResInfoDownloadListener {

    void onResDownloadStart(final ResInfo resInfo);

    void onResDownloadPause(final ResInfo resInfo);

    void onResDownloadSuccess(final ResInfo resInfo);

    void onResDownloadFail(final ResInfo resInfo, int errorCode, String msg);

    void onResDownloadProgress(final ResInfo resInfo, long currentResDownloadSize, long curTotalDownloadSize);
}
