/*
 * Gets the answer; AgeGateService sends true when the switch is off.
 */
package com.bytedance.ttgame.module.compliance.api.agegate;

public interface IAgeGateCallback {
    void onResult(boolean isAdult);
}
