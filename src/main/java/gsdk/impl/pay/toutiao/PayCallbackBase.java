/*
 * Base for payment callbacks that report their outcome through a ResultNotifier created per
 * instance. Success finishes it as true, and failure finishes it as false carrying the billing
 * result. reset delegates to the notifier's own reset.
 */
package gsdk.impl.pay.toutiao;

public abstract class PayCallbackBase {

    private ResultNotifier resultNotifier;

    public PayCallbackBase() {
        resultNotifier = new ResultNotifier();
    }

    public void reset() {
        resultNotifier.reset();
    }

    public void onSuccess() {
        if (resultNotifier != null) {
            resultNotifier.finish(true, 0);
        }
    }

    public void onFailure(BillingResult2 result) {
        if (resultNotifier != null) {
            resultNotifier.finishWithResult(false, 4012, result);
        }
    }
}
