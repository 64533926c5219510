package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns a channel's order and pay codes into the errors the game sees: the channel's code and
 * message travel as the extra code and message.
 */
public class PayInnerTools {
    public static final int CREATE_ORDER_ERROR = -397000;
    public static final int PAY_ERROR = -398000;

    public static GSDKError convertOrderError(int code, String message) {
        return new GSDKError(CREATE_ORDER_ERROR, "Create order failed, please try again.", code, message);
    }

    public static GSDKError convertPayError(int code, String message) {
        return new GSDKError(PAY_ERROR, "Google pay failed.", code, message);
    }
}
