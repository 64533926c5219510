package com.bytedance.ttgame.module.pay.api;

/** What a pay channel needs to buy a product; each channel extends it. */
public class PayInfo {
}
