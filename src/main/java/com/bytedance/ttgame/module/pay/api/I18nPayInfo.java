/*
 * Carries the data for one payment request on the international path, extending PayInfo with plain
 * getters and setters. The setters from sign onward return this so they can be chained, while the
 * earlier setters return void. isLocalSharkBlock reads the risk section of the bizContent JSON and
 * compares its uid and did with local values. It gets those local values from two SDK services
 * that it looks up by reflection, and it reports a block whenever the check cannot be proven to
 * pass.
 */
package com.bytedance.ttgame.module.pay.api;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class I18nPayInfo extends PayInfo {
    public static final String TAG = "I18nPayInfo";
    /**
     * A goodType equal to this value is treated as a subscription. The choice also picks which
     * JSON key holds the risk info.
     */
    public static final int SUBSCRIPTION = 3;
    private String serverId;
    private String roleId;

    private String openId;

    private String currency;
    private int amount;

    private String sign;
    private String merchantId;
    private long timestamp;

    private String productId;
    private String bizContent;
    private String orderId;
    private String purchaseId;

    private long startPay;

    private int price;
    private int goodType;

    public long getStartPay() {
        return startPay;
    }

    public void setStartPay(long startPay) {
        this.startPay = startPay;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSign() {
        return sign;
    }

    public I18nPayInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public I18nPayInfo setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public I18nPayInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public I18nPayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public I18nPayInfo setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public I18nPayInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public I18nPayInfo setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getGoodType() {
        return goodType;
    }

    public I18nPayInfo setGoodType(int goodType) {
        this.goodType = goodType;
        return this;
    }

    /**
     * Subscription status comes only from goodType. For example, goodType 3 returns true, and any
     * other value returns false.
     */
    public boolean isSubscription(){
        return goodType == SUBSCRIPTION;
    }

    /**
     * Returns false only when both ids in the risk info match the local ids. Every other outcome
     * returns true, including empty content, a parse error or failed service lookups.
     */
    public boolean isLocalSharkBlock() {
        if (TextUtils.isEmpty(getBizContent())){
            return true;
        }
        try {
            JSONObject bizCMap = new JSONObject(getBizContent());
            // optString returns "" when the key is absent, and parsing "" throws JSONException, so
            // a missing risk object ends in the catch that returns true.
            JSONObject riskInfoJM = new JSONObject(isSubscription() ? bizCMap.optString("RiskInfo") :
                    bizCMap.optString("risk_info"));
            String service_uid = riskInfoJM.optString("uid");
            String service_did = riskInfoJM.optString("did"); //did
            if (TextUtils.isEmpty(service_uid) || TextUtils.isEmpty(service_did)) {
                return true;
            }
            String localDeviceId = null;
            String uniqueId = null;
            // Any exception here is caught, including a service that is not found or a null
            // service object. In that case the locals stay null and the comparison below fails.
            try {
                Class managerClass = Class.forName("com.bytedance.ttgame.main.internal.IMainInternalService");
                localDeviceId = (String) managerClass.getDeclaredMethod("getDeviceId").invoke(ModuleManager.INSTANCE.getService(managerClass));
                managerClass = Class.forName("com.bytedance.ttgame.main.internal.IGameSdkConfigService");
                uniqueId = (String) managerClass.getDeclaredMethod("getsUniqueIdLast").invoke(ModuleManager.INSTANCE.getService(managerClass));
            } catch (Exception e) {
                Timber.tag(TAG).e("IMainInternalService or IGameSdkConfigService not found.");
            }
            Timber.tag(TAG).d("local device id: " + localDeviceId + " unique id: " + uniqueId);
            // A null local value never equals the service value, which is already known to be
            // non-empty. For example, with did "d1" and uid "u1", a local device id of "d1" and
            // unique id of "u1" return false, while any mismatch returns true.
            return !(TextUtils.equals(localDeviceId, service_did) && TextUtils.equals(uniqueId, service_uid));
        } catch (JSONException e) {
            Timber.tag(TAG).e(getBizContent() + " parse to json error:" + e.getLocalizedMessage());
            return true;
        }
    }
}
