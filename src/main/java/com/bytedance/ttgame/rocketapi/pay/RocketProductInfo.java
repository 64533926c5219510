package com.bytedance.ttgame.rocketapi.pay;

/**
 * A store product: id, formatted price, currency and the price in micros.
 */
public class RocketProductInfo {

    public final String productId;
    public final String price;
    public final String currency;
    public final long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }
}
