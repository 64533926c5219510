/*
 * Both outcomes carry a result; on failure AgeGateService fills in its GSDKError.
 */
package com.bytedance.ttgame.module.compliance.api.agegate;

public interface IAgeGateResultCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
