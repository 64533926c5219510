/*
 * Logs how one order's payment ended. start() stamps the uptime clock, and end() writes one PayLog
 * line with the order and product ids, the pay type, a subs marker for subscriptions, the final
 * state, the result and the ms elapsed since start. record() only forwards to end().
 */
package gsdk.impl.pay.toutiao;

import android.os.SystemClock;

import googlepay.api.GooglePayResult;
import googlepay.api.GoogleResultInfo;
import googlepay.api.PayType;

/**
 * One order's run through the states: when it started, and the state and result it ended with.
 */
public class PayStateInfo {
    private final String productId;
    private final String orderId;
    private final boolean subscription;
    private final PayType payType;
    private long startTime;

    public PayStateInfo(String productId, String orderId, boolean subscription, PayType payType,
                        PayCallback2 callback, GoogleResultInfo resultInfo) {
        this.productId = productId;
        this.orderId = orderId;
        this.subscription = subscription;
        this.payType = payType;
    }

    public void start() {
        // The uptime clock ignores wall-clock changes. start must run before end; otherwise
        // startTime stays 0 and the elapsed figure is the whole uptime.
        startTime = SystemClock.uptimeMillis();
    }

    public void end(GooglePayResult result, PayState state) {
        PayLog.info(PayConstants.TAG, "PayStateInfo: order " + orderId + " (" + productId + ", " + payType
                + (subscription ? ", subs" : "") + ") ended in state " + state + " after "
                + (SystemClock.uptimeMillis() - startTime) + " ms with " + result);
    }

    public void record(GooglePayResult result, PayState state) {
        end(result, state);
    }
}
