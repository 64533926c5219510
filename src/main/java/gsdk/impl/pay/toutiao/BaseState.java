/*
 * Base for the payment flow's states. enter stores the PayRecord that every later step reads, and
 * withResult carries an earlier step's outcome into the next state. finish closes an order: it
 * marks the record finished, reports and delivers the result, then hands the record back to the
 * state machine. Subclasses call super.enter first because finish and the notify path use
 * payContext without a null check.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.api.GoogleResultInfo;
import googlepay.api.PayType;

public abstract class BaseState implements PayState2 {
    protected GooglePayManager stateMachine;
    protected PayRecord payContext;
    protected BillingConfig eventObserver;
    protected PayCallback2 pipoObserver;
    protected GooglePayResult lastResult;

    public BaseState(GooglePayManager stateMachine, BillingConfig eventObserver, PayCallback2 observer) {
        this.stateMachine = stateMachine;
        this.eventObserver = eventObserver;
        this.pipoObserver = observer;
    }

    @Override
    public void enter(PayRecord context) {
        PayLog.info("{GooglePay}", "BaseState: execute ");
        this.payContext = context;
    }

    public BaseState withResult(GooglePayResult result) {
        this.lastResult = result;
        return this;
    }

    /**
     * The record is marked finished before anything else, so a state entered later with this
     * record returns at its isFinished guard. onOrderFinished runs only after the result has been
     * delivered.
     */
    public final void finish(GooglePayResult result) {
        if (payContext != null) {
            payContext.markFinished();
        }
        notifyPayResult(result);
        stateMachine.onOrderFinished(payContext);
    }

    /**
     * An UNKNOWN pay type is filled from the record before the result is recorded and tracked.
     * Without an observer the method stops after tracking. Otherwise the request and the record's
     * pay type are attached unconditionally, so the observer always sees the record's pay type.
     */
    private void notifyPayResult(GooglePayResult result) {
        if (result.getPayType() == PayType.UNKNOWN) {
            result.withPayType(payContext.getPayType());
        }
        payContext.getQueryCallback().record(result, getStateType());
        GooglePayTracker.getInstance().reportIapPayEnd(payContext, result, this.getStateType());
        PayCallback2 callbackWrapper = this.pipoObserver;
        if (callbackWrapper == null) {
            PayLog.warning("{GooglePay}", "BaseState: onFinishPayRequest, mPipoObserverWrapper is null, ignore to notify user.");
            return;
        }
        GoogleResultInfo pipoResultInfo = payContext.buildResultInfo();
        PayLog.infoFormat("{GooglePay}", "BaseState: notifyPayCallback. %s, %s", result, pipoResultInfo);
        result.withPipoRequest(payContext.getRequest());
        result.withPayType(payContext.getPayType());
        callbackWrapper.onPayResult(result, pipoResultInfo);

    }

}
