/*
 * Holds one resource's expected byte length, md5 string, relative and absolute paths, and its
 * index, which TGRPDownloader uses as the key into resInfoMap. Every field except the public
 * progress counter is final.
 */
package com.bytedance.ttgame.tgrpdownloader;

public class ResInfo {
    final long dataLength;
    final String md5;
    final String resPath;
    final String absPath;
    final int index;
    public int progress = 0;

    ResInfo(long dataLength, String md5, String resPath, String absPath, int index) {
        this.dataLength = dataLength;
        this.md5 = md5;
        this.resPath = resPath;
        this.absPath = absPath;
        this.index = index;
    }

    public String getResPath() {
        return resPath;
    }

    public String getAbsPath() {
        return absPath;
    }

    public long getDataLength() {
        return dataLength;
    }

    public String getMd5() {
        return md5;
    }
}
