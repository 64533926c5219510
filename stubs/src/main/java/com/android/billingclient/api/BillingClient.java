// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which no registry
// here serves. It connects at once, answers product details from a small product list it keeps, and
// ends every purchase unpaid: the user cancels. Only a test may set the purchase outcome to paid
// (the package-private field below); then the purchase is kept as owned until it is consumed.
// Every answer comes through the main Looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "fff";
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    /** The store's products: id, title, price in micros, currency. */
    static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("gem_60", new Object[]{"60 Gems", 990000L, "USD"});
        PRODUCTS.put("gem_300", new Object[]{"300 Gems", 4990000L, "USD"});
        PRODUCTS.put("gem_980", new Object[]{"980 Gems", 14990000L, "USD"});
    }

    /** What a purchase ends in: USER_CANCELED, unless a test sets OK (paid). */
    static volatile int purchaseOutcome = BillingResponseCode.USER_CANCELED;

    /** Purchases paid and not yet consumed, by token (only ever filled once a test set paid). */
    static final Map<String, Purchase> OWNED = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final AtomicInteger ORDER_NUMBER = new AtomicInteger(1000);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTING;
        main.post(() -> {
            state = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return state;
    }

    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Details of the known products asked for; unknown ids are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            Object[] known = PRODUCTS.get(product.productId);
            if (known != null && ProductType.INAPP.equals(product.productType)) {
                details.add(new ProductDetails(product.productId, product.productType, (String) known[0],
                        (Long) known[1], (String) known[2]));
            }
        }
        main.post(() -> detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED.values()) {
                if (params.productType.equals(purchase.productType)) {
                    purchases.add(purchase);
                }
            }
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /** The purchase screen: returns OK, then tells the listener how the purchase ended. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (!PRODUCTS.containsKey(details.getProductId())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        int outcome = purchaseOutcome;
        main.post(() -> {
            if (outcome != BillingResponseCode.OK) {
                listener.onPurchasesUpdated(result(outcome, "user canceled"), null);
                return;
            }
            Purchase purchase = newPurchase(details, params);
            OWNED.put(purchase.getPurchaseToken(), purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean owned = OWNED.remove(params.purchaseToken) != null;
        main.post(() -> consumeListener.onConsumeResponse(
                result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, owned ? "" : "item not owned"),
                params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = OWNED.get(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(purchase != null
                ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned")));
    }

    private static Purchase newPurchase(ProductDetails details, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + ORDER_NUMBER.incrementAndGet())
                    .put("packageName", "com.example.game")
                    .put("productId", details.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            if (params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            if (params.obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            }
            Purchase purchase = new Purchase(json.toString(), "");
            purchase.productType = details.getProductType();
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
