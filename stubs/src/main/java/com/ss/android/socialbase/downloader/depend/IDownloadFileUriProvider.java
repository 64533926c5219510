// Stand-in for the downloader library's file URI provider (a declaration: nothing in the SDK implements one).
package com.ss.android.socialbase.downloader.depend;

public interface IDownloadFileUriProvider {
}
