package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {

    void onResult(boolean isAdult);

    void onSuccess(AgeGateResult.AgeGateType result);

    void onErrorResult(int errorCode);

    void onClosePanel();
}
