/*
 * Success passes the did and iid strings, and failure passes a code and a message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface GSDKDeviceInfoUpdateCallback {

    void onSuccess(String did, String iid);

    void onFail(int errorCode, String errorMsg);
}
