/*
 * Holds a payment's outcome. The constructor sets only code and msg, and the other fields stay
 * null or 0 until assigned.
 */
package com.bytedance.ttgame.module.pay.api;

import com.bytedance.ttgame.base.GSDKError;

public class PayResult {
    public int code;
    public String msg;
    public int detailCode;
    public String productId;
    public String orderId;
    public String outSideOrderId;
    public GSDKError gsdkError;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
