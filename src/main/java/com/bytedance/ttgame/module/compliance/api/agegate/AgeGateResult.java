/*
 * Module-local subtype that passes the error, server time, window type, age limit and cooling flag
 * unchanged to the rocketapi AgeGateResult.
 */
package com.bytedance.ttgame.module.compliance.api.agegate;

import com.bytedance.ttgame.base.GSDKError;

public class AgeGateResult extends com.bytedance.ttgame.rocketapi.account.AgeGateResult {

    public AgeGateResult(GSDKError gsdkError, long currentTimeStamp, int windowType, int limitAge, boolean inCoolingPeriod) {
        super(gsdkError, currentTimeStamp, windowType, limitAge, inCoolingPeriod);
    }

    public enum AgeGateType {
        AGE_GATE_SUCCESS
    }
}
