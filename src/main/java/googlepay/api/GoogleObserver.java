package googlepay.api;

import java.util.List;

/**
 * Only onPayCallback and onPayTimeOutCallback must be implemented. The other callbacks default to
 * empty bodies, so an observer can leave out the ones it does not need. Pay results can arrive
 * through either onPayCallback or onRewardsPayCallback, depending on which one is overridden and
 * called.
 */
public interface GoogleObserver {

    /**
     * 初始化结果回调
     *
     * @param result
     */
    default void onInitCallback(GooglePayResult result) {

    }

    /**
     * 商品查询返回结果
     *
     * @param result
     * @param products
     */
    default void onQueryCallback(GooglePayResult result, List<ProductDetails> products) {

    }

    /**
     * 是否支持内购查询返回结果
     * @param result
     * @param rewardsAvaliable  是否支持内购
     * @param products
     */
    default void onQueryRewardsCallback(GooglePayResult result,boolean rewardsAvaliable,List<ProductDetails> products){

    }

    /**
     * 订阅查询返回结果
     * @param result
     * @param subscriptionDetailsList
     */
    default void onQuerySubscriptionCallback(GooglePayResult result,List<SubscriptionDetails> subscriptionDetailsList){

    }

    /**
     * 内购支付回调
     *
     * @param result
     * @param resultInfo
     */
    void onPayCallback(GooglePayResult result, GoogleResultInfo resultInfo);

    /**
     * 内购重试回调
     * @param result
     * @param resultInfo
     */
    default void onRewardsPayCallback(GooglePayResult result,GoogleResultInfo resultInfo) {

    }

    /**
     * 服务端超时回调
     * @param googleResultInfo
     */
    void onPayTimeOutCallback(GoogleResultInfo googleResultInfo);

    /**
     * 异常支付回调
     *
     * @param result
     * @param googleResultInfo
     */
    default void onCompensateCallback(GooglePayResult result,GoogleResultInfo googleResultInfo) {
    }

}
