package com.bytedance.ttgame.module.pay.api;

/** The server's answer to a create-order request. */
public class OrderResponse {
    public int code;
    public String msg;
    public String encryptMessage;
    public String payInfo;
}
