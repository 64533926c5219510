/*
 * Fills the goods in a RocketGoods with prices from a product-details query, then runs the given
 * callback. Only non-subscription goods with a non-empty product id are queried, but the results
 * are matched by product id against every good. The callback runs once the query reports success
 * or failure, or right away when there is nothing to query.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.ttgame.channel.adapter.queryProductDetails
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

fun mergeGoods(rocketGoods: RocketGoods, callback: () -> Unit) {
    // Splits goods into subscription goods (key true) and the rest (key false); a missing goods
    // list gives an empty map, so nothing is queried.
    val goodsMap = rocketGoods.rocketGoods?.goods?.asSequence()?.groupBy {
        it.goodsType == SUBSCRIPTION_PRODUCT
    } ?: emptyMap()
    // 非订阅商品
    val nonSubsGoods = goodsMap[false]
    val goodsIds = nonSubsGoods?.mapNotNull { goods -> goods.productId }?.filter { goodsId ->
        goodsId.isNotEmpty()
    } ?: emptyList()

    if (goodsIds.isNotEmpty()) {
        queryProductDetails(goodsIds, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                mergeRocketGoods(rocketGoods, result)
                notifyResult(callback)
            }

            override fun onFailed(exception: ProductList?) {
                notifyResult(callback)
            }
        })
    } else {
        notifyResult(callback)
    }

}

private fun mergeRocketGoods(rocketGoods: RocketGoods, productList: ProductList?): RocketGoods {
    rocketGoods.rocketGoods?.goods?.forEach {
        val productInfo = productList?.productInfoList?.find { info ->
            info.productId == it.productId
        }
        if (productInfo != null) {
            it.currencyType = productInfo.currency
            // Integer division drops the remainder, so 1,990,000 becomes 199.
            it.price = productInfo.priceAmountMicros / 10000
            it.priceDesc = productInfo.price
        }
    }
    return rocketGoods
}

private fun notifyResult(callback: () -> Unit) {
    callback()
}

/** 订阅商品 */
const val SUBSCRIPTION_PRODUCT = 3
