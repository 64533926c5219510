/*
 * Contract for one state of the payment flow: getStateType identifies it, and enter starts its
 * work on the given PayRecord.
 */
package gsdk.impl.pay.toutiao;

public interface PayState2 {
    PayState getStateType();

    void enter(PayRecord context);
}
