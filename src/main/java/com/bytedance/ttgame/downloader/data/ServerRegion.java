/*
 * Integer codes for server regions, defined as plain int constants.
 */
package com.bytedance.ttgame.downloader.data;

public class ServerRegion {
    public static final int CN = 0; //中国地区
    public static final int VA = 1; //美国弗吉尼亚
    public static final int SG = 2; //新加坡
}
