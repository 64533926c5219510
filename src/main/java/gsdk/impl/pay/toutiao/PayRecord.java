/*
 * Holds the state of one purchase attempt. The identifiers are copied from the request that
 * started it. Store data such as the receipt, signature, purchase and product details arrive later
 * through chained setters that return the record. Lifecycle flags are volatile and only ever go
 * from false to true through the mark and set methods, because nothing here resets them.
 * buildResultInfo assembles the outcome for the caller, pulling the store order id out of
 * whichever receipt JSON is present. getAmount and getCurrency read the product details first and
 * fall back to the signature and transactionInfo fields.
 */
package gsdk.impl.pay.toutiao;

import android.text.TextUtils;

import googlepay.api.GoogleRequest;
import googlepay.api.GoogleResultInfo;
import googlepay.api.PayType;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecord {
    /**
     * Stays NOMAL unless the two-argument constructor passes another type, because setPayType is
     * private and no public path changes it afterwards.
     */
    private PayType payType = PayType.NOMAL;
    // 原始支付请求
    private GoogleRequest request;

    private String payload;
    private String extraPayload;    // 额外数据
    private String receipt;         // googleplay返回的订单jasonString
    private String signature;

    private String transactionInfo;

    private String productId;
    private String serverId;
    private String openId;
    private String orderId;

    // 外部订单
    private ExternalOrder purchase;

    // 订单详情
    private BillingProductDetails productDetails;

    /**
     * Only stored and returned here; nothing in this class invokes it.
     */
    private PayStateInfo queryCallback;

    // 发起订单
    private volatile boolean executed;
    // 用户取消订单
    private volatile boolean canceled;
    /**
     * Set by markFinished but not consulted by isSettled, so a finished record can still be
     * unsettled.
     */
    private volatile boolean finished;
    // 订单发放
    private volatile boolean consumed;
    // 查询订单成功
    private volatile boolean querySucceed;

    /**
     * Remains 0 for the no-argument constructor until setStartTimeStamp is called.
     */
    private long startTimeStamp = 0;

    /**
     * Leaves request null, so buildResultInfo then omits purchase id, role id, server id and extra
     * payload.
     */
    public PayRecord() {
    }

    public PayRecord(GoogleRequest request, PayType payType) {
        // The request is dereferenced immediately, so a null request throws NullPointerException
        // here; the no-argument constructor is the path for records without a request.
        this.startTimeStamp = request.getStartPayTimeStamp();
        setPayType(payType);
        setRequest(request);
        setProductId(request.getProductId());
        setOpenId(request.getOpenId());
        setOrderId(request.getOrderId());
        // The server id is kept in the record's own field, yet buildResultInfo reads the server id
        // from the request, so setServerId does not change the result info.
        setServerId(request.getServerId());
    }

    public PayRecord(GoogleRequest request) {
        this(request, PayType.NOMAL);

    }

    public String getPayload() {
        return this.payload;
    }

    public PayRecord setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public GoogleRequest getRequest() {
        return this.request;
    }

    public String getExtraPayload() {
        return this.extraPayload;
    }

    public PayRecord setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public PayRecord setReceipt(String receipt) {
        this.receipt = receipt;
        return this;
    }

    public String getSignature() {
        return this.signature;
    }

    public PayRecord setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getTransactionInfo() {
        return this.transactionInfo;
    }

    public PayRecord setTransactionInfo(String transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public String getProductId() {
        return this.productId;
    }

    public PayRecord setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getServerId() {
        return this.serverId;
    }

    public PayRecord setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getOpenId() {
        return this.openId;
    }

    public PayRecord setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public PayRecord setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ExternalOrder getPurchase() {
        return this.purchase;
    }

    public PayRecord setPurchase(ExternalOrder purchase) {
        this.purchase = purchase;
        return this;
    }

    public BillingProductDetails getProductDetails() {
        return this.productDetails;
    }

    public PayRecord setProductDetails(BillingProductDetails productDetails) {
        this.productDetails = productDetails;
        return this;
    }

    public PayStateInfo getQueryCallback() {
        return this.queryCallback;
    }

    public PayRecord setQueryCallback(PayStateInfo callback) {
        queryCallback = callback;
        return this;
    }

    //发起支付是否成功执行
    public void markExecuted() {
        this.executed = true;
    }

    //用户是否取消支付
    public void setCanceled() {
        this.canceled = true;
    }

    //支付是否完成
    public void markFinished() {
        this.finished = true;
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    //订单是否核销
    public void markConsumed() {
        this.consumed = true;
    }

    //查单是否成功
    public boolean isQuerySucceed() {
        return this.querySucceed;
    }

    public void setQuerySucceed() {
        this.querySucceed = true;
    }

    public boolean isExecuted() {
        return this.executed;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * True only when both executed and consumed are set; canceled, finished and querySucceed play
     * no part. For example, a record marked consumed but never executed is not settled.
     */
    public boolean isSettled() {
        return this.executed && this.consumed;
    }

    public PayType getPayType() {
        return this.payType;
    }

    public GoogleResultInfo buildResultInfo() {
        GoogleResultInfo googleResultInfo = new GoogleResultInfo();
        googleResultInfo.setProductId(getProductId())
                .setOrderId(getOrderId())
                .setUserId(getOpenId());
        try {
            String receipt = null;
            // TextUtils.isEmpty treats null and an empty string alike, so an empty receipt falls
            // through to the purchase's original JSON.
            if (!TextUtils.isEmpty(getReceipt())) {
                receipt = getReceipt();
            } else if (getPurchase() != null) {
                receipt = getPurchase().getOriginalJson();
            }

            if (!TextUtils.isEmpty(receipt)) {
                final JSONObject jsonObject = new JSONObject(receipt);
                // optString yields an empty string when the key is absent, so the google order id
                // is then set to empty rather than left unset.
                googleResultInfo.setGoogleOrderId(jsonObject.optString("orderId"));
            }
        } catch (JSONException e) {
            // Malformed receipt JSON is only printed; the result is still returned with product,
            // order and user ids but without a google order id.
            e.printStackTrace();
        }

        // The request is null only for the no-argument constructor, and then these four values
        // stay unset on the result.
        if (getRequest() != null) {
            googleResultInfo
                    .setPurchaseId(getRequest().getPurchaseId())
                    .setRoleId(getRequest().getRoleId())
                    .setServerId(getRequest().getServerId())
                    .setExtraPayload(getRequest().getExtraPayload());
        }
        return googleResultInfo;
    }

    private void setRequest(GoogleRequest request) {
        this.request = request;
    }

    private void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * The price paid, in hundredths: from the store's product details, or, for an order replayed
     * from the local cache, the cached amount (kept in the signature field).
     */
    public String getAmount() {
        if (productDetails != null) {
            // Dividing micros by 10000 moves the value to hundredths, so 1990000 micros becomes
            // 199.
            return String.valueOf(productDetails.getPriceAmountMicros2() / 10000);
        }
        return signature;
    }

    /** The currency paid; for a cached order, kept in the transaction-info field. */
    public String getCurrency() {
        if (productDetails != null) {
            return productDetails.getPriceCurrencyCode2();
        }
        return transactionInfo;
    }

    public long getStartTimeStamp() {
        return this.startTimeStamp;
    }

    public PayRecord setStartTimeStamp(long startTime) {
        this.startTimeStamp = startTime;
        return this;
    }

    @Override
    public String toString() {
        // Labels differ from the field names (request as mPipoRequest, openId as mUserId), and
        // payload, receipt, signature, extra payload and transaction info are left out of the
        // output.
        return "{" +
                "mPipoRequest=" + request +
                ", mProductId='" + productId + '\'' +
                ", mUserId='" + openId + '\'' +
                ", mOrderId='" + orderId + '\'' +
                ", mPurchase=" + purchase +
                ", mProductDetails=" + productDetails +
                ", mPayType=" + payType +
                ", mExecuted=" + executed +
                ", mCanceled=" + canceled +
                ", mFinished=" + finished +
                ", mConsumed=" + consumed +
                ", mQuerySucceed=" + querySucceed +
                '}';
    }
}
