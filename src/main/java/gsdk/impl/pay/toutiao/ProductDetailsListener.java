/*
 * Callback receiving a billing result and wrapped product details from a query.
 */
package gsdk.impl.pay.toutiao;

import java.util.List;

public interface ProductDetailsListener {

    void onProductDetailsResponse(BillingResult2 billingResult, List<BillingProductDetails> productDetailsList);
}
