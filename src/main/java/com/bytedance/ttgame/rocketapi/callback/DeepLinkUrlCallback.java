/*
 * Receives one URL string and has no separate failure method.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface DeepLinkUrlCallback {

    void onResult(String url);
}
