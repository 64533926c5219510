/*
 * Adds no members to DownloaderDepend and only gives that contract a name in this package.
 */
package com.bytedance.ttgame.tgrpdownloader;

import com.bytedance.ttgame.downloader.DownloaderDepend;

public interface TGRPDownloaderDepend extends DownloaderDepend {

}
