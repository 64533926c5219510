package com.bytedance.ttgame.rocketapi.account;

/**
 * Passed to the login, bindUser and switchLogin overloads; OnPanelClosedByUser is its only method.
 */
public interface IPanelCallback {

    void OnPanelClosedByUser();
}
