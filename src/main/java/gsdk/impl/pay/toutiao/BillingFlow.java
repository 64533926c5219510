/*
 * Declares the operations of one billing purchase flow: starting or cancelling payment, launching
 * Play Billing with params, the order-created and purchase-finished callbacks, consuming the
 * purchase and releasing resources. It also exposes the retry count, the paying state and the
 * activity.
 */
package gsdk.impl.pay.toutiao;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

public interface BillingFlow {

    void startPayment();
    void cancelPayment();
    void launchBillingFlow(BillingFlowParams billingFlowParams);
    void onOrderCreated(ExternalOrder order);
    /**
     * 回调处理
     * @param result 结果
     * @param purchase 订单
     * @param productDetails 商品信息
     */
    void onPurchaseFinished(BillingResult2 result, ExternalOrder purchase, BillingProductDetails productDetails);

    BillingFlowParams getBillingFlowParams();
    int getRetryCount();
    boolean isPaying();
    Activity getActivity();
    void consumePurchase();
    void release(); // 主动触发release, 释放资源
}
