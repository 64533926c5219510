package gsdk.impl.pay.toutiao;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

/**
 * A store purchase as the pay service reads it. The SDK's order id, user, role and server travel
 * with the purchase in its two obfuscated ids, "orderId:userId" and "roleId:serverId"
 * (see forPurchase), and come back as the payload JSON.
 */
public class ExternalOrder {
    private final Purchase purchase;
    private final boolean subscription;

    public ExternalOrder(Purchase purchase, boolean subscription) {
        this.purchase = purchase;
        this.subscription = subscription;
    }

    /** The two obfuscated ids a purchase of this order carries. */
    static String[] forPurchase(String orderId, String userId, String roleId, String serverId) {
        return new String[]{nonNull(orderId) + ":" + nonNull(userId), nonNull(roleId) + ":" + nonNull(serverId)};
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }

    /** The SDK's order id from the payload; "" when the purchase carries none. */
    public String getOrderId() {
        Purchase.AccountIdentifiers ids = purchase.getAccountIdentifiers();
        return ids == null ? "" : split(ids.getObfuscatedAccountId())[0];
    }

    /** JSON {orderId, userId, roleId, serverId}, or "" when the purchase carries no ids. */
    public String getPayload() {
        Purchase.AccountIdentifiers ids = purchase.getAccountIdentifiers();
        if (ids == null || ids.getObfuscatedAccountId() == null) {
            return "";
        }
        String[] order = split(ids.getObfuscatedAccountId());
        String[] role = split(ids.getObfuscatedProfileId());
        JSONObject payload = new JSONObject();
        JsonUtils.put(payload, "orderId", order[0]);
        JsonUtils.put(payload, "userId", order[1]);
        JsonUtils.put(payload, "roleId", role[0]);
        JsonUtils.put(payload, "serverId", role[1]);
        return payload.toString();
    }

    private static String[] split(String value) {
        if (value == null) {
            return new String[]{"", ""};
        }
        int colon = value.indexOf(':');
        return colon < 0 ? new String[]{value, ""} : new String[]{value.substring(0, colon), value.substring(colon + 1)};
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }

    public String getProductId() {
        return purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
    }

    /** Nothing beyond the ids travels with the purchase; the local cache keeps the extra payload. */
    public String getExtraPayload() {
        return "";
    }

    /** The order part of the ids as the purchase carries it ("orderId:userId"). */
    public String getOrderInfo() {
        Purchase.AccountIdentifiers ids = purchase.getAccountIdentifiers();
        return ids == null ? "" : nonNull(ids.getObfuscatedAccountId());
    }

    public String getToken() {
        return purchase.getPurchaseToken();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }

    /** The store's own order id. */
    public String getOutsideOrderId() {
        return purchase.getOrderId();
    }

    @Override
    public String toString() {
        return "ExternalOrder{" + purchase + ", subscription=" + subscription + "}";
    }
}
