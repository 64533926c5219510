/*
 * Static helpers that turn order, purchase, product and result objects into flat JSONObject fields
 * for the analytics events sent by GooglePayTracker. The build methods start from a new object.
 * The fill methods add to a given object, creating one when it is null, and return it so calls can
 * be chained. Several helpers write placeholders such as "unknown" or -1 for missing inputs
 * instead of leaving keys out.
 */
package gsdk.impl.pay.toutiao;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import googlepay.api.GooglePayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsonBuilder {

    public static JSONObject buildOrderJson(ExternalOrder order) {
        JSONObject orderJson = new JSONObject();
        return fillOrderJson(orderJson, order);
    }

    /**
     * A null order adds nothing, so the returned object may be empty.
     */
    public static JSONObject fillOrderJson(JSONObject orderJson, ExternalOrder order) {
        if (orderJson == null) orderJson = new JSONObject();
        if (order != null) {
            JsonUtils.put(orderJson, "outside_order_id", order.getOutsideOrderId());
        }
        return orderJson;
    }

    /**
     * Only the first product id is recorded; an empty product list or any failure reading it is
     * caught and stored as "unknown". A null purchase gets a placeholder for every key, with -1
     * for the state.
     */
    public static JSONObject buildPurchaseJson(Purchase purchase) {
        JSONObject purchaseJson = new JSONObject();
        if (purchase != null) {
            JsonUtils.put(purchaseJson, "purchase_gp_order_id", purchase.getOrderId());
            JsonUtils.put(purchaseJson, "purchase_token", purchase.getPurchaseToken());
            JsonUtils.put(purchaseJson, "original_json", purchase.getOriginalJson());
            JsonUtils.put(purchaseJson, "purchase_signature", purchase.getSignature());
            try {
                JsonUtils.put(purchaseJson, "purchase_sku_id", purchase.getProducts().get(0));
            } catch (Exception e) {
                JsonUtils.put(purchaseJson, "purchase_sku_id", "unknown");
            }
            JsonUtils.put(purchaseJson, "purchase_state", purchase.getPurchaseState());
        } else {
            JsonUtils.put(purchaseJson, "purchase_gp_order_id", "unknown");
            JsonUtils.put(purchaseJson, "purchase_token", "unknown");
            JsonUtils.put(purchaseJson, "original_json", "unknown");
            JsonUtils.put(purchaseJson, "purchase_signature", "unknown");
            JsonUtils.put(purchaseJson, "purchase_sku_id", "unknown");
            JsonUtils.put(purchaseJson, "purchase_state", -1L);
        }
        return purchaseJson;
    }

    public static JSONObject buildResultJson(GooglePayResult result) {
        JSONObject resultJson = new JSONObject();
        return fillResultJson(resultJson, result);
    }

    /**
     * result is "1" only for a non-null result with code 0. Otherwise it is "0" and error_code
     * carries the detail code, not the top-level code: a result with code 3 and detail code 40
     * yields result "0" and error_code "40". All values here are strings.
     */
    public static JSONObject fillResultJson(JSONObject resultJson, GooglePayResult result) {
        if (resultJson == null) resultJson = new JSONObject();
        if (result == null || result.getCode() != 0) {
            JsonUtils.put(resultJson, "result", "0");
            JsonUtils.put(resultJson, "error_code", String.valueOf(result == null ? -1 : result.getDetailCode()));
            JsonUtils.put(resultJson, "error_msg", result == null ? "unknown" : result.getMessage());
        } else {
            JsonUtils.put(resultJson, "result", "1");
            JsonUtils.put(resultJson, "error_code", "0");
            JsonUtils.put(resultJson, "error_msg", "0");
        }
        return resultJson;
    }

    /**
     * outside_order_id comes from the external order when there is one. Otherwise it comes from
     * the orderId field of the receipt parsed as JSON; an empty or malformed receipt leaves the
     * key out. Without a request, role and server become "unknown" and purchase_id is omitted. A
     * null record gives an empty object.
     */
    public static JSONObject buildPayOrderJson(PayRecord payRecord) {
        JSONObject payOrderJson = new JSONObject();
        if (payRecord != null) {
            JsonUtils.put(payOrderJson, "order_id", payRecord.getOrderId());
            JsonUtils.put(payOrderJson, "channel_product_id", payRecord.getProductId());
            if (payRecord.getRequest() != null) {
                JsonUtils.put(payOrderJson, "role_id", payRecord.getRequest().getRoleId());
                JsonUtils.put(payOrderJson, "server_id", payRecord.getRequest().getServerId());
                JsonUtils.put(payOrderJson, "purchase_id", payRecord.getRequest().getPurchaseId());
            } else {
                JsonUtils.put(payOrderJson, "role_id", "unknown");
                JsonUtils.put(payOrderJson, "server_id", "unknown");
            }
            ExternalOrder externalOrder = payRecord.getPurchase();
            if (externalOrder != null) {
                JsonUtils.put(payOrderJson, "outside_order_id", externalOrder.getOutsideOrderId());
            } else {
                if (!TextUtils.isEmpty(payRecord.getReceipt())) {
                    try {
                        JSONObject temp = new JSONObject(payRecord.getReceipt());
                        JsonUtils.put(payOrderJson, "outside_order_id", temp.optString("orderId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return payOrderJson;
    }

    /**
     * Copies the order identifiers plus the currency and amount actually paid; a null info gives
     * an empty object.
     */
    public static JSONObject buildOrderInfoJson(OrderInfo info) {
        JSONObject infoJson = new JSONObject();
        if (info != null) {
            JsonUtils.put(infoJson, "order_id", info.getOrderId());
            JsonUtils.put(infoJson, "channel_product_id", info.getProductId());
            JsonUtils.put(infoJson, "role_id", info.getRoleId());
            JsonUtils.put(infoJson, "server_id", info.getServerId());
            JsonUtils.put(infoJson, "real_pay_currency", info.getRealPayCurrency());
            JsonUtils.put(infoJson, "real_pay_amount", info.getRealPayAmount());
        }
        return infoJson;
    }

    /**
     * Always writes both keys, using -1 and "unknown" for a null result. The code is kept as a
     * number rather than converted to a string.
     */
    public static JSONObject buildResultCodeJson(BillingResult2 result) {
        JSONObject infoJson = new JSONObject();
        if (result != null) {
            JsonUtils.put(infoJson, "result_code", result.getResponseCode());
            JsonUtils.put(infoJson, "result_message", result.getDebugMessage());
        } else {
            JsonUtils.put(infoJson, "result_code", -1L);
            JsonUtils.put(infoJson, "result_message", "unknown");
        }
        return infoJson;
    }

    /**
     * Applies the same success rule as fillResultJson to billing results. Code 0 gives result "1"
     * with "0" placeholders. Anything else gives "0" with the raw code and debug message read from
     * the fields, e.g. code 5 with message m gives error_code 5 and error_msg m.
     */
    public static JSONObject fillResultCodeJson(BillingResult2 result, JSONObject resultJson) {
        if (resultJson == null) resultJson = new JSONObject();
        if (result == null || result.getResponseCode() != 0) {
            JsonUtils.put(resultJson, "result", "0");
            JsonUtils.put(resultJson, "error_code", result == null ? -1L : result.responseCode);
            JsonUtils.put(resultJson, "error_msg", result == null ? "unknown" : result.debugMessage);
        } else {
            JsonUtils.put(resultJson, "result", "1");
            JsonUtils.put(resultJson, "error_code", "0");
            JsonUtils.put(resultJson, "error_msg", "0");
        }
        return resultJson;
    }
}
