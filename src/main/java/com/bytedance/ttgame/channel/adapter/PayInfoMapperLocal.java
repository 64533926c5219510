/*
 * Builds an I18nPayInfo from two sources. Order id, product id and product type come from a JSON
 * order string, and open id, server, role, amount, currency and purchase id are copied from the
 * RocketPayInfo.
 */
package com.bytedance.ttgame.channel.adapter;

import android.util.Log;

import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoMapperLocal {

    private static final String TAG = "{PayService}";

    /**
     * Returns null when the order string is null or not valid JSON. payInfo must be non-null,
     * because it is dereferenced once parsing succeeds.
     */
    public static I18nPayInfo transfrom(String tsToutiaoPayInfo, RocketPayInfo payInfo) {
        if (tsToutiaoPayInfo == null)
            return null;
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(tsToutiaoPayInfo);
        } catch (JSONException e) {
            Log.w(TAG, "convert string to jsonObject has error, error:" + e.getMessage());
            // A parse failure is only logged as a warning. The caller tells it apart from success
            // only by the null result.
            return null;
        }
        final I18nPayInfo payInfoInner = new I18nPayInfo();
        // optString and optInt never throw on a missing key: an absent order_id gives "" and an
        // absent product_type gives 0.
        payInfoInner.setOrderId(jsonObject.optString("order_id"));
        payInfoInner.setProductId(jsonObject.optString("product_id"));
        payInfoInner.setGoodType(jsonObject.optInt("product_type"));
        payInfoInner.setOpenId(payInfo.getSdkOpenId());
        payInfoInner.setServerId(payInfo.getServerId());
        payInfoInner.setRoleId(payInfo.getRoleId());
        // The cast truncates toward zero, so an amount of 6.99 becomes 6 and any fractional part
        // is lost.
        payInfoInner.setAmount((int)payInfo.getAmount());
        payInfoInner.setCurrency(payInfo.getCurrency());
        payInfoInner.setPurchaseId(payInfo.getPurchaseId());
        return payInfoInner;
    }
}
