package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Channel payment contract. Default methods do nothing, so an implementation overrides only what
 * its channel supports.
 */
public interface IChannelPay {

    int PAY_ERR_CODE_SHARK = 101;
    int PAY_ERR_CODE_CREATE_ORDER_SUCC = 102;
    int PAY_ERR_CODE_START_PAY = 103;
    int PAY_ERR_CODE_CANCEL = 206;

    /**
     * This value sits in the action range, separate from the PAY_ERR_CODE values above.
     */
    int ACTION_SAMSUNG_SET_IAP_MODE = 201;

    void init(Context context, String payChannelName, IChannelCallback<String> packageChannelCallback);

    /**
     * By default compensation requests are silently ignored.
     */
    default void compensate(String productId, String orderId, String payload) {
    }

    void payOnSuccess(Activity activity, String orderId,
                      RocketPayInfo rocketPayInfo,
                      IChannelCallback<ChannelPayResult> callback);

    void registerExtraPayCallback(IChannelCallback<Map<String, Object>> callback);

    /**
     * Pass the activity life cycle to implement the class
     * @return Application Activity life cycle callback
     */
    default Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        // Null means the channel has no lifecycle callbacks to register.
        return null;
    }


    /**
     * @param data {
     *             "action_id":int,
     *             "caller":int,
     *             "request_code":int,
     *             "result_code":int,
     *             "param":Map
     *             }
     */
    default void generalAction(JSONObject data) {
    }


    /**
     * activity onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        resultData
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 到到币作为货币时,需要在此处实现.
     *
     * @param goods rocket sdk的商品信息
     * @param callback  适配后的商品信息
     */
    void adaptGoodsForCurrency(RocketGoods goods, IChannelCallback<RocketGoods> callback);

    /**
     * The default replies at once with result 0 and a fixed object: code Integer.MIN_VALUE,
     * payload "just test". Any exception, including one from a null callback, is printed and
     * swallowed.
     */
    default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", Integer.MIN_VALUE);
            o.put("payload", "just test");
            callback.onResult(0, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品详情
     *
     * @param productIds 商品抵扣币C列表
     * @param callback   查询结果
     */
    void queryProductDetails(final List<String> productIds, IChannelCallback<Map<String, Object>> callback);

    /**
     * 是否底层支付
     */
    boolean isBsdkPay();
}
