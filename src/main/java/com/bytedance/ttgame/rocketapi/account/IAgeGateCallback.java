/*
 * Receives a single boolean from ageGate saying whether the user counts as adult.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {

    void onResult(boolean isAdult);
}
