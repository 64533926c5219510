package gsdk.impl.pay.toutiao;

/**
 * What the consume states need from billing.
 */
public interface BillingClientWrapper {
    /** Consumes a one-time purchase, or acknowledges a subscription. */
    void consume(boolean subs, String token, PurchaseResultListener listener);

    String getOpenId();
}
