/*
 * Wraps one Play Billing client, built with this object as its purchase listener and with pending
 * purchases enabled. A purchase query connects first when the client is not ready. Each billing
 * answer becomes a BillingResult2, with purchases wrapped as ExternalOrder or details as
 * BillingProductDetails, before a listener hears it. launchBillingFlow stores the listener and
 * product kind that onPurchasesUpdated later reads and clears, so only the latest flow hears an
 * update. Connection attempts are reported to GooglePayTracker at start and end.
 */
package gsdk.impl.pay.toutiao;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's side of Google Play Billing: one store client, connected on demand, whose answers come
 * back as BillingResult2, ExternalOrder and BillingProductDetails. Purchase updates go to the flow
 * that launched the purchase.
 */
public class BillingClient implements BillingClientWrapper, PurchasesUpdatedListener {

    /** Told how the purchase screen ended. */
    public interface PurchaseUpdateListener {
        void onPurchasesUpdated(BillingResult2 result, List<ExternalOrder> orders, List<Purchase> purchases);
    }

    /**
     * The store's own BillingClient, named in full because this class shares its simple name.
     */
    private final com.android.billingclient.api.BillingClient client;
    private final QueryResultListener defaultQueryListener;
    /**
     * Set by launchBillingFlow and cleared by the first purchase update; volatile so the update
     * callback sees what the launch stored.
     */
    private volatile PurchaseUpdateListener flowListener;
    private volatile boolean flowIsSubs;
    private Object options;

    private BillingClient(Context context, QueryResultListener defaultQueryListener) {
        this.defaultQueryListener = defaultQueryListener;
        this.client = com.android.billingclient.api.BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public static BillingClient create(Context context, QueryResultListener listener) {
        return new BillingClient(context, listener);
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public boolean isReady() {
        return client.isReady();
    }

    public int getConnectionState() {
        return client.getConnectionState();
    }

    /** Tells the callback once: onSuccess when connected, onFailure otherwise. */
    public void startConnection(final PayCallbackBase callback) {
        // For one attempt, the store may call both setup finished and disconnected. The flag lets
        // only the first reach the callback, while every setup result is still reported.
        final AtomicBoolean told = new AtomicBoolean(false);
        GooglePayTracker.getInstance().reportConnectStart("start_connection");
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                BillingResult2 result = new BillingResult2(billingResult);
                GooglePayTracker.getInstance().reportConnectEnd("start_connection", result);
                if (told.getAndSet(true)) {
                    return;
                }
                // Response code 0 is the library's OK.
                if (billingResult.getResponseCode() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (!told.getAndSet(true)) {
                    // -1 matches the library's code for a disconnected service.
                    callback.onFailure(new BillingResult2(-1, "billing service disconnected"));
                }
            }
        });
    }

    /** One-time purchases owned and not consumed; a null listener means the one given at create. */
    public void queryPurchases(QueryResultListener listener) {
        final QueryResultListener target = listener != null ? listener : defaultQueryListener;
        // With neither a listener nor a default one, the query is skipped.
        if (target == null) {
            return;
        }
        if (!isReady()) {
            // Connects first. On failure the listener still hears the result with an empty order
            // list, so it is answered on both paths.
            startConnection(new PayCallbackBase() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    queryPurchasesNow(target);
                }

                @Override
                public void onFailure(BillingResult2 result) {
                    super.onFailure(result);
                    target.onQueryFinished(result, new ArrayList<>());
                }
            });
            return;
        }
        queryPurchasesNow(target);
    }

    private void queryPurchasesNow(final QueryResultListener target) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(com.android.billingclient.api.BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    List<ExternalOrder> orders = new ArrayList<>();
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            // Queried purchases are wrapped as one-time orders, not subscriptions,
                            // to match the INAPP query.
                            orders.add(new ExternalOrder(purchase, false));
                        }
                    }
                    target.onQueryFinished(new BillingResult2(billingResult), orders);
                });
    }

    public void queryProductDetails(String productType, List<String> productIds, final ProductDetailsListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Every id gets the same product type, so one call cannot mix one-time products and
        // subscriptions.
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, detailsList) -> {
                    List<BillingProductDetails> details = new ArrayList<>();
                    if (detailsList != null) {
                        for (com.android.billingclient.api.ProductDetails productDetails : detailsList) {
                            details.add(new BillingProductDetails(productDetails));
                        }
                    }
                    // A null details list reaches the listener as an empty list.
                    listener.onProductDetailsResponse(new BillingResult2(billingResult), details);
                });
    }

    public boolean isFeatureSupported(String feature) {
        return client.isFeatureSupported(feature).getResponseCode() == 0;
    }

    /** Opens the purchase screen; the listener hears how it ended. */
    public BillingResult2 launchBillingFlow(Activity activity, BillingFlowParams params, boolean subs, PurchaseUpdateListener listener) {
        // Storing the listener before launching means an update that arrives during the call still
        // finds it. A second launch before the first ends replaces it.
        flowListener = listener;
        flowIsSubs = subs;
        return new BillingResult2(client.launchBillingFlow(activity, params));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        PurchaseUpdateListener listener = flowListener;
        // Cleared before use so each launch is answered once; updates that arrive with no flow
        // waiting are dropped.
        flowListener = null;
        if (listener == null) {
            return;
        }
        List<ExternalOrder> orders = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Each order takes the product kind of the launch that is waiting.
                orders.add(new ExternalOrder(purchase, flowIsSubs));
            }
        }
        // The listener gets both the wrapped orders and the raw purchases, in the same order.
        listener.onPurchasesUpdated(new BillingResult2(billingResult), orders, purchases);
    }

    @Override
    public void consume(boolean subs, String token, final PurchaseResultListener listener) {
        // Subscriptions are acknowledged and one-time products are consumed so they can be bought
        // again. Both paths answer the listener with the result and no purchase.
        if (subs) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                    billingResult -> listener.onPurchaseResult(new BillingResult2(billingResult), null));
        } else {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                    (billingResult, purchaseToken) -> listener.onPurchaseResult(new BillingResult2(billingResult), null));
        }
    }

    /** The user the pay service was last told of (compensate), or "". */
    @Override
    public String getOpenId() {
        org.json.JSONObject user = LocalOrderCache.getUserInfo();
        // A user record without open_id also gives "" through optString.
        return user == null ? "" : user.optString("open_id");
    }
}
