/*
 * Drives one order from store lookup to a completed purchase. enter queries "subs" or "inapp"
 * details for the single product id, keeps the matching details on the pay record and launches the
 * purchase flow. The store's purchase update comes back to onPurchasesUpdated, which either
 * finishes the order with an error or stores the purchase and receipt on the record, relabels this
 * state as PerformPay and enters the state the machine creates next with the same record.
 */
package gsdk.impl.pay.toutiao;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import googlepay.api.GooglePayResult;
import googlepay.api.GoogleRequest;

import java.util.Collections;
import java.util.List;

/**
 * 下单状态: looks up the product in the store, opens the purchase screen with the order's ids, and
 * on a purchase hands over (as PerformPay) to the receipt upload. A cancel ends the order with 206,
 * any other store error with 203, a product the store does not know with 202.
 */
public class CreateOrderState extends BaseState {
    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * Starts as CreateOrder and is switched to PerformPay only once a purchase matching the
     * product arrives.
     */
    private PayState stateType = PayState.CreateOrder;

    public CreateOrderState(Activity activity, GooglePayManager stateMachine, BillingClient billingClient,
                            BillingConfig eventObserver, PayCallback2 observer) {
        super(stateMachine, eventObserver, observer);
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public PayState getStateType() {
        return stateType;
    }

    @Override
    public void enter(PayRecord context) {
        super.enter(context);
        // A record already canceled or finished is left alone, so no store query or purchase
        // screen is started for it.
        if (context.isCanceled() || context.isFinished()) {
            return;
        }
        final GoogleRequest request = context.getRequest();
        final boolean subs = request.isSubscription();
        PayLog.info(PayConstants.TAG, "CreateOrderState: query product details, productId:" + context.getProductId());
        billingClient.queryProductDetails(subs ? "subs" : "inapp", Collections.singletonList(context.getProductId()),
                (result, detailsList) -> {
                    BillingProductDetails details = null;
                    // Response code 0 is the billing library's OK; if several items share the id
                    // the last one wins, and any other code or a null list leaves details null.
                    if (result.getResponseCode() == 0 && detailsList != null) {
                        for (BillingProductDetails item : detailsList) {
                            if (TextUtils.equals(item.getProductId(), payContext.getProductId())) {
                                details = item;
                            }
                        }
                    }
                    if (details == null) {
                        GooglePayTracker.getInstance().reportQuerySkuDetailsFailed(payContext.getProductId(),
                                payContext.getOrderId(), request.getAppId(), payContext.getOpenId(), result);
                        finish(new GooglePayResult(202, 2031, "query product details failed, code: "
                                + result.getResponseCode() + " " + result.getDebugMessage()));
                        return;
                    }
                    payContext.setProductDetails(details);
                    launch(details, subs);
                });
    }

    private void launch(BillingProductDetails details, boolean subs) {
        GoogleRequest request = payContext.getRequest();
        // ids[0] is "orderId:openId" and ids[1] is "roleId:serverId"; order "A1", user "u9", role
        // "r" and server "s" give "A1:u9" and "r:s", which come back with the purchase.
        String[] ids = ExternalOrder.forPurchase(payContext.getOrderId(), payContext.getOpenId(),
                request.getRoleId(), payContext.getServerId());
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details.getProductDetails()).build()))
                .setObfuscatedAccountId(ids[0])
                .setObfuscatedProfileId(ids[1])
                .build();
        BillingResult2 launched = billingClient.launchBillingFlow(activity, params, subs, this::onPurchasesUpdated);
        // A nonzero code from launching ends the order at once with 203, the store's code as
        // detail.
        if (launched.getResponseCode() != 0) {
            finish(new GooglePayResult(203, launched.getResponseCode(), "launch billing flow failed: " + launched.getDebugMessage()));
        }
    }

    private void onPurchasesUpdated(BillingResult2 result, List<ExternalOrder> orders, List<Purchase> purchases) {
        GooglePayTracker.getInstance().reportPurchaseUpdated(result, purchases);
        // Code 1 is the billing library's user-canceled code; the record is marked canceled before
        // finishing, so a later enter of this state returns early.
        if (result.getResponseCode() == 1) {
            payContext.setCanceled();
            finish(new GooglePayResult(206, 1, "user canceled"));
            return;
        }
        ExternalOrder order = null;
        for (ExternalOrder item : orders) {
            if (TextUtils.equals(item.getProductId(), payContext.getProductId())) {
                order = item;
            }
        }
        // Any other nonzero code, or an update with no purchase of this product, ends with 203.
        if (result.getResponseCode() != 0 || order == null) {
            finish(new GooglePayResult(203, result.getResponseCode(), "purchase failed: " + result.getDebugMessage()));
            return;
        }
        payContext.setPurchase(order);
        payContext.setReceipt(order.getOriginalJson());
        GooglePayTracker.getInstance().reportUserCompletePayment(result, payContext);
        // getStateType returns stateType, so the switch must come before createState(this) for the
        // machine to be handed a state that reports PerformPay.
        stateType = PayState.PerformPay;
        BaseState next = (BaseState) stateMachine.createState(this);
        // If the machine creates no next state, the purchase stays recorded on the pay record and
        // nothing further runs here.
        if (next != null) {
            next.withResult(new GooglePayResult(0, 0, "purchase success")).enter(payContext);
        }
    }
}
