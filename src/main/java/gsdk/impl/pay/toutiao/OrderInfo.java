package gsdk.impl.pay.toutiao;

/**
 * What a receipt upload sends for one order: whose order it is, the product, the store's receipt
 * and purchase token, and the price paid.
 */
public class OrderInfo {
    String appId;
    String openId;
    String roleId;
    String serverId;
    String productId;
    String orderId;
    String token;
    String receipt;
    String signature;
    String realPayAmount;
    String realPayCurrency;
    String extraPayload;

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    public String getRealPayCurrency() {
        return realPayCurrency;
    }

    public String getExtraPayload() {
        return extraPayload;
    }
}
