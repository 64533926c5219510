package com.android.billingclient.api;

/** Test side only: sets the billing stand-in's purchase outcome, and forgets what it owns. */
public final class BillingOutcome {
    private BillingOutcome() {
    }

    /** Purchases are paid from now on. */
    public static void paid() {
        BillingClient.purchaseOutcome = BillingClient.BillingResponseCode.OK;
    }

    /** Back to unpaid (the user cancels), owning nothing. */
    public static void reset() {
        BillingClient.purchaseOutcome = BillingClient.BillingResponseCode.USER_CANCELED;
        BillingClient.OWNED.clear();
    }
}
