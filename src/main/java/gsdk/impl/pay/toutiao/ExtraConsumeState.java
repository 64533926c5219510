/*
 * Consumes the product of an extra order and ends the order from the consume response. enter skips
 * canceled or finished records. It starts a ConsumeRecord and calls consume with the purchase
 * token, or with the record's extra payload when there is no purchase. The listener branches on
 * the response code exactly like the regular consume flow, but reports nothing to the tracker.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;

/**
 * 补单消耗商品状态
 *
 */
public class ExtraConsumeState extends BaseState {

    private BillingClientWrapper consumer;

    public ExtraConsumeState(GooglePayManager stateMachine, BillingClientWrapper consumer,
                             BillingConfig eventObserver, PayCallback2 observer) {
        super(stateMachine, eventObserver, observer);
        this.consumer = consumer;

    }

    @Override
    public PayState getStateType() {
        return PayState.ExtraConsume;
    }

    @Override
    public void enter(PayRecord context) {

        super.enter(context);

        // Canceled or finished records are skipped so they are neither consumed again nor finished
        // twice.
        if (context.isCanceled() || context.isFinished()) {
            return;
        }

        //消耗商品
        ExternalOrder purchase = context.getPurchase();
        // The ConsumeRecord is started before the consumer check, so it is started even when no
        // consume call follows.
        ConsumeRecord consumeRecord = new ConsumeRecord(context.getProductId(), context.getOrderId(),
                context.getPayType(),
                context.getRequest().isSubscription());
        consumeRecord.start();
        if (consumer != null) {
            PayLog.info("{GooglePay}", "ExtraConsumeState : extra consume purchase product. productId:" + context.getProductId());
            // Without a purchase object, the extra payload stored on the record is used as the
            // consume token. this.payContext equals context here because super.enter already
            // stored it.
            if (purchase != null) {
                consumer.consume(context.getRequest().isSubscription(), purchase.getToken(), new ExtraConsumeFinishedListener(consumeRecord));
            } else {
                consumer.consume(context.getRequest().isSubscription(), this.payContext.getExtraPayload(), new ExtraConsumeFinishedListener(consumeRecord));
            }
        }


    }


    /**
     * Receives the consume response for the extra order. It completes the ConsumeRecord, updates
     * or removes the cached order and finishes the order.
     */
    class ExtraConsumeFinishedListener implements PurchaseResultListener {

        private ConsumeRecord consumeRecord;

        public ExtraConsumeFinishedListener(ConsumeRecord consumeRecord) {
            this.consumeRecord = consumeRecord;
        }

        @Override
        public void onPurchaseResult(BillingResult2 result, ExternalOrder purchase) {

            int responseCode = result.getCode();

            // A code of 0 means consumed. The cache entry is updated and the record marked
            // consumed before the ConsumeRecord is completed.
            if (responseCode == 0) {
                //消耗成功
                PayLog.info("{GooglePay}", "ExtraConsumeState: extra google consume product success, puchase:" + purchase);

                LocalOrderCache.updateOrder(consumer.getOpenId(),
                        payContext.getOrderId(), true);
                payContext.markConsumed();
                consumeRecord.complete(true, null);

                // The order finishes only when it is settled and not already finished, so
                // lastResult must be set by then. A successful lastResult becomes a fresh 0/0
                // result, and a failed one is delivered as is.
                if (payContext.isSettled() && !payContext.isFinished()) {
                    if (lastResult.isSuccess()) {
                        finish(new GooglePayResult(0,0,"pay success in ExtraConsumeFinishedListener"));
                    } else {
                        finish(lastResult);
                    }

                }

                return;
            } else if (ErrorChecker.isRetryableCode(responseCode)) {
                //可重试的错误，商品还未消耗
                String msg = "ExtraConsumeState: extra google consume product fail, " + result.getMessage();
                PayLog.info("{GooglePay}", msg);
                LocalOrderCache.removeOrder(payContext.getOrderId());


                GooglePayResult fail = new GooglePayResult(207,
                        responseCode, msg);
                consumeRecord.complete(false, fail);
                finish(fail);

            } else {
                String message = "ExtraConsumeState: extra google consume product fail, " + result.getMessage();
                PayLog.info("{GooglePay}", message);
                LocalOrderCache.updateOrder(consumer.getOpenId(),
                        payContext.getOrderId(), true);
                GooglePayResult fail = new GooglePayResult(207,
                        responseCode, message);

                consumeRecord.complete(false, fail);
                finish(fail);

            }

        }
    }

}
