/*
 * Holds the log tag shared by the payment classes' PayLog calls.
 */
package gsdk.impl.pay.toutiao;

public class PayConstants {

    public static final String TAG = "{GooglePay}";
}
