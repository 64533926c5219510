/*
 * Holds a billing response code and message; the two getter pairs return the same two fields, and
 * the second constructor copies both from the billing library's result.
 */
package gsdk.impl.pay.toutiao;

/**
 * A billing answer: the store's response code and its message.
 */
public class BillingResult2 {
    /**
     * Public and mutable, so code may change them after construction; both getters of each pair
     * then return the new value.
     */
    public int responseCode;
    public String debugMessage;

    public BillingResult2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public BillingResult2(com.android.billingclient.api.BillingResult result) {
        this(result.getResponseCode(), result.getDebugMessage());
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public int getCode() {
        return responseCode;
    }

    public String getMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult2{responseCode=" + responseCode + ", debugMessage='" + debugMessage + "'}";
    }
}
