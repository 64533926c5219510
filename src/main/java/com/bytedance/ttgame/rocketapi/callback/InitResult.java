package com.bytedance.ttgame.rocketapi.callback;

/**
 * Result of the SDK init: the device id and code 0.
 */
public class InitResult {

    public String did;
    public int code;
}
