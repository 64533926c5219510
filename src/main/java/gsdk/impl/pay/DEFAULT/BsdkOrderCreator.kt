package gsdk.impl.pay.DEFAULT

import android.app.Activity
import com.bytedance.ttgame.module.account.api.OrderParams
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Creates the order for a purchase on the pay server (gsdk/pay/create_order). The order's fields
 * go as form fields under their own names; the answer's data carries pay_info, the JSON the
 * purchase goes on with.
 */
class BsdkOrderCreator {
    fun createOrder(activity: Activity?, params: OrderParams, callback: ResultCallback<OrderInfo?>) {
        val fields = LinkedHashMap<String, String>()
        val json = JSONObject(Gson().toJson(params))
        for (key in json.keys()) {
            fields[key] = json.get(key).toString()
        }
        PayRetrofitFactory.createRetrofit().create(PayOrderApi::class.java)
            .createOrder(fields)
            .enqueue(PayServerCall(-397000, callback) { data ->
                val orderInfo = OrderInfo()
                orderInfo.code = 0
                orderInfo.msg = "success"
                orderInfo.payInfo = data.optString("pay_info")
                callback.onSuccess(orderInfo)
            })
    }
}
