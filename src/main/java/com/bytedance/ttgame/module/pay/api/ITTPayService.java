package com.bytedance.ttgame.module.pay.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;

import java.util.List;

/**
 * Every method except init and pay has a default, so an implementation reports no support unless
 * it overrides them. isProductDetailSupported gives 0, isFeatureSupported and isServiceConnected
 * give false, and queryProductDetails never calls its callback.
 */
public interface ITTPayService extends IModuleApi {
    /**
     * Same value as IPayService.TAG.
     */
    String TAG = "{PayService}";

    /**
     * 初始化
     */
    void init(Context activity, PayConfig config);


    /**
     * 查询商品详情
     *
     * @param skuIdList sku
     * @param cb        callback
     */
    default void queryProductDetails(List<String> skuIdList, ICallback<ProductList> cb) {}

    /**
     * 执行支付接口
     *
     * @param activity 执行发起支付的activity
     * @param info     支付所需要的参数
     */
    void pay(Context activity, PayInfo info, ICallback<PayResult> cb);

    /**
     * 缺单补单接口
     */
    default void compensate(String productId, String orderId, String ext) {}

    /**
     * 设置补单回调
     *  @param cb 补单回调函数
     */
    default void setCompensateCallback(ICallback<PayResult> cb) {}

    /**
     * 是否支持查询商品详情
     */
    @InternalApi
    default int isProductDetailSupported() {return 0;}

    /**
     * 三方支付是否支持对应能力项
     * @param  feature 能力项
     * @return true：支持, false：不支持
     */
    @InternalApi
    default boolean isFeatureSupported(String feature) {return false;}

    /**
     * 判断三方支付是否是已连接状态
     *  @return true : 是连接状态
     *          false: 不是
     */
    @InternalApi
    default boolean isServiceConnected() {return false;}
}
