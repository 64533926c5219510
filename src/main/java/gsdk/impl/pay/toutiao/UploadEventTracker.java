/*
 * Times one request to the pay server as a TimedEvent named with the pipopay_ prefix, adding the
 * order and product ids to its extra fields.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;

import org.json.JSONObject;

/**
 * Times one request to the pay server.
 */
public class UploadEventTracker extends TimedEvent {
    private final String orderId;
    private final String productId;

    public UploadEventTracker(String eventName, String orderId, String productId) {
        // For example, the name "consume" is logged as pipopay_consume.
        super("pipopay_" + eventName);
        this.orderId = orderId;
        this.productId = productId;
    }

    @Override
    void fill(JSONObject extra) {
        JsonUtils.put(extra, "order_id", orderId);
        JsonUtils.put(extra, "product_id", productId);
    }
}
