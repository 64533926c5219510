/*
 * Result of initialization: three ResInfo lists on success, otherwise an error code and message.
 */
package com.bytedance.ttgame.tgrpdownloader;

import java.util.List;

public interface TGRPInitListener {

    void onInitSuccess(List<ResInfo> resInfo, List<ResInfo> resBackup, List<ResInfo> resOnline);

    void onInitFail(int errorCode, String msg);

}
