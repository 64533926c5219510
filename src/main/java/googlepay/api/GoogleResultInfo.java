/*
 * Carries the ids of a purchase to observers: product, order, user, role, server, purchase and
 * googleOrderId, plus a pass-through payload. Every setter returns this so an instance is filled
 * in one chain. toJson and toString each export only part of these fields, and the two parts
 * differ.
 */
package googlepay.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他信息
 */
public class GoogleResultInfo {

    private String productId;
    private String orderId;
    private String userId;
    private String extraPayload;
    private String googleOrderId;
    private String roleId;
    private String serverId;
    private String purchaseId;

    public String getRoleId() {
        return roleId;
    }

    public GoogleResultInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public GoogleResultInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public GoogleResultInfo setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public GoogleResultInfo setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public GoogleResultInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }
    public GoogleResultInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public GoogleResultInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getExtraPayload() {
        return extraPayload;
    }

    public GoogleResultInfo setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }

    /**
     * Writes only productId, orderId, userId and extraPayload; JSONObject.put leaves out any of
     * them that is null. roleId, serverId, purchaseId and googleOrderId never appear here. If put
     * throws, the stack trace is printed and the partial object is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("orderId", orderId);
            json.put("userId", userId);
            json.put("extraPayload", extraPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Prints productId, orderId, userId, extraPayload and googleOrderId, but not roleId,
        // serverId or purchaseId. googleOrderId is appended with no opening quote, but a quote is
        // still added before the closing brace; for example googleOrderId "G1" ends the text with
        // ", googleOrderId=G1'}".
        final StringBuilder sb = new StringBuilder("{");
        sb.append("productId='").append(productId).append('\'');
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", extraPayload='").append(extraPayload).append('\'');
        sb.append(", googleOrderId=").append(googleOrderId);
        sb.append("'}");
        return sb.toString();
    }
}
