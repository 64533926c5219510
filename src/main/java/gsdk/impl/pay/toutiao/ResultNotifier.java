package gsdk.impl.pay.toutiao;

/**
 * Notes how a connection attempt ended, once per attempt (reset starts a new one).
 */
public class ResultNotifier {
    private boolean finished;

    public synchronized void reset() {
        finished = false;
    }

    public synchronized void finish(boolean success, int code) {
        finishWithResult(success, code, null);
    }

    public synchronized void finishWithResult(boolean success, int code, BillingResult2 result) {
        if (finished) {
            return;
        }
        finished = true;
        PayLog.info(PayConstants.TAG, "connection " + (success ? "succeeded" : "failed") + ", code: " + code
                + (result == null ? "" : ", " + result));
    }
}
