package com.bytedance.ttgame.core.init;

/** The outcome of the device-id half of init: the did, and code 0 or an error code with its message. */
public class SdkEngineCallback {
    public String did;
    public int code;
    public String message;
}
