/*
 * Builds analytics payloads for each stage of a Google Play in-app payment (billing connection,
 * purchase updates, token upload, consumption, callbacks, retries) and sends them to one of two
 * sinks. Methods that go through reportEvent use the injected IEventSender after stamping common
 * channel fields onto the payload. Until setEventSender is called they only write a logcat line.
 * The remaining methods log through AppLogHelper.logEvent. Payload fields come from
 * PayJsonBuilder, and the single shared instance holds one piece of state, the token upload start
 * time, which links reportUploadTokenStart to reportUploadTokenEnd.
 */
package gsdk.impl.pay.toutiao;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

import googlepay.api.GooglePayResult;
import googlepay.api.GoogleResultInfo;
import googlepay.api.IEventSender;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayTracker {

    /**
     * Eagerly created singleton; the private constructor makes getInstance the only way to obtain
     * it.
     */
    private static final GooglePayTracker instance = new GooglePayTracker();

    /**
     * Sink used by reportEvent; while it is null, events are written to logcat and then dropped.
     */
    private IEventSender eventSender;

    /** 记录上传购买token开始时间 */
    private long tokenUploadStartTime;

    public static GooglePayTracker getInstance() {
        return instance;
    }

    private GooglePayTracker() {}

    public void setEventSender(IEventSender eventSender) {
        this.eventSender = eventSender;
    }

    /**
     * The logcat line is written before the common fields are added, so it never shows them. Those
     * fields are written into the caller's own params object, overwriting any keys with the same
     * names. Once a sender is set, params must be non-null.
     */
    public void reportEvent(String eventName, JSONObject params) {
        JSONObject item = new JSONObject();
        JsonUtils.put(item, "eventName", eventName);
        JsonUtils.put(item, "params", params);
        Log.d("GooglePayApplog", "onEventV3: " + item.toString());
        if (eventSender == null) return;
        try {
            // The timestamp is wall-clock milliseconds taken at send time, not when the reported
            // step happened.
            params.put("timestamp", System.currentTimeMillis());
            params.put("payment_channel", "googleplay");
            params.put("pay_way", "in_app_pay");
            params.put("pay_version", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventSender.onEventV3(eventName, params);
    }


    public void reportConnectStart(String scene) {
        JSONObject params = new JSONObject();
        try {
            params.put("connect_scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent("connect_payment_channel_start", params);
    }

    /**
     * Result fields are filled first, and connect_scene is added to the same object.
     */
    public void reportConnectEnd(String scene, BillingResult2 result) {
        JSONObject params = new JSONObject();
        try {
            params = PayJsonBuilder.fillResultCodeJson(result, params);
            params.put("connect_scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent("connect_payment_channel_end", params);
    }

    /**
     * Goes through AppLogHelper rather than reportEvent, so no common channel fields are added.
     * Currency and amount go in the extra-params slot and the order fields go in the last slot.
     */
    public void reportStartExtraPay(PayRecord payRecord) {
        JSONObject payOrderJson = PayJsonBuilder.buildPayOrderJson(payRecord);
        JSONObject extraParams = new JSONObject();
        JsonUtils.put(extraParams, "currency", payRecord.getCurrency());
        JsonUtils.put(extraParams, "amount", payRecord.getAmount());
        AppLogHelper.logEvent("start_extra_pay", null, extraParams, payOrderJson);
    }

    /**
     * A null payState is logged as "unknown"; otherwise the enum constant's name is logged.
     */
    public void reportIapPayEnd(PayRecord payRecord, GooglePayResult result,
            PayState payState) {
        JSONObject payOrderJson = PayJsonBuilder.buildPayOrderJson(payRecord);
        JSONObject resultJson = PayJsonBuilder.buildResultJson(result);
        if (payState != null) {
            JsonUtils.put(resultJson, "cur_pay_state", payState.name());
        } else {
            JsonUtils.put(resultJson, "cur_pay_state", "unknown");
        }
        AppLogHelper.logEvent("iap_pay_end", resultJson, null, payOrderJson);
    }

    /**
     * purchase_list covers three cases. A null list becomes "unknown" and an empty list becomes
     * "size is 0". Otherwise each purchase is converted to JSON and the whole array is stored as
     * one string, not as a nested array. result must be non-null.
     */
    public void reportPurchaseUpdated(BillingResult2 result, List<Purchase> purchases) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "result_code", result.getResponseCode());
        JsonUtils.put(params, "result_message", result.getDebugMessage());
        if (purchases != null) {
            if (purchases.size() == 0) {
                JsonUtils.put(params, "purchase_list", "size is 0");
            } else {
                JSONArray purchaseJsonArray = new JSONArray();
                for (Purchase purchase : purchases) {
                    JSONObject purchaseJson = PayJsonBuilder.buildPurchaseJson(purchase);
                    purchaseJsonArray.put(purchaseJson);
                }
                JsonUtils.put(params, "purchase_list", purchaseJsonArray.toString());
            }
        } else {
            JsonUtils.put(params, "purchase_list", "unknown");
        }
        reportEvent("purchase_updated_from_google", params);
    }

    /**
     * The purchase JSON itself serves as the event params, so the common fields are added into
     * that freshly built object.
     */
    public void reportBillingQueryUpdated(Purchase purchase) {
        JSONObject purchaseJson = PayJsonBuilder.buildPurchaseJson(purchase);
        reportEvent("billing_query_in_google_updated", purchaseJson);
    }

    /**
     * Stores the wall-clock start that reportUploadTokenEnd subtracts to get duration; a second
     * call before the end overwrites it. is_replacement_order is "1" only when a non-empty scene
     * is passed.
     */
    public void reportUploadTokenStart(PayRecord payRecord, String replacementOrderScene) {
        JSONObject jsonObject = PayJsonBuilder.buildPayOrderJson(payRecord);
        JsonUtils.put(jsonObject, "pay_type", "googleplay");
        boolean hasScene = !TextUtils.isEmpty(replacementOrderScene);
        JsonUtils.put(jsonObject, "is_replacement_order", hasScene ? "1" : "0");
        if (hasScene) {
            JsonUtils.put(jsonObject, "replacement_order_scene", replacementOrderScene);
        }
        tokenUploadStartTime = System.currentTimeMillis();
        reportEvent("upload_token_start", jsonObject);
    }

    /**
     * The replacement scene is read from the record's payload here, not passed in, so it matches
     * the start event only if the same value was given there. duration is only an upload time when
     * reportUploadTokenStart ran first. result must be non-null.
     */
    public void reportUploadTokenEnd(PayRecord payRecord, GooglePayResult result) {
        JSONObject payOrderJson = PayJsonBuilder.fillResultJson(PayJsonBuilder.buildPayOrderJson(payRecord), result);
        JsonUtils.put(payOrderJson, "pay_type", "googleplay");
        String replacementOrderScene = payRecord != null ? payRecord.getPayload() : "";
        boolean hasScene = !TextUtils.isEmpty(replacementOrderScene);
        JsonUtils.put(payOrderJson, "is_replacement_order", hasScene ? "1" : "0");
        if (hasScene) {
            JsonUtils.put(payOrderJson, "replacement_order_scene", replacementOrderScene);
        }
        JsonUtils.put(payOrderJson, "duration", System.currentTimeMillis() - tokenUploadStartTime);
        GSDKError error = result.getGsdkError();
        if (error != null) {
            String errorInfo = error.getAdditionalInfo();
            if (!TextUtils.isEmpty(errorInfo)) {// 此时additionalInfo应该是json串
                try {
                    // Every top-level key of the error info is copied onto the event, replacing
                    // same-named keys such as duration or error_code. If the text does not parse
                    // as JSON, nothing is copied.
                    JSONObject errorInfoJson = new JSONObject(errorInfo);
                    // copy additionalInfo中的内容到payOrderJson中
                    for (Iterator<String> iterator = errorInfoJson.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        payOrderJson.put(key, errorInfoJson.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        reportEvent("upload_token_end", payOrderJson);
    }

    /**
     * Uses the same scene flags as reportUploadTokenStart, with the scene taken from the argument.
     */
    public void reportConfirmConsumeStart(PayRecord payRecord, String replacementOrderScene) {
        JSONObject orderJson = PayJsonBuilder.buildPayOrderJson(payRecord);
        JsonUtils.put(orderJson, "pay_type", "googleplay");
        boolean hasScene = !TextUtils.isEmpty(replacementOrderScene);
        JsonUtils.put(orderJson, "is_replacement_order", hasScene ? "1" : "0");
        if (hasScene) {
            JsonUtils.put(orderJson, "replacement_order_scene", replacementOrderScene);
        }
        reportEvent("confirm_consume_goods_start", orderJson);
    }

    /**
     * Order fields are built first, then the billing result fields and the scene flags are added
     * onto that same object.
     */
    public void reportConfirmConsumeEnd(PayRecord payRecord, BillingResult2 result, String replacementOrderScene) {
        JSONObject orderJson = PayJsonBuilder.fillResultCodeJson(result, PayJsonBuilder.buildPayOrderJson(payRecord));
        JsonUtils.put(orderJson, "pay_type", "googleplay");
        boolean hasScene = !TextUtils.isEmpty(replacementOrderScene);
        JsonUtils.put(orderJson, "is_replacement_order", hasScene ? "1" : "0");
        if (hasScene) {
            JsonUtils.put(orderJson, "replacement_order_scene", replacementOrderScene);
        }
        reportEvent("confirm_consume_goods_end", orderJson);
    }

    /**
     * With info, all seven identifying fields are copied. Without it, only three placeholder
     * fields are written.
     */
    public void reportPayCallback(GooglePayResult result, GoogleResultInfo info) {
        JSONObject resultJson = PayJsonBuilder.buildResultJson(result);
        JSONObject infoJson = new JSONObject();
        if (info != null) {
            JsonUtils.put(infoJson, "channel_product_id", info.getProductId());
            JsonUtils.put(infoJson, "order_id", info.getOrderId());
            JsonUtils.put(infoJson, "user_id", info.getUserId());
            JsonUtils.put(infoJson, "outside_order_id", info.getGoogleOrderId());
            JsonUtils.put(infoJson, "role_id", info.getRoleId());
            JsonUtils.put(infoJson, "server_id", info.getServerId());
            JsonUtils.put(infoJson, "purchase_id", info.getPurchaseId());
        } else {
            JsonUtils.put(infoJson, "channel_product_id", "unknown");
            JsonUtils.put(infoJson, "request_id", "unknown");
            JsonUtils.put(infoJson, "user_id", "unknown");
        }
        AppLogHelper.logEvent("pay_callback_event", resultJson, null, infoJson);
    }

    /**
     * query_result holds the whole purchase array as a string, "unknown" for a null array, or a
     * fixed message for an empty one. query_type records which query produced the result.
     */
    public void reportQueryCallback(String actionType, GooglePayResult result, JSONArray purchaseList) {
        JSONObject resultJson = PayJsonBuilder.buildResultJson(result);
        if (purchaseList == null) {
            JsonUtils.put(resultJson, "query_result", "unknown");
        } else if (purchaseList.length() == 0) {
            JsonUtils.put(resultJson, "query_result", "the size of query result list is 0");
        } else {
            JsonUtils.put(resultJson, "query_result", purchaseList.toString());
        }
        JsonUtils.put(resultJson, "query_type", actionType);
        AppLogHelper.logEvent("query_callback_event", resultJson, null, null);
    }

    /**
     * connect_result is true only when result is null; in that case buildResultCodeJson also
     * writes -1 and "unknown".
     */
    public void reportRetryConnect(String scene, BillingResult2 result) {
        JSONObject resultJson = PayJsonBuilder.buildResultCodeJson(result);
        JsonUtils.put(resultJson, "connect_type", scene);
        if (result == null) {
            JsonUtils.put(resultJson, "connect_result", true);
        } else {
            JsonUtils.put(resultJson, "connect_result", false);
        }
        AppLogHelper.logEvent("retry_connect_event", resultJson, null, null);
    }

    /**
     * Records the latest and previous raw BillingResult of a product details retry, writing -1 and
     * "unknown" for whichever is missing. retry_count goes in the extra slot, e.g. a count of 2
     * gives {"retry_count":2}.
     */
    public void reportRetryQuerySkuDetails(int retryCount, BillingResult latest, BillingResult old) {
        JSONObject resultJson = new JSONObject();
        if (latest != null) {
            JsonUtils.put(resultJson, "cur_result_code", latest.getResponseCode());
            JsonUtils.put(resultJson, "cur_result_message", latest.getDebugMessage());
        } else {
            JsonUtils.put(resultJson, "cur_result_code", -1L);
            JsonUtils.put(resultJson, "cur_result_message", "unknown");
        }
        if (old != null) {
            JsonUtils.put(resultJson, "pre_result_code", old.getResponseCode());
            JsonUtils.put(resultJson, "pre_result_message", old.getDebugMessage());
        } else {
            JsonUtils.put(resultJson, "pre_result_code", -1L);
            JsonUtils.put(resultJson, "pre_result_message", "unknown");
        }
        JSONObject extraJson = new JSONObject();
        JsonUtils.put(extraJson, "retry_count", retryCount);
        AppLogHelper.logEvent("retry_query_sku_details_event", resultJson, null, extraJson);
    }

    public void reportQuerySkuDetailsFailed(String skuId, String orderId, String merchantId, String userId, BillingResult2 result) {
        JSONObject resultJson = PayJsonBuilder.buildResultCodeJson(result);
        JsonUtils.put(resultJson, "sku_id", skuId);
        JsonUtils.put(resultJson, "order_id", orderId);
        JsonUtils.put(resultJson, "merchant_id", merchantId);
        JsonUtils.put(resultJson, "user_id", userId);
        reportEvent("query_sku_details_failed", resultJson);
    }

    /**
     * duration subtracts the record's start stamp from SystemClock.uptimeMillis, so the stamp must
     * come from that same clock. A stamp of 0 means none was set, and the field is skipped.
     * payRecord must be non-null here.
     */
    public void reportUserCompletePayment(BillingResult2 result, PayRecord payRecord) {
        JSONObject jsonObject = PayJsonBuilder.buildPayOrderJson(payRecord);
        PayJsonBuilder.fillResultCodeJson(result, jsonObject);
        if (payRecord.getStartTimeStamp() != 0L) {
            JsonUtils.put(jsonObject, "duration", SystemClock.uptimeMillis() - payRecord.getStartTimeStamp());
        }
        JsonUtils.put(jsonObject, "pay_type", "googleplay");
        reportEvent("user_complete_payment", jsonObject);
    }

    /**
     * Both overloads write to the GSDK log service under one fixed tag and are skipped when
     * ModuleManager has no such service. This one prefixes the message with the tag and "::".
     */
    public void logDebug(String tag, String msg) {
        IGLogService service = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (service != null) {
            service.d("gsdk_pay_service", tag + "::" + msg);
        }
    }

    public void logDebug(String msg) {
        IGLogService service = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (service != null) {
            service.d("gsdk_pay_service", msg);
        }
    }
}
