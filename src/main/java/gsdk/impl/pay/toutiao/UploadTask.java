/*
 * Times one receipt upload as the pipopay_upload_token TimedEvent. start() and complete() only
 * forward to begin() and end(), and fill() adds the order's product and order ids and the pay
 * type.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.api.PayType;

import org.json.JSONObject;

/**
 * Times one receipt upload of an order, retries included.
 */
public class UploadTask extends TimedEvent {
    private final OrderInfo orderInfo;
    private final PayType payType;

    public UploadTask(OrderInfo orderInfo, PayType payType) {
        super("pipopay_upload_token");
        this.orderInfo = orderInfo;
        this.payType = payType;
    }

    public void start() {
        begin();
    }

    public void complete(boolean success, GooglePayResult result) {
        end(success, result);
    }

    @Override
    void fill(JSONObject extra) {
        JsonUtils.put(extra, "product_id", orderInfo.getProductId());
        JsonUtils.put(extra, "order_id", orderInfo.getOrderId());
        // String.valueOf writes "null" when no pay type was given.
        JsonUtils.put(extra, "pay_type", String.valueOf(payType));
    }
}
