/*
 * Posts app_id and device_id to the goods endpoint and maps each GoodsBean in the answer's goods
 * array to a RocketGoods.Goods. Server and HTTP errors reach the callback through PayServerCall
 * under code -390000.
 */
package gsdk.impl.pay.DEFAULT

import android.content.Context
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.pay.GoodsBean
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.google.gson.Gson

/**
 * The game's goods list from the pay server (gsdk/pay/goods): data.goods, one entry per product.
 */
class GoodsQuery {
    fun query(context: Context, callback: ResultCallback<RocketGoods>) {
        val main = ModuleManager.getService(IMainInternalService::class.java)
        // If the main service or its values are missing, the fields are sent as empty strings
        // rather than left out.
        val fields = mapOf(
            "app_id" to (main?.sdkConfig?.appId ?: ""),
            "device_id" to (main?.deviceId ?: "")
        )
        PayRetrofitFactory.createRetrofit().create(PayOrderApi::class.java)
            .queryGoods(fields)
            .enqueue(PayServerCall(-390000, callback) { data ->
                val list = RocketGoods.GoodsList()
                list.goods = ArrayList()
                // A missing goods array parses as "[]", so the callback still gets success, with
                // an empty list.
                val beans = Gson().fromJson(data.optJSONArray("goods")?.toString() ?: "[]", Array<GoodsBean>::class.java)
                for (bean in beans) {
                    val goods = RocketGoods.Goods()
                    goods.productId = bean.productId
                    goods.goodsType = bean.productType ?: 0
                    goods.currencyType = bean.currency
                    // A missing price becomes 0 and is widened to Long.
                    goods.price = (bean.price ?: 0).toLong()
                    goods.priceDesc = bean.priceDesc
                    list.goods.add(goods)
                }
                callback.onSuccess(RocketGoods(GSDKError(0, "success"), list))
            })
    }
}
