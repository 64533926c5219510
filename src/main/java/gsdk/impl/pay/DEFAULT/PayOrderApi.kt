package gsdk.impl.pay.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

/**
 * The pay server's order API: creating an order for a purchase, and the game's goods list.
 */
internal interface PayOrderApi {
    @FormUrlEncoded
    @POST("gsdk/pay/create_order")
    fun createOrder(@FieldMap fields: Map<String, String>): Call<String>

    @FormUrlEncoded
    @POST("gsdk/pay/goods")
    fun queryGoods(@FieldMap fields: Map<String, String>): Call<String>
}
