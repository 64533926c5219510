/*
 * Callback contract for multi-download events; each method reports one stage, from start through
 * progress or pause to success, failure or cancel, with its DownloadMultiInfo.
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;

public interface IDownloadMultiListener {

    void OnMultiCancel(final DownloadMultiInfo multiInfo);

    void OnMultiFail(final DownloadMultiInfo multiInfo);

    void OnMultiSuccess(final DownloadMultiInfo multiInfo);

    void OnMultiStart(final DownloadMultiInfo multiInfo);

    void OnMultiProgress(final DownloadMultiInfo multiInfo);

    void OnMultiPause(final DownloadMultiInfo multiInfo);
}
