/*
 * Receives a push's PushInfo, as IntransitActivity passes it for a tapped notification.
 */
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo pushInfo);
}
