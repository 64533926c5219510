/*
 * Runs in-app payments for the SDK: it sets up one billing client, starts new purchases, and
 * replays purchases that were paid but not delivered, either from a local order cache or from a
 * purchase query on the client. Each payment is a PayRecord pushed through state objects, and
 * createState builds the following state from the current one. onOrderFinished keeps the shared
 * pendingOrders list and unfinishedProductIds set current, and executeNewPay reads that set to
 * hold back repeat buys. Work that needs the billing connection goes through runWhenReady, which
 * reconnects first when the client is not ready. initOnApplication must run first: newPay,
 * queryProductDetails, queryHistory and uploadUnfinishedToken return without effect until it has.
 */
package gsdk.impl.pay.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import googlepay.api.GooglePayResult;
import googlepay.api.GoogleRequest;
import googlepay.api.GoogleResultInfo;
import googlepay.api.PayType;
import googlepay.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager implements PayManager {// NOSONAR

    /**
     * Singleton from BillingConfig.getInstance(), handed to every state object created here.
     */
    private BillingConfig billingConfig;
    /**
     * Null until initOnApplication; isProductSupported, getBillingState and isBillingReady
     * dereference it without a check.
     */
    private BillingClient billingClient;
    // 正在进行的订单
    private List<PayRecord> pendingOrders = Collections.synchronizedList(new ArrayList<PayRecord>());
    /**
     * Product ids with a purchase in state 1 that is not yet settled. startUploadState and
     * onOrderFinished add ids, and a settled record removes its id. A newPay for a listed id first
     * re-queries purchases.
     */
    private Set<String> unfinishedProductIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Weak, so the manager does not keep an Activity reachable. It starts empty, is replaced on
     * each executeNewPay, and is read when a CreateOrderState is built, so get() may return null.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Null until initOnApplication builds it around initConfig.listenerWrapper. A repeated init
     * swaps only the wrapper's listener, so this object stays the same.
     */
    PayCallback2 payCallback;
    private InitConfig initConfig;
    /**
     * Set by getAndSet in initOnApplication, so only the first caller runs the setup.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Label for what started the current replay pass. It goes to the tracker and becomes the
     * payload of records rebuilt from the cache. Init, each payment and compensate overwrite it.
     */
    private String payScene = "";

    /**
     * 查询历史订单
     */
    private QueryResultListener purchaseHistoryListener = new QueryResultListener() {
        // Used twice: it is given to BillingClient.create, and it is passed to queryPurchases when
        // the local cache is empty. A null argument, a nonzero response code or an empty list ends
        // the call before any replay.
        @Override
        public void onQueryFinished(BillingResult2 result, List<ExternalOrder> items) {
            if (result == null || items == null) {
                return;
            }
            if (result.getResponseCode() != 0) {
                PayLog.error(PayConstants.TAG, "GooglePayManger: query history purchase failed, error: " + result.getDebugMessage());
                return;
            } else if (items.isEmpty()) {
                PayLog.error(PayConstants.TAG, "GooglePayManger: query history purchase finished, item is empty.");
                return;
            }
            PayLog.info(PayConstants.TAG, "GooglePayManger: query history purchase finished, item count: " + items.size());
            for (ExternalOrder purchase : items) {
                PayLog.info(PayConstants.TAG, "GooglePayManger: deal with the unfinished order : purchase :" + purchase + ", isSubscription:" + purchase.isSubscription() + ", isAcknowledged:" + purchase.isAcknowledged() + ", purchase state:" + purchase.getPurchaseState());
                // Only purchases in state 1 are replayed, and one that has neither an order id nor
                // a payload is skipped.
                if (purchase.getPurchaseState() == 1) {
                    String orderId = purchase.getOrderId();
                    String payLoad = purchase.getPayload();
                    if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(payLoad)) {
                        continue;
                    }
                    // Each call starts its own product-details query, so several replays can be in
                    // flight at once.
                    uploadUnfinishedToken(purchase);
                }
            }
        }
    };

    /**
     * 初始化sdk回调
     */
    private PayCallbackBase initCallback = new PayCallbackBase() {
        // runWhenReady calls this directly when the client is already connected; otherwise the
        // client calls it after startConnection succeeds.
        @Override
        public void onSuccess() {
            super.onSuccess();

            if (payCallback != null) {
                payCallback.onInitResult(new GooglePayResult(0, 0, "init success"));
            }
        }

        @Override
        public void onFailure(BillingResult2 result2) {
            super.onFailure(result2);

            // result2 is dereferenced, so the client must pass a non-null result. The init failure
            // is reported as 401/4012 with the service code and message.
            if (payCallback != null) {
                payCallback.onInitResult(new GooglePayResult(401, 4012,
                        "google response code is: " + result2.getResponseCode() + " message is : " + result2.getDebugMessage()));
            }
        }
    };

    @Override
    public void initOnApplication(InitConfig config) {
        GooglePayTracker.getInstance().logDebug(getClass().getSimpleName(), "pay start initOnApplication");

        // A second call finds the flag already true. It only moves the new config's listener into
        // the first wrapper and reports 401/4011; the first config, client and callback stay in
        // use.
        if (initialized.getAndSet(true)) {
            if (initConfig != null) {
                initConfig.listenerWrapper.setListener(config.listenerWrapper.getListener());
            }
            if (payCallback != null) {
                payCallback.onInitResult(new GooglePayResult(401, 4011, "init failed because repeated init"));
            }
            return;
        }

        // initConfig is stored before PayCallback2 is built, because the callback takes its
        // listenerWrapper.
        initConfig = config;
        // 构建各模块配置
        billingConfig = BillingConfig.getInstance();
        payCallback = new PayCallback2(initConfig.listenerWrapper, billingConfig);
        // 初始化外部资源
        GooglePayTracker.getInstance().setEventSender(initConfig.eventSender);
        AppLogHelper.setAppLog(initConfig.appLog);
        HttpPoster.setClient(initConfig.httpClient);
        // 标记是sdk拉起的补单逻辑
        payScene = "client_startup";
        // 初始化billingClient
        billingClient = BillingClient.create(initConfig.context, purchaseHistoryListener);
        // Options are applied before runWhenReady below starts the connection.
        billingClient.setOptions(initConfig.billingOptions);
        // 初始化回调
        runWhenReady(initCallback);
        // 补单
        resumeUnfinishedOrders();
    }

    /**
     * 这里返回的json对象，一定保证不为null
     */
    @Override
    public void updateSettings(Context context, JSONObject jsonObject) {
        // Uses the nested sdk_key_pipo_pay object if the key exists, otherwise the whole object.
        // The result is null only when the key exists but its value is not a JSON object.
        JSONObject payConfig = jsonObject.has("sdk_key_pipo_pay") ? jsonObject.optJSONObject("sdk_key_pipo_pay") : jsonObject;
        if (payConfig == null) {
            PayLog.info(PayConstants.TAG, "GooglePayManger: updateSettings failed because sdk_key_pipo_pay is null");
            return;
        }
    }

    /**
     * When connected, onSuccess runs synchronously on the caller's thread; otherwise the outcome
     * arrives later through startConnection. Callers therefore put follow-up work inside the
     * callback, and billingClient must already exist.
     */
    private void runWhenReady(PayCallbackBase callbackBase) {
        if (billingClient.isReady()) {
            callbackBase.onSuccess();
        } else {
            callbackBase.reset();
            billingClient.startConnection(callbackBase);
        }
    }

    /**
     * The replay has two sources. Cached orders are each rebuilt as an EXTRA_TOKEN record and
     * entered into ExtraUploadTokenState. Only when the cache is empty are the client's purchases
     * queried, and these then flow to purchaseHistoryListener.
     */
    private void resumeUnfinishedOrders() {
        LocalOrderCache.refresh();
        JSONArray ordersList = LocalOrderCache.getOrders();
        if (ordersList.length() == 0) {
            if (billingClient != null) {
                billingClient.queryPurchases(purchaseHistoryListener);
            }
            return;
        }
        for (int i = 0; i < ordersList.length(); i++) {
            try {
                JSONObject order = ordersList.getJSONObject(i);
                // Each rebuilt request is stamped with the current SystemClock.uptimeMillis().
                GoogleRequest request = new GoogleRequest(SystemClock.uptimeMillis())
                        .setAppId(order.optString("app_id"))
                        .setOpenId(order.optString("sdk_open_id"))
                        .setRoleId(order.optString("role_id"))
                        .setServerId(order.optString("server_id"));
                PayRecord record = new PayRecord(request, PayType.EXTRA_TOKEN);
                // Cache keys map onto record fields that have other names: purchase_token becomes
                // extraPayload, actual_amount becomes signature and actual_currency becomes
                // transactionInfo. The current payScene becomes the payload.
                record.setProductId(order.optString("product_id"))
                        .setOrderId(order.optString("order_id"))
                        .setOpenId(order.optString("sdk_open_id"))
                        .setReceipt(order.optString("receipt"))
                        .setExtraPayload(order.optString("purchase_token"))
                        .setPayload(payScene)
                        .setSignature(order.optString("actual_amount"))
                        .setTransactionInfo(order.optString("actual_currency"));

                // Unlike executeNewPay, this PayStateInfo gets null callback and null result info,
                // and start() is not called on it here.
                record.setQueryCallback(new PayStateInfo(
                        record.getProductId(),
                        record.getOrderId(),
                        request.isSubscription(),
                        PayType.EXTRA_TOKEN,
                        null, null));
                GooglePayTracker.getInstance().reportUploadTokenStart(record, payScene);
                new ExtraUploadTokenState(this, billingConfig, payCallback).enter(record);
            } catch (JSONException e) {
                e.printStackTrace();// NOSONAR
            }
        }
    }

    /**
     * 开始支付逻辑
     */
    @Override
    public void newPay(final Activity activity, final GoogleRequest request) {
        // Before init, or with no client, the call returns with no callback. If a needed reconnect
        // fails, the pay result is error 210, carrying the service response code and message.
        if (!initialized.get() || billingClient == null) {
            return;
        }
        if (billingClient.isReady()) {
            executeNewPay(activity, request);
        } else {
            runWhenReady(new PayCallbackBase() {
                @Override
                public void onSuccess() {
                    GooglePayTracker.getInstance().reportRetryConnect("newPay", null);
                    super.onSuccess();
                    executeNewPay(activity, request);
                }

                @Override
                public void onFailure(BillingResult2 result2) {
                    GooglePayTracker.getInstance().reportRetryConnect("newPay", result2);
                    super.onFailure(result2);
                    if (payCallback != null) {
                        payCallback.onPayResult(new GooglePayResult(210, result2.responseCode, result2.debugMessage).withPipoRequest(request)
                                .withPayType(PayType.NOMAL), null);
                    }
                }
            });
        }
    }

    private void executeNewPay(Activity activity, final GoogleRequest request) {
        PayLog.info(PayConstants.TAG, "executeNewPay");
        // The activity is stored before the request is checked, so later states built in
        // createState use it even when this payment is refused.
        activityRef = new WeakReference<>(activity);
        // A null request is answered with error 201/2011 and creates no record.
        if (request == null) {
            if (payCallback != null) {
                payCallback.onPayResult(new GooglePayResult(201, 2011, "GooglePayManger.executeNewPay:pipoRequest is null.")
                        .withPipoRequest(request)
                        .withPayType(PayType.NOMAL), null);
            }
            return;
        }
        final PayRecord record = new PayRecord(request, PayType.NOMAL);
        // start() is called before the duplicate check, so a refused purchase still reaches end()
        // with the 208 result.
        PayStateInfo queryCallbackCustom = new PayStateInfo(record.getProductId(), record.getOrderId(), request.isSubscription(), PayType.NOMAL, payCallback, record.buildResultInfo());
        record.setQueryCallback(queryCallbackCustom);
        queryCallbackCustom.start();
        // An id not in the set pays at once. For a listed id, a fresh purchase query decides. A
        // failed query, an empty list or no purchase with the same product id lets the payment go
        // ahead; a match ends it with error 208. Example: "gem_100" is listed but the query
        // returns only "gem_500", so the payment runs.
        if (!unfinishedProductIds.contains(record.getProductId())) {
            executeNewPayInternal(record);
        } else {
            if (billingClient != null) {
                billingClient.queryPurchases((result, purchaseList) -> {
                    if (result == null || purchaseList == null || result.getResponseCode() != 0 || purchaseList.isEmpty()) {
                        executeNewPayInternal(record);
                        return;
                    }
                    boolean unFinish = false;
                    for (ExternalOrder purchase : purchaseList) {
                        if (TextUtils.equals(purchase.getProductId(), record.getProductId())) {
                            unFinish = true;
                            break;
                        }
                    }
                    if (unFinish) {
                        String detailMessage = "GooglePayManger: executeNewPay failed because cur productId is unfinished :" + record.getProductId() + ", then call back unFinish error";
                        PayLog.error(PayConstants.TAG, detailMessage);
                        GoogleResultInfo result2 = record.buildResultInfo();

                        GooglePayResult google = new GooglePayResult()
                                .withErrorCode(208)// 已有获取此productId的未完成订单
                                .withPayType(PayType.NOMAL)
                                .withMessage("executeNewPay failed because cur productId is unfinished");
                        queryCallbackCustom.end(google, null);
                        GooglePayTracker.getInstance().reportIapPayEnd(record, google, null);
                        payCallback.onPayResult(new GooglePayResult().withErrorCode(208)
                                .withMessage(detailMessage)
                                .withPayType(PayType.NOMAL), result2);
                    } else {
                        executeNewPayInternal(record);
                    }
                });
            } else {
                executeNewPayInternal(record);
            }
        }

        // payScene is switched to client_pay before the replay pass, so records rebuilt from the
        // cache here are labelled as started by a payment.
        payScene = "client_pay";

        resumeUnfinishedOrders();
    }

    /**
     * 订单没有未交付的token，可以去下单
     */
    private void executeNewPayInternal(PayRecord record) {
        PayLog.info(PayConstants.TAG, "GooglePayManger: executeNewPayInternal success with productId:  " + record.getProductId() + " and not trade to pipo");
        record.markExecuted();

        PayLog.info(PayConstants.TAG, "GooglePayManger: executeNewPayInternal constract GooglePayState");

        // A new CreateOrderState is built for each payment with the current weak activity, which
        // may be null. The record joins pendingOrders after enter() and leaves it in
        // onOrderFinished once finished.
        CreateOrderState newPayState = new CreateOrderState(activityRef.get(), GooglePayManager.this, billingClient, billingConfig, payCallback);

        PayLog.info(PayConstants.TAG, "GooglePayManger: executeNewPayInternal start execute");

        newPayState.enter(record);
        pendingOrders.add(record);
    }

    @Override
    public void queryProductDetails(final List<String> productIds, final String payload) {
        // Without init or a client nothing happens and no callback fires. A failed reconnect
        // reports 302 with the service code, and the caller's payload is echoed back.
        if (initialized.get() && billingClient != null) {
            if (billingClient.isReady()) {
                queryProductDetailsFromGoogle(productIds, payload);
            } else {
                runWhenReady(new PayCallbackBase() {
                    @Override
                    public void onSuccess() {
                        GooglePayTracker.getInstance().reportRetryConnect("queryProductDetails", null);
                        super.onSuccess();
                        queryProductDetailsFromGoogle(productIds, payload);
                    }

                    @Override
                    public void onFailure(BillingResult2
                                                  result2) {
                        GooglePayTracker.getInstance().reportRetryConnect("queryProductDetails", result2);
                        super.onFailure(result2);
                        if (payCallback != null) {
                            payCallback.onQueryProductResult(new GooglePayResult()
                                    .withErrorCode(302)
                                    .withDetailErrorCode(result2.responseCode)
                                    .withMessage(result2.debugMessage)
                                    .withPayload(payload), null);
                        }
                    }
                });
            }
        }
    }

    private void queryProductDetailsFromGoogle(List<String> productIds, String payload) {
        PayLog.info(PayConstants.TAG, "GooglePayManger: query product list details from google service.");
        // This query always uses type inapp. uploadUnfinishedToken picks subs or inapp for each
        // purchase.
        billingClient.queryProductDetails("inapp", productIds,
                new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult2 result, List<BillingProductDetails> productInfoList) {
                        // Code 0 gives result 0 with the converted list. Any other code gives 301
                        // with the service code as detail, and whatever list came back is still
                        // converted and passed on.
                        if (result.getResponseCode() == 0) {
                            if (payCallback != null) {
                                List<ProductDetails> pipoProductDetailsList = ProductDetailsConverter.toProductDetailsList(productInfoList);
                                payCallback.onQueryProductResult(new GooglePayResult(0, 0, "query success in queryProductDetails.").withPayload(payload),
                                        pipoProductDetailsList);
                            }
                        } else {
                            PayLog.error(PayConstants.TAG, "GooglePayManger: query product list details from google service has error, result: " + result);
                            List<ProductDetails> pipoProductDetailsList = ProductDetailsConverter.toProductDetailsList(productInfoList);
                            payCallback.onQueryProductResult(
                                    new GooglePayResult(301, result.getResponseCode(), "query product list details from google service has error, result: " + result.getDebugMessage()).withPayload(payload),
                                    pipoProductDetailsList);
                        }
                    }
                });
    }

    @Override
    public void release() {
    }

    @Override
    public InitConfig getConfig() {
        return initConfig;
    }

    @Override
    public boolean isInitialized() {
        return initialized.get();
    }

    @Override
    public void queryHistory(QueryResultListener listener) {
        if (isInitialized()) {
            if (billingClient != null) {
                billingClient.queryPurchases(listener);
            }
        }
    }

    /**
     * Builds a new state from the type of preState: CreateOrder gives CreateOrderState, PerformPay
     * gives UploadTokenState, UploadToken gives ConsumeProductState, and ExtraUploadToken gives
     * ExtraConsumeState. Any other type returns null. Only CreateOrderState receives the activity.
     */
    public PayState2 createState(PayState2
                                       preState) {
        PayState payState = preState.getStateType();
        switch (payState) {
            case CreateOrder:
                return new CreateOrderState(activityRef.get(), GooglePayManager.this, billingClient, billingConfig, payCallback);
            case PerformPay:
                return new UploadTokenState(this, billingConfig, payCallback);
            case UploadToken:
                return new ConsumeProductState(this, billingClient, billingConfig, payCallback);
            case ExtraUploadToken:
                return new ExtraConsumeState(this, billingClient, billingConfig, payCallback);
            default:
                return null;
        }
    }

    /**
     * A finished record leaves pendingOrders, and a settled record clears its product id from the
     * set. Otherwise the id is added when the purchase is in state 1 and the record was neither
     * consumed nor successfully queried, so the next newPay for that product re-queries purchases
     * first.
     */
    public void onOrderFinished(PayRecord paymentRecord) {
        if (paymentRecord.isFinished()) {
            pendingOrders.remove(paymentRecord);
        }
        if (paymentRecord.isSettled()) {
            PayLog.info(PayConstants.TAG, "GooglePayManger: mUnfinishedProductIds.remove:" + paymentRecord.getProductId());
            unfinishedProductIds.remove(paymentRecord.getProductId());
        } else {
            ExternalOrder purchase = paymentRecord.getPurchase();
            if (purchase != null
                    && purchase.getPurchaseState() == 1
                    && !paymentRecord.isConsumed()
                    && !paymentRecord.isQuerySucceed()) {
                unfinishedProductIds.add(paymentRecord.getProductId());
            }
        }
    }

    /**
     * 通常是查询历史订单后，拿到的未交付的订单
     */
    @Override
    public void uploadUnfinishedToken(final ExternalOrder purchase) {
        // Details are queried for the purchase's own product id only. A nonzero code still replays
        // the purchase, with null details. On success it replays once for each returned entry
        // whose id matches, so a list with no match replays nothing.
        if (!isInitialized()) {
            return;
        }
        PayLog.info(PayConstants.TAG, "GooglePayManger: execute un upload token order:" + purchase.getOrderId() + " then will query the sku details from google service");
        List<String> productIds = new ArrayList<>();
        productIds.add(purchase.getProductId());
        billingClient.queryProductDetails(purchase.isSubscription() ? "subs" : "inapp", productIds, (result, productDetailsList) -> {
            PayLog.info(PayConstants.TAG, "GooglePayManger: query the sku details(" + purchase.getOrderId() + ")from google service finished ,result is : " + result);
            if (result.getResponseCode() != 0) {
                buildAndExecuteUnfinished(purchase, null, purchase.isSubscription());
                return;
            }
            for (BillingProductDetails details : productDetailsList) {
                if (details.getProductId().equals(purchase.getProductId())) {
                    buildAndExecuteUnfinished(purchase, details, purchase.isSubscription());
                }
            }
        });
    }

    @Override
    public void setAppId2(String appId) {
        // Null or whitespace-only ids are ignored. The untrimmed value goes into the static
        // ApiConfig.appId.
        if (appId != null && !TextUtils.isEmpty(appId.trim())) {
            ApiConfig.appId = appId;
        }
    }

    @Override
    public void compensate(String openId, String roleId, String serverId) {
        // The user identity is cached before the replay pass. buildAndExecuteUnfinished falls back
        // to it when a purchase payload lacks open, role or server ids.
        LocalOrderCache.setUserInfo(openId, roleId, serverId);
        PayLog.info(PayConstants.TAG, "GooglePayManger: start compensate, openId: " + openId + " serverId: " + serverId + "roleId: " + roleId);
        payScene = "client_call_for_replenishment_interface";
        resumeUnfinishedOrders();
    }

    @Override
    public boolean isProductSupported(String productType) {
        return billingClient.isFeatureSupported(productType);
    }

    @Override
    public int getBillingState() {
        return billingClient.getConnectionState();
    }

    @Override
    public boolean isBillingReady() {
        return billingClient.isReady();
    }

    private void buildAndExecuteUnfinished(ExternalOrder purchase, BillingProductDetails productDetails, boolean isSubscription) {
        String orderId = "";
        String extraPayload = "";
        String roleId = "";
        String serverId = "";
        String openId = "";
        // The default open id is borrowed from the first pending order, and a parsed payload
        // replaces it below.
        if (this.pendingOrders.size() != 0) {
            openId = this.pendingOrders.get(0).getOpenId();
        }

        JSONObject jsonObject = null;
        // If the payload is not JSON, jsonObject stays null. Field extraction and the empty check
        // are then skipped, and the record is built without order or user fields.
        try {
            jsonObject = new JSONObject(purchase.getPayload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isOldOrder = false;
        if (jsonObject != null) {
            PayLog.info(PayConstants.TAG, "GooglePayManger: build payload for execute unfinished order , payload from google service is:" + jsonObject.toString());

            // A missing orderId key gives "", which isLegacyOrderId treats as legacy.
            String str = jsonObject.optString("orderId");
            isOldOrder = isLegacyOrderId(str);
            openId = jsonObject.optString("userId");
            roleId = jsonObject.optString("roleId");
            serverId = jsonObject.optString("serverId");

            // Cached user info only fills fields the payload left empty.
            JSONObject localOrder = LocalOrderCache.getUserInfo();
            if (localOrder != null) {
                if (TextUtils.isEmpty(openId)) {
                    openId = localOrder.optString("open_id");
                }
                if (TextUtils.isEmpty(roleId)) {
                    roleId = localOrder.optString("role_id");
                }
                if (TextUtils.isEmpty(serverId)) {
                    serverId = localOrder.optString("server_id");
                }
            }

            // The extra payload is looked up in the cache under the payload's order id; if that
            // gives nothing, the purchase's own extra payload is used.
            JSONObject payloadFromChache = LocalOrderCache.getPayload(getContext(), str);
            if (payloadFromChache != null) {
                PayLog.info(PayConstants.TAG, "GooglePayManger: build payload for execute unfinished order , payloadFromChache is:" + payloadFromChache.toString());
                extraPayload = payloadFromChache.optString("extra_payload", "");
            }
            if (TextUtils.isEmpty(extraPayload)) {
                extraPayload = purchase.getExtraPayload();
            }

            // 填入非空检查
            if (TextUtils.isEmpty(roleId) && TextUtils.isEmpty(serverId) && TextUtils.isEmpty(str) && TextUtils.isEmpty(purchase.getOrderInfo())) {
                // Reached only when role id, server id, order id and the purchase's order info are
                // all empty. It reports 201/2012 with the user and product id and creates no
                // record.
                GoogleResultInfo result = new GoogleResultInfo();
                result.setUserId(openId);
                result.setProductId(purchase.getProductId());

                GooglePayResult google = new GooglePayResult();
                google.withErrorCode(201);
                google.withDetailErrorCode(2012);
                google.withMessage("execute un finished order failed because order info from purchase is null");

                payCallback.onPayResult(google, result);

                return;
            }

            // orderId is set only on this JSON path, so it stays "" when the payload fails to
            // parse.
            orderId = str;
        }

        PayLog.info(PayConstants.TAG, "GooglePayManger: build payload for execute unfinished order success," +
                "then will start ExtraUploadTokenState,orderId is:" + orderId + ", appId is :" + roleId + ", userId is:" + openId + " extraPayload is: " + extraPayload);

        GoogleRequest request = new GoogleRequest(SystemClock.uptimeMillis()).setSubscription(isSubscription);
        PayRecord paymentRecord = new PayRecord(request, PayType.EXTRA_TOKEN)
                .setProductId(purchase.getProductId())
                .setPurchase(purchase)
                .setProductDetails(productDetails);

        // User and order fields are attached only for a parsed, non-legacy payload. An order id of
        // "123456" is kept, while "newstr9" or "abc" leave the record with only product, purchase
        // and details.
        if (jsonObject != null && !isOldOrder) {
            request.setRoleId(roleId).setOpenId(openId).setServerId(serverId).setExtraPayload(extraPayload);
            paymentRecord.setOrderId(orderId).setOpenId(openId);
        }

        paymentRecord.setQueryCallback(new PayStateInfo(
                paymentRecord.getProductId(),
                paymentRecord.getOrderId(),
                request.isSubscription(),
                PayType.EXTRA_TOKEN,
                null, null));

        GooglePayTracker.getInstance().reportUploadTokenStart(paymentRecord, payScene);
        startUploadState(paymentRecord);
    }

    /**
     * 判断是否为旧订单号
     */
    private boolean isLegacyOrderId(String orderId) {
        // Legacy means the id starts with newstr or Integer.parseInt rejects it. "", "A1" and
        // "3000000000" (above int range) are legacy, while "42" and "-7" are not.
        boolean isOldOrder = false;
        if (orderId.startsWith("newstr")) {
            isOldOrder = true;
        } else {
            try {
                Integer.parseInt(orderId);
            } catch (Exception e) {
                isOldOrder = true;
            }
        }
        return isOldOrder;
    }

    private void startUploadState(PayRecord paymentRecord) {
        // The id is marked unfinished before the state starts, so a newPay for the same product
        // made meanwhile goes through the purchase re-query. The record joins pendingOrders after
        // enter().
        unfinishedProductIds.add(paymentRecord.getProductId());
        if (paymentRecord.getQueryCallback() != null) {
            paymentRecord.getQueryCallback().start();
        }
        GooglePayTracker.getInstance().reportStartExtraPay(paymentRecord);
        new ExtraUploadTokenState(this, billingConfig, payCallback).enter(paymentRecord);
        pendingOrders.add(paymentRecord);
    }

    public Context getContext() {
        // The application context from the init config is used first. Before init it falls back to
        // the last payment activity, which may be null.
        if (initConfig != null) {
            return initConfig.context.getApplicationContext();
        } else {
            return activityRef.get();
        }
    }
}
