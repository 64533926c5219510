/*
 * Consumes a purchased product through the billing client wrapper and ends the order from the
 * consume response. enter skips canceled or finished records. With no consumer or no purchase it
 * returns without consuming or finishing. Otherwise it starts a ConsumeRecord, reports the consume
 * start and passes the purchase token to consume with a listener. The listener relies on
 * lastResult set through withResult, and on the record having been stored by super.enter.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;

/**
 * 消耗商品状态
 *
 */
public class ConsumeProductState extends BaseState {

    private BillingClientWrapper consumer;

    public ConsumeProductState(GooglePayManager stateMachine, BillingClientWrapper consumer,
                               BillingConfig eventObserver, PayCallback2 observer) {
        super(stateMachine, eventObserver, observer);
        this.consumer = consumer;

    }

    @Override
    public PayState getStateType() {
        return PayState.Consume;
    }

    @Override
    public void enter(PayRecord context) {

        super.enter(context);

        // A record already canceled or finished is left untouched, so a second entry cannot
        // consume twice or call finish again.
        if (context.isCanceled() || context.isFinished()) {
            return;
        }

        //消耗商品
        ExternalOrder purchase = context.getPurchase();
        if (consumer != null && purchase != null) {
            PayLog.info("{GooglePay}", "ConsumeProductState : consume purchase product. productId:" + context.getProductId());
            ConsumeRecord consumeRecord = new ConsumeRecord(context.getProductId(), context.getOrderId(),
                    context.getPayType(),
                    context.getRequest().isSubscription());
            consumeRecord.start();
            GooglePayTracker.getInstance().reportConfirmConsumeStart(context,"");
            // The request's subscription flag goes both into the ConsumeRecord and into consume.
            // The response arrives in ConsumeFinishedListener.
            consumer.consume(context.getRequest().isSubscription(), purchase.getToken(), new ConsumeFinishedListener(consumeRecord));
        }
    }

    /**
     * Handles the consume response: completes the ConsumeRecord, updates or removes the local
     * order cache entry, and finishes the order.
     */
    class ConsumeFinishedListener implements PurchaseResultListener {

        private ConsumeRecord consumeRecord;

        public ConsumeFinishedListener(ConsumeRecord consumeRecord) {
            this.consumeRecord = consumeRecord;
        }

        @Override
        public void onPurchaseResult(BillingResult2 result, ExternalOrder purchase) {

            int responseCode = result.getCode();
            // The consume end is reported for every response code, before branching.
            GooglePayTracker.getInstance().reportConfirmConsumeEnd(payContext, result,payContext.getPayload());
            // Only a response code of 0 counts as consumed.
            if (responseCode == 0) {
                //消耗成功
                PayLog.info("{GooglePay}", "ConsumeProductState: google consume product success, puchase:" + purchase);
                consumeRecord.complete(true, null);
                LocalOrderCache.updateOrder(consumer.getOpenId(),
                        payContext.getOrderId(), true);
                payContext.markConsumed();

                // The order is finished here only if it is settled and not yet finished; otherwise
                // it stays open. lastResult must be set when the record is settled. A successful
                // lastResult is replaced with a fresh 0/0 result, and a failed one is passed
                // through. For example, an earlier 205 upload error still reaches the caller even
                // though the consume worked.
                if (payContext.isSettled() && !payContext.isFinished()) {
                    if (lastResult.isSuccess()) {
                        finish(new GooglePayResult(0, 0, "pay success in GooglePayConsumeFinishedListener"));
                    } else {
                        finish(lastResult);
                    }

                }
                return;
            } else if (ErrorChecker.isRetryableCode(responseCode)) {
                //可重试的错误，商品还未消耗
                String msg = "ConsumeProductState: extra google consume product fail, " + result.getMessage();
                PayLog.info("{GooglePay}", msg);
                LocalOrderCache.removeOrder(payContext.getOrderId());


                GooglePayResult fail = new GooglePayResult(207,
                        responseCode, msg);
                consumeRecord.complete(false, fail);
                finish(fail);
            } else {
                PayLog.info("{GooglePay}", "ConsumeProductState: google consume product fail," + result);
                LocalOrderCache.updateOrder(consumer.getOpenId(),
                        payContext.getOrderId(), true);
                GooglePayResult fail = new GooglePayResult(207,
                        responseCode, "google consume product fail int GooglePayConsumeFinishedListener: " + result.getMessage());
                consumeRecord.complete(false, fail);
                finish(fail);

            }

        }
    }
}
