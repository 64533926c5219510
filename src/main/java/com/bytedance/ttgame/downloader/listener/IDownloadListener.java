/*
 * Callback contract for one download's lifecycle; each method receives the DownloadInfo of the
 * task that reached that stage, from preparation to its outcome.
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.DownloadInfo;

public interface IDownloadListener {
    void OnPrepare(final DownloadInfo info);

    void OnStart(final DownloadInfo info);

    void OnSuccess(final DownloadInfo info);

    void OnFail(final DownloadInfo info);

    void OnCancel(final DownloadInfo info);

    void OnProgress(final DownloadInfo info);

    void OnPause(final DownloadInfo info);
}
