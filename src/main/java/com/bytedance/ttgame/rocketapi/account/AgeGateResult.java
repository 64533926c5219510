package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of the age gate check: the error, the server time, the window to show, the age limit and
 * whether the user is in the cooling period.
 */
public class AgeGateResult {

    private final GSDKError gsdkError;
    private final long currentTimeStamp;
    private final int windowType;
    private final int limitAge;
    private final boolean inCoolingPeriod;

    public AgeGateResult(GSDKError gsdkError, long currentTimeStamp, int windowType, int limitAge, boolean inCoolingPeriod) {
        this.gsdkError = gsdkError;
        this.currentTimeStamp = currentTimeStamp;
        this.windowType = windowType;
        this.limitAge = limitAge;
        this.inCoolingPeriod = inCoolingPeriod;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public int getWindowType() {
        return windowType;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public boolean isInCoolingPeriod() {
        return inCoolingPeriod;
    }
}
