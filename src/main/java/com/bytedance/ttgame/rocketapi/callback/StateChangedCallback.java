/*
 * Receives the new state as a single boolean through stateChanged.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface StateChangedCallback {

    void stateChanged(boolean state);
}
