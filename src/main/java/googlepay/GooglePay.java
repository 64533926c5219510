/*
 * Creates one GooglePayManager when the class loads and returns that same PayManager instance on
 * every call.
 */
package googlepay;

import gsdk.impl.pay.toutiao.GooglePayManager;
import gsdk.impl.pay.toutiao.PayManager;

public final class GooglePay {

    private static final PayManager sGooglePayService = new GooglePayManager();

    public static PayManager getGooglePayService() {
        return sGooglePayService;
    }
}
