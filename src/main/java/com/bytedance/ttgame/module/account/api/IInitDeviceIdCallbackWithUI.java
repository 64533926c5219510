package com.bytedance.ttgame.module.account.api;

/**
 * Told when the device id needed for login is there, or when the user gives up waiting for it.
 */
public interface IInitDeviceIdCallbackWithUI {

    void onSuccess();

    void onPanelClosedByUser();

    default void onFail(String message) {
    }
}
