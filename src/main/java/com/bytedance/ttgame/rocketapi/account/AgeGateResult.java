package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class AgeGateResult {

    public enum AgeGateType {
        AGE_GATE_SUCCESS,
        AGE_GATE_FAIL
    }

    public GSDKError gsdkError;
    public long currentTimeStamp;
    public int windowType;
    public int limitAge;
    public boolean isInCoolingPeriod;
    public int minimumAge;
    public String region;

    public AgeGateResult() {
    }

    public AgeGateResult(GSDKError gsdkError, long currentTimeStamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
        this.gsdkError = gsdkError;
        this.currentTimeStamp = currentTimeStamp;
        this.windowType = windowType;
        this.limitAge = limitAge;
        this.isInCoolingPeriod = isInCoolingPeriod;
    }
}
