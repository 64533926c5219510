/*
 * Receives getLatestUserInfo's answer as one LatestUserInfo and has no separate failure method.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ILoginInfoCallback {

    void onResult(LatestUserInfo latestUserInfo);
}
