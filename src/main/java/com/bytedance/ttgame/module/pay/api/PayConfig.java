package com.bytedance.ttgame.module.pay.api;

/** The "pay" part of the channel config. */
public class PayConfig {
    public String iapKey;
    public String httpsBaseUrl;
    public String httpsSandBoxUrl;
}
