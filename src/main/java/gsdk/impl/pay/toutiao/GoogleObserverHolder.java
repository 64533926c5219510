package gsdk.impl.pay.toutiao;

import googlepay.api.GoogleObserver;

/**
 * Holds the observer that pay results go to; a repeated init moves its observer in here.
 */
public class GoogleObserverHolder {
    private volatile GoogleObserver listener;

    public GoogleObserverHolder(GoogleObserver listener) {
        this.listener = listener;
    }

    public GoogleObserver getListener() {
        return listener;
    }

    public void setListener(GoogleObserver listener) {
        this.listener = listener;
    }
}
