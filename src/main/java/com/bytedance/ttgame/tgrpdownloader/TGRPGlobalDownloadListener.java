/*
 * Callbacks for the whole download queue: items added, progress, the queue emptying with failed
 * items and an error, and all resources done.
 */
package com.bytedance.ttgame.tgrpdownloader;

import java.util.List;

public interface TGRPGlobalDownloadListener {

    void onAddToDownloadQueue(List<ResInfo> resInfoList);

    void onProgress(long currentResDownloadSize, long curTotalDownloadSize);

    void onDownloadQueueEmpty(List<ResInfo> resInfos, List<ResInfo> fail, int errorCode, String errorMsg);

    void onAllResDownloadSuccess();

}
