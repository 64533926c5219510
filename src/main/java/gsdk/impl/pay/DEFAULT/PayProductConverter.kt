/*
 * Maps the pay module's product list onto rocket product objects, copying product id, price,
 * currency and price in micros field by field.
 */
package gsdk.impl.pay.DEFAULT

import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo

/**
 * To convert "List<ProductInfo>" to "List<RocketProductInfo>"
 */
class PayProductConverter {
    companion object {

        fun convertProducts(list: List<ProductInfo?>?): List<RocketProductInfo> {
            // Null or empty input yields a new empty list, not null.
            if (list == null || list.isEmpty()) {
                return ArrayList()
            }
            var rocketProductList: MutableList<RocketProductInfo> = ArrayList(list.size)
            for (product in list) {
                // Null entries are skipped, so the result can be shorter than the input; [a, null,
                // b] gives two items.
                product?.let {
                    val rocketProductInfo = RocketProductInfo(
                        it.productId,
                        it.price,
                        it.currency,
                        it.priceAmountMicros
                    )
                    rocketProductList.add(rocketProductInfo)
                }
            }
            return rocketProductList
        }
    }
}
