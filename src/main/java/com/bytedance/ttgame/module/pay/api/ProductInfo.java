/*
 * Holds one product's ids, display price, currency and price in micros.
 */
package com.bytedance.ttgame.module.pay.api;

public class ProductInfo {
    public String productId;
    public String iapId;
    public String price;
    public String currency;
    public long priceAmountMicros;
}
