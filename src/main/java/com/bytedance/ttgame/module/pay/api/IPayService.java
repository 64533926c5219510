/*
 * Declares the payment module's outward contract on top of IModuleApi. The contract takes
 * Rocket-typed pay info and results, goods and product queries, order compensation, a general JSON
 * action channel with a registered callback, an extra pay callback, minor-limit calls and reward
 * claims. All results arrive through callbacks rather than return values. The methods marked
 * @InternalApi cover init, activity results, parameter encoding and decoding, and mapping network
 * errors.
 */
package com.bytedance.ttgame.module.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

import org.json.JSONObject;

public interface IPayService extends IModuleApi {
    String TAG = "{PayService}";

    /**
     * 正常支付
     *
     * @param info 支付所需要的参数
     * @param cb   支付回调
     */
    void pay(Activity activity, RocketPayInfo info, IPayCallback<RocketPayResult> cb);

    /**
     * 查询商品
     *
     * @param goodsInfo 查询所需要的参数
     * @param cb        回调
     */
    void queryGoods(Context context, QueryGoodsParams goodsInfo, IPayCallback<RocketGoods> cb);
    /**
     * 补单
     */
    void compensate(String accountId, String cpOrderId, String mark);

    /**
     * 通用事件
     */
    void generalAction(JSONObject params);

    /**
     * 注册通用回调
     */
    void registerGeneralCallback(ICallback<JSONObject> iCallback);

    /**
     * 注册特殊渠道回调
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> iCallback);

    /**
     * 查询商品详情
     *
     * @param skuIdList sku
     * @param cb        callback
     */
    void queryProducts(List<String> skuIdList, IQueryProductsCallback cb);

    /**
     * The result is delivered through IMinorsCallback, and the method itself returns nothing.
     */
    void getV2MinorLimit(String token, IMinorsCallback iMinorsCallback);

    /**
     * Takes the same token as the getter plus a status string. The outcome is reported through the
     * same callback type.
     */
    void setV2MinorLimit(String token, String status, IMinorsCallback iMinorsCallback);

    /**
     * 领取奖励
     * @param context 上下文
     * @param payInfo 支付信息
     * @param cb 支付回调
     */
    void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> cb);

    boolean isBsdkPay();

    @InternalApi
    String encodeAndEncryptParameters(JSONObject params);
    /**
     * Takes a String and returns raw bytes, not a String.
     */
    @InternalApi
    byte[] decodeAndDecrypt(String params);
    @InternalApi
    void init(Context context, String params);
    @InternalApi
    void initOnHomeActivity(Context activity);
    @InternalApi
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Builds a GSDKError from the context, the request url and the thrown Throwable.
     */
    @InternalApi
    GSDKError getNetError(Context context, String url, Throwable e);
}
