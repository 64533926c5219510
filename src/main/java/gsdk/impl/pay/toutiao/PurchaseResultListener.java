/*
 * Callback receiving a billing result and the external order of a purchase.
 */
package gsdk.impl.pay.toutiao;

public interface PurchaseResultListener {

    void onPurchaseResult(BillingResult2 result, ExternalOrder order);
}
