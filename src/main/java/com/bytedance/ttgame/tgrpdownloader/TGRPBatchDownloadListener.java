package com.bytedance.ttgame.tgrpdownloader;

import java.util.List;

/**
 * Callbacks for one batch, stored under the id a download call returns. The downloader drops the
 * listener when that batch's end event arrives, so later events for the id are not delivered.
 */
public interface TGRPBatchDownloadListener {

    /**
     * Batch downloads start notification (one batch refers to one call of the tgrpDownloader.downloadXXX() series of method)
     *
     * @param downloadList a list of tasks in the current batch
     */
    void onBatchStart(List<ResInfo> downloadList);


    /**
     * Batch downloads progress notification
     *
     * @param curBytes current batch progress
     * @param totalBytes current batch total value of progress
     */
    void onBatchProgress(long curBytes, long totalBytes);


    /**
     * This batch of downloads has finished (called when the download queue of the batch is empty)
     *
     * @param successList Collection of successfully downloaded files in this batch of downloads
     * @param failList Collection of failed downloaded files in this batch of downloads
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onBatchEnd(List<ResInfo> successList, List<ResInfo> failList, int errorCode, String errorMsg);
}
