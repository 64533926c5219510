/*
 * Names the pay states; CreateOrderState reports CreateOrder, then PerformPay.
 */
package gsdk.impl.pay.toutiao;

public enum PayState {
    CreateOrder, PerformPay, UploadToken, Consume, ExtraUploadToken, ExtraConsume
}
