package com.bytedance.ttgame.main.internal.cache;

/**
 * Told when the remote config under the key it was registered for is updated.
 */
public interface IRemoteConfigListener {
    void onUpdate();
}
