/*
 * Callback receiving a billing result and the orders returned by a query.
 */
package gsdk.impl.pay.toutiao;

import java.util.List;

public interface QueryResultListener {

    void onQueryFinished(BillingResult2 result, List<ExternalOrder> orderList);
}
