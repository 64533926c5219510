package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of releasing a guest account; needLogout is true when the guest was logged out.
 */
public class ReleaseResult {

    public GSDKError gsdkError;
    public boolean needLogout;

    @Override
    public String toString() {
        return "ReleaseResult{gsdkError=" + gsdkError + ", needLogout=" + needLogout + "}";
    }
}
