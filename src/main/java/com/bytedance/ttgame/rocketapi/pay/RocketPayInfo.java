/*
 * A mutable bean that the game fills before paying, where each field is null or 0 until its setter
 * runs. The setters run no checks, so empty or null ids and negative amounts pass through as
 * given.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game wants to buy: product, role, server, amount (hundredths) and currency.
 */
public class RocketPayInfo {

    private String productId;
    private String roleId;
    private String serverId;
    private String sdkOpenId;
    /**
     * An amount of 6.00 in the currency is stored as 600, and a long leaves room well past the
     * range of an int.
     */
    private long amount;
    private String currency;
    private String purchaseId;
    private String extraInfo;
    private int duration;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * duration has a setter but no getter, so nothing outside the class can read it back.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
