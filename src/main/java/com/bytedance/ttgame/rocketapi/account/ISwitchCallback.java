/*
 * Callback for switchLogin and switchAccountNoUI, in which both outcomes deliver a T.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}
