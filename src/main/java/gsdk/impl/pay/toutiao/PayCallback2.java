/*
 * Routes the pay service's three kinds of result to whichever observer the shared holder currently
 * holds. Each method reads the holder on every call, so an observer moved in by a repeated init
 * receives the next result; with no observer the result is dropped after it is logged or tracked.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GoogleObserver;
import googlepay.api.GooglePayResult;
import googlepay.api.GoogleResultInfo;
import googlepay.api.PayType;
import googlepay.api.ProductDetails;

import java.util.List;

/**
 * Hands the pay service's results to the observer: replays (EXTRA_TOKEN) as compensate results,
 * every other order as a pay result.
 */
public class PayCallback2 {
    private final GoogleObserverHolder listenerWrapper;
    private final BillingConfig billingConfig;

    public PayCallback2(GoogleObserverHolder listenerWrapper, BillingConfig billingConfig) {
        this.listenerWrapper = listenerWrapper;
        this.billingConfig = billingConfig;
    }

    public void onInitResult(GooglePayResult result) {
        PayLog.reportCallback("init", String.valueOf(result));
        GoogleObserver observer = listenerWrapper.getListener();
        if (observer != null) {
            observer.onInitCallback(result);
        }
    }

    public void onPayResult(GooglePayResult result, GoogleResultInfo info) {
        // Tracking runs before the observer check, so pay results are reported even when nobody
        // listens.
        GooglePayTracker.getInstance().reportPayCallback(result, info);
        GoogleObserver observer = listenerWrapper.getListener();
        if (observer == null) {
            return;
        }
        // Only the pay type decides the route; a null pay type goes to onPayCallback.
        if (result.getPayType() == PayType.EXTRA_TOKEN) {
            observer.onCompensateCallback(result, info);
        } else {
            observer.onPayCallback(result, info);
        }
    }

    public void onQueryProductResult(GooglePayResult result, List<ProductDetails> products) {
        PayLog.reportCallback("query_product", String.valueOf(result));
        GoogleObserver observer = listenerWrapper.getListener();
        if (observer != null) {
            observer.onQueryCallback(result, products);
        }
    }
}
