/*
 * Holds the inputs of one order. The identity fields are copied once from RocketPayInfo and stay
 * final, while the price, currency, purchase id and scene can change after construction.
 */
package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

/**
 * What an order is created from: the game's pay info, the pay channel and the device. The actual
 * price (hundredths) and currency start as the requested ones; the store's price may replace them.
 */
public class OrderParams {

    private final String payChannelOp;
    private final String deviceId;
    private final String productId;
    private final String sdkOpenId;
    private final String roleId;
    private final String serverId;
    /**
     * Starts as payInfo.getAmount(); a request of 600, for example, reads back as 600 until
     * setActuallyPrice stores another amount.
     */
    private long actuallyPrice;
    private String actuallyCurrency;
    /**
     * purchaseId and purchaseScene stay null until their setters run, because the constructor does
     * not set them.
     */
    private String purchaseId;
    private String purchaseScene;

    /**
     * payInfo must not be null, since its getters are called at once; deviceId and payChannelOp
     * are kept as given.
     */
    public OrderParams(String payChannelOp, RocketPayInfo payInfo, String deviceId) {
        this.payChannelOp = payChannelOp;
        this.deviceId = deviceId;
        this.productId = payInfo.getProductId();
        this.sdkOpenId = payInfo.getSdkOpenId();
        this.roleId = payInfo.getRoleId();
        this.serverId = payInfo.getServerId();
        this.actuallyPrice = payInfo.getAmount();
        this.actuallyCurrency = payInfo.getCurrency();
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public long getActuallyPrice() {
        return actuallyPrice;
    }

    public void setActuallyPrice(long actuallyPrice) {
        this.actuallyPrice = actuallyPrice;
    }

    public String getActuallyCurrency() {
        return actuallyCurrency;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseScene(String purchaseScene) {
        this.purchaseScene = purchaseScene;
    }
}
