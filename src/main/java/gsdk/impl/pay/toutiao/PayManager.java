package gsdk.impl.pay.toutiao;

import android.app.Activity;
import android.content.Context;

import googlepay.api.GoogleRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * The Google pay service as the pay module calls it. The short names the module calls (init, pay,
 * isFeatureSupported, ...) lead to the manager's own methods; all of them answer safely before init.
 */
public interface PayManager {

    void initOnApplication(InitConfig config);

    void updateSettings(Context context, JSONObject jsonObject);

    void newPay(Activity activity, GoogleRequest request);

    void queryProductDetails(List<String> productIds, String payload);

    void release();

    InitConfig getConfig();

    boolean isInitialized();

    void queryHistory(QueryResultListener listener);

    void uploadUnfinishedToken(ExternalOrder purchase);

    void setAppId2(String appId);

    void compensate(String openId, String roleId, String serverId);

    boolean isProductSupported(String productType);

    int getBillingState();

    boolean isBillingReady();

    default void init(InitConfig config) {
        initOnApplication(config);
    }

    default void pay(Activity activity, GoogleRequest request) {
        newPay(activity, request);
    }

    default boolean isFeatureSupported(String featureType) {
        return isInitialized() && isProductSupported(featureType);
    }

    /**
     * 0 when the store supports product details, -2 when it does not (the store app needs an
     * update), -1 when billing is not connected.
     */
    default int isProductDetailSupported() {
        if (!isInitialized() || !isBillingReady()) {
            return -1;
        }
        return isProductSupported(com.android.billingclient.api.BillingClient.FeatureType.PRODUCT_DETAILS) ? 0 : -2;
    }

    default boolean isServiceConnected() {
        return isInitialized() && isBillingReady();
    }

    /** Back in the foreground: purchases made meanwhile are looked up (reconnecting first). */
    default void onAppForeground() {
        queryHistory(null);
    }
}
