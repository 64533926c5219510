/*
 * Times one consume as a "pipopay_consume" event: start begins the timing, complete ends it with
 * the success flag and result, and fill adds the order's four fields to the event's extra JSON.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.api.PayType;

import org.json.JSONObject;

/**
 * Times one consume of an order's purchase.
 */
public class ConsumeRecord extends TimedEvent {
    private final String productId;
    private final String orderId;
    private final PayType payType;
    private final boolean subscription;

    public ConsumeRecord(String productId, String orderId, PayType payType, boolean subscription) {
        super("pipopay_consume");
        this.productId = productId;
        this.orderId = orderId;
        this.payType = payType;
        this.subscription = subscription;
    }

    public void start() {
        begin();
    }

    public void complete(boolean success, GooglePayResult result) {
        end(success, result);
    }

    @Override
    void fill(JSONObject extra) {
        JsonUtils.put(extra, "product_id", productId);
        JsonUtils.put(extra, "order_id", orderId);
        // String.valueOf turns a null pay type into "null" rather than skipping the key; the
        // subscription flag stays a JSON boolean.
        JsonUtils.put(extra, "pay_type", String.valueOf(payType));
        JsonUtils.put(extra, "is_subscription", subscription);
    }
}
